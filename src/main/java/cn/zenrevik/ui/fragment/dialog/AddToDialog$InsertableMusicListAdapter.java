/*
 * Adapts a list of names to the rows of the add-to dialog. Each row is inflated from item_addto
 * with no parent, wrapped in the matching holder and bound to the string at its position.
 * Selection and click dispatch come from KwBaseAdapter, and this class supplies only the rows, the
 * count and the items.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.KwBaseViewHolder;

import java.util.List;

class AddToDialog$InsertableMusicListAdapter extends KwBaseAdapter {

    private Context context;
    /**
     * Every element must be a String, since getItem and binding cast to it. When AddToDialog
     * builds the list, position 0 is the create-new entry.
     */
    private List items = null;
    private int selectedPosition2 = 0;

    public AddToDialog$InsertableMusicListAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * viewGroup and itemType are ignored, and every row uses the same layout and holder.
     */
    public KwBaseAdapter.KwBaseViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        View view = View.inflate(context, R.layout.item_addto, null);
        return new AddToDialog$InsertableMusicListAdapter$InsertablViewHolder(view, context);
    }

    @Override
    public String getItem(int position) {
        return (String) items.get(position);
    }

    @Override
    public void setSelectedPosition(int position) {
        selectedPosition2 = position;
        super.setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(KwBaseAdapter.KwBaseViewHolder holder, int position) {
        // The base bind runs first, then the label is set from the same index, so the position
        // must be below getItemCount().
        super.onBindViewHolder(holder, position);
        // 设置文字
        AddToDialog$InsertableMusicListAdapter$InsertablViewHolder viewHolder = (AddToDialog$InsertableMusicListAdapter$InsertablViewHolder) holder;
        viewHolder.nameView.setText((CharSequence) items.get(position));
    }

    @Override
    public KwBaseAdapter.KwBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        return createItemViewHolder(viewGroup, itemType);
    }
}
