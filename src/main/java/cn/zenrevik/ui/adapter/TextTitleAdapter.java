/*
 * Shows a row of title strings and marks the one at currentIndex as selected. setCurrentIndex
 * moves the mark and rebinds every item. onBindViewHolder styles each title as selected or plain,
 * using skin colors.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.image.Utils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

/**
 * 头部标题列表
 */
public class TextTitleAdapter extends BaseKuwoAdapter {

    private Context context;
    private String[] titles;
    /**
     * Starts at the first title; an index outside the array leaves no title highlighted.
     */
    private int currentIndex = 0;

    public TextTitleAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.length;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * A full refresh is needed so that the previously marked title is restyled as plain as well.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public TextTitleAdapter$TextTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; every title uses the same layout.
        return new TextTitleAdapter$TextTitleViewHolder(View.inflate(context, R.layout.item_search_text_title, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseHoder, final int position) {
        super.onBindViewHolder(baseHoder, position);
        TextTitleAdapter$TextTitleViewHolder holder = (TextTitleAdapter$TextTitleViewHolder) baseHoder;
        String title = getItem(position);

        holder.tvTitle.setText(title);
        // The selected title gets the skin highlight color, bold type and the top_navi_line
        // drawable; the others get the normal color, normal weight and -1 in place of a drawable
        // id.
        if (position == currentIndex) {
            holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Utils.setDrawable(holder.tvTitle, R.drawable.top_navi_line);
        } else {
            holder.tvTitle.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
            holder.tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            Utils.setDrawable(holder.tvTitle, -1);
        }

    }

}
