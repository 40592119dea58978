/*
 * Drives a list of quku items such as billboards, song lists, radios and MVs. Each item is drawn
 * with a cycling background colour, a name, an image loaded by URL and a play marker. Once the
 * list holds more than ten items, getItemCount adds one extra trailing cell with no item behind
 * it. onBindViewHolder detects that last position and turns the cell into a go-to-first button
 * instead of reading an item, and getBaseItem returns null exactly for that position. setItems
 * also passes the normal and mirrored row layout resources to the base adapter, and rows are
 * created through the base adapter's inflateItem.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.image.ImageLoader;
import cn.zenrevik.base.image.ListImageLoader;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class QukuListAdapter extends KwBaseAdapter {

    private List items;
    private Context context;
    /**
     * Each adapter owns one ListImageLoader, and all of its rows share it for their images.
     */
    private ImageLoader imageLoader = new ListImageLoader();

    public static class QukuListViewHolder extends KwBaseViewHolder {

        public ImageView backImage;
        public ImageView iconView;
        public TextView nameView;
        public View topLayout;
        public View playView;
        public ImageView leftShadow;
        public ImageView rightShadow;

        /**
         * Shown only on the trailing go-to-first cell; every item row hides it with GONE.
         */
        public ImageView gotoFirstIcon;

        public QukuListViewHolder(View view) {
            super(view);
            backImage = (ImageView) view.findViewById(R.id.img_back);
            iconView = (ImageView) view.findViewById(R.id.img_icon);
            nameView = (TextView) view.findViewById(R.id.text_name);
            topLayout = view.findViewById(R.id.layout_top);
            playView = view.findViewById(R.id.img_play);
            leftShadow = (ImageView) view.findViewById(R.id.img_left_shadow);
            rightShadow = (ImageView) view.findViewById(R.id.img_right_shadow);
            gotoFirstIcon = (ImageView) view.findViewById(R.id.img_icon_goto_first);
        }

    }

    public QukuListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Thirteen background drawables; binding indexes them with position % 12.
     */
    private int[] bgColors = new int[] { R.drawable.list_bg_color01,
            R.drawable.list_bg_color02, R.drawable.list_bg_color03,
            R.drawable.list_bg_color06, R.drawable.list_bg_color07,
            R.drawable.list_bg_color08, R.drawable.list_bg_color09,
            R.drawable.list_bg_color10, R.drawable.list_bg_color11,
            R.drawable.list_bg_color12, R.drawable.list_bg_color13, R.drawable.list_bg_color14,
            R.drawable.list_bg_color15};

    /**
     * Returns null when position equals items.size(), which is the extra go-to-first cell; any
     * larger index still throws from List.get.
     */
    public BaseQukuItem getBaseItem(int position) {
        if (items.size() == position) {
            return null;
        }
        return (BaseQukuItem) items.get(position);
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        QukuListViewHolder holder;
        holder = new QukuListViewHolder(inflateItem(getContext()));
        return holder;
    }

    /**
     * Stores the list and sets both row layouts; this method itself triggers no refresh.
     */
    public void setItems(List items) {
        this.items = items;
        setNormalLayout(R.layout.item_qukulist_adapter);
        setMirrorLayout(R.layout.item_qukulist_adapter_mirror);
    }

    @Override
    public Object getItem(int position) {
        return getBaseItem(position);
    }

    /**
     * Appends only when a list is already set and the new list is non-null; an empty itemList
     * still triggers a full refresh.
     */
    public void addItems(List itemList) {
        if (null != items && null != itemList) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Example: null or 0 items give 0, and 10 items give 10. 11 items give 12, where position
        // 11 is the go-to-first cell.
        return (items == null || items.size() <= 0) ? 0 : items.size() > 10 ? (items.size() + 1) : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        QukuListViewHolder viewHolder = (QukuListViewHolder) holder;

        // Both conditions are needed, because with ten or fewer items the last position is a real
        // item and must bind normally.
        if (position == getItemCount() - 1 && getItemCount() > 10) {
            viewHolder.backImage.setImageResource(R.drawable.btn_goto_first_item);
            viewHolder.playView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setVisibility(View.INVISIBLE);
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.topLayout.setVisibility(View.INVISIBLE);
            viewHolder.gotoFirstIcon.setVisibility(View.VISIBLE);
        } else {
            // Every view hidden by the branch above is restored here, since RecyclerView may
            // recycle a go-to-first cell into an item row.
            viewHolder.gotoFirstIcon.setVisibility(View.GONE);
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.playView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setVisibility(View.VISIBLE);

            BaseQukuItem item = getBaseItem(position);
            // Only these four item types show the play marker. Any other BaseQukuItem subtype gets
            // it INVISIBLE, which keeps its space in the layout.
            if (item instanceof BillboardInfo || item instanceof SongListInfo || item instanceof RadioInfo
                    || item instanceof MvInfo) {
                viewHolder.playView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playView.setVisibility(View.INVISIBLE);
            }

            // Example: position 5 uses bgColors[5], and position 14 wraps to bgColors[2], so the
            // colours repeat every twelve rows.
            viewHolder.backImage.setImageResource(bgColors[position % 12]);
            viewHolder.nameView.setText(item.getName());

            // An empty or null URL skips loading, and the icon view is cleared.
            if (!TextUtils.isEmpty(item.getImageUrl())) {
                imageLoader.display(context, item.getImageUrl(), viewHolder.iconView);
            } else {
                viewHolder.iconView.setImageDrawable(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
