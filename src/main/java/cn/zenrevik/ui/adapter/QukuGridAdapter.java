/*
 * Shows quku items as text-only grid cells, binding each BaseQukuItem's name into an inflated
 * item_quku_grid view. The list is supplied through setItems and can be extended with addItems,
 * and both refresh the whole adapter. Each holder keeps a reference to the adapter that created
 * it.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class QukuGridAdapter extends KwBaseAdapter {
   
    private Context context;
    private List items;

    public static class RadioViewHolder extends KwBaseViewHolder {

        public TextView titleView;

        final QukuGridAdapter adapter;

        public RadioViewHolder(QukuGridAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            titleView = (TextView) view.findViewById(R.id.text_name);
        }

    }

    /**
     * Only the context is taken here; the item list comes from setItems, and until then
     * getItemCount reports 0.
     */
    public QukuGridAdapter(Context context) {
        this.context = context;
        this.items = items;
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        RadioViewHolder holder;
        holder = new RadioViewHolder(this, View.inflate(context, R.layout.item_quku_grid, null));
        return holder;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Null or empty lists are ignored and trigger no refresh. Otherwise the new items are appended
     * in place to the current list, which requires setItems to have supplied a modifiable list.
     */
    public void addItems(List itemList) {
        if (itemList != null && itemList.size() != 0) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can query this adapter before setItems
        // has been called.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        RadioViewHolder viewHolder = (RadioViewHolder) holder;
        // Elements must be BaseQukuItem instances, or this cast fails.
        BaseQukuItem item = (BaseQukuItem) getItem(position);
        viewHolder.titleView.setText(item.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
