/*
 * Shows song lists from a GenericKuwoAdapter list whose elements must be MyMusicItem. Each row
 * holds the list's display name and song count in the skin text colour. Position tagging and click
 * reporting come from the base classes through the super call in onBindViewHolder.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

/**
 * Song lists, one MyMusicItem each.
 */
public class MyMusicAdapter extends GenericKuwoAdapter {

    public MyMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kuwo_local, parent, false);
        return new MyMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MyMusicViewHolder viewHolder = (MyMusicViewHolder) holder;
        // The cast needs every list element to be a MyMusicItem. position must be in range, since
        // getItem returns null outside it.
        MyMusicItem item = (MyMusicItem) getItem(position);
        int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        viewHolder.nameView.setText(item.showName);
        viewHolder.nameView.setTextColor(color);
        // A list of 5 songs shows "5首歌"; an item whose musicList is null shows nothing.
        viewHolder.countView.setText(item.musicList != null ? item.musicList.size() + "首歌" : "");
        viewHolder.countView.setTextColor(color);
    }

    static class MyMusicViewHolder extends BaseKuwoViewHolder {
        TextView nameView;
        TextView countView;

        MyMusicViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.text_name);
            countView = (TextView) view.findViewById(R.id.text_count);
        }
    }

    /**
     * One list: listName is its key in the list manager, showName what the user sees.
     */
    public static class MyMusicItem {
        public String listName;
        public String showName;
        public MusicList musicList;

        public MyMusicItem(MusicList musicList) {
            this.musicList = musicList;
            // musicList must be non-null here. Both names are read only once, at construction.
            this.listName = musicList.getName();
            this.showName = musicList.getDisplayName();
        }
    }
}
