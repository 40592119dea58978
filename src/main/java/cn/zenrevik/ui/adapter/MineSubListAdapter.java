/*
 * Shows MusicList objects in a RecyclerView as one text row per list, holding its display name.
 * Holders come from a fixed layout. Both onBindViewHolder overloads end in the KwBaseViewHolder
 * version, which calls the base adapter before setting the text.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class MineSubListAdapter extends KwBaseAdapter {
    private Context context;
    /**
     * Raw list that must contain only MusicList, since getMusicList casts each element it returns.
     */
    private List items;

    public MineSubListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public MusicList getMusicList(int position) {
        return (MusicList) items.get(position);
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the XML root are not resolved
        // against the RecyclerView.
        return new MineViewHolder(View.inflate(context, R.layout.item_qukulist_adapter_mirror, null));
    }


    @Override
    public Object getItem(int position) {
        return getMusicList(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's MineViewHolder.
        onBindViewHolder((KwBaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MineViewHolder mineHolder = (MineViewHolder) viewHolder;
        MusicList item = getMusicList(position);
        mineHolder.nameText.setText(item.getDisplayName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public static class MineViewHolder extends KwBaseViewHolder {
        TextView nameText;

        public MineViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

}
