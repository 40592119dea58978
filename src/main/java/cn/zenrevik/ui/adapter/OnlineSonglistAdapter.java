/*
 * Collects pages of online song lists and shows each one as a rounded cover with a name.
 * updateArtistInfos appends one page's items and redraws all rows. Nothing in this class removes
 * items. Covers load through Glide with one shared RequestOptions built in the constructor, and
 * the base class handles row tagging and click reporting.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of online song lists (cover and name) read page by page; each page is appended.
 */
public class OnlineSonglistAdapter extends BaseKuwoAdapter {

    private Context context;
    private List items = new ArrayList();
    /**
     * Built once and reused for every cover: the placeholder and the error image are both the
     * loading cover, and the corners are rounded by the x6 dimension.
     */
    private RequestOptions options;

    public OnlineSonglistAdapter(Context context) {
        this.context = context;
        // getDimensionPixelOffset truncates the scaled dimension to whole pixels; for example, 7.5
        // px becomes 7.
        int corner = context.getResources().getDimensionPixelOffset(R.dimen.x6);
        options = new RequestOptions().placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading).transform(new RoundedCorners(corner));
    }

    /**
     * Appends the items of one more page.
     */
    public void updateArtistInfos(List infos) {
        if (infos != null) {
            // Each page is added at the end in the order given, and items repeated across pages
            // are kept.
            items.addAll(infos);
            // A null page changes nothing and triggers no redraw.
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseQukuItem getItem(int position) {
        // Every element must be a BaseQukuItem, and position must be in range.
        return (BaseQukuItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        return new SonglistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SonglistViewHolder viewHolder = (SonglistViewHolder) holder;
        BaseQukuItem item = getItem(position);
        viewHolder.nameView.setText(item.getName());
        viewHolder.nameView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        // Glide ties the request to the ImageView, so a recycled row's earlier load is replaced by
        // this one.
        Glide.with(context).load(item.getImageUrl()).apply(options).into(viewHolder.coverView);
    }

    static class SonglistViewHolder extends BaseKuwoViewHolder {
        ImageView coverView;
        TextView nameView;

        SonglistViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.iv_item_cover);
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
        }
    }
}
