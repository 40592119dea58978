/*
 * Lists radio categories, binding each BaseQukuItem's name as the row title and choosing the row
 * icon from that same name. The list is fixed by the constructor, and no setter exists, so the
 * caller's List is read directly on every bind. setIconForCategory compares the name against nine
 * fixed category strings and sets the matching local drawable.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class RadioAdapter extends KwBaseAdapter {
    /**
     * 电台推荐列表具体的一个选项
     */
    public static class RadioViewHolder extends KwBaseViewHolder {

        public TextView titleView;
        public ImageView iconView;

        final RadioAdapter adapter;

        public RadioViewHolder(RadioAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            titleView = (TextView) view.findViewById(R.id.text_name);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
        }

    }

    private Context context;
    private List items;

    /**
     * The list may be null; getItemCount then reports 0, but getItem would throw.
     */
    public RadioAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    /**
     * Exact, case-sensitive string match. A null category, or a name outside the nine known ones,
     * sets no image, so the icon view keeps whatever it already shows.
     */
    private void setIconForCategory(RadioViewHolder holder, String category) {
        if(category != null) {
            if(category.equals("推荐")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_recommend);
            } else if(category.equals("心情")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_mood);
            } else if(category.equals("主题")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_theme);
            } else if(category.equals("人群")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_crowd);
            } else if(category.equals("场景")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_scene);
            } else if(category.equals("歌手")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_singer);
            } else if(category.equals("乐器")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_instrument);
            } else if(category.equals("语种")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_language);
            } else if(category.equals("曲风")) {
                holder.iconView.setImageResource(R.drawable.radio_list_icon_genre);
            }
        }
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        RadioViewHolder holder;
        // View.inflate with a null root gives the row no layout params from the parent.
        holder = new RadioViewHolder(this, View.inflate(context, R.layout.item_radio_adapter, null));
        return holder;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows.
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
        // The item's display name doubles as the category key for the icon lookup.
        setIconForCategory(viewHolder, item.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
