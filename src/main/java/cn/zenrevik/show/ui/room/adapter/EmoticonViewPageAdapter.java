/*
 * Splits the parser's emoticon list into pages of up to twenty and appends one shared delete
 * emoticon to each page. Each page is shown as a seven-column GridView, built when the pager asks
 * for it. The grid itself is the page key, so isViewFromObject compares views and destroyItem
 * removes that same grid. Every grid gets the one click listener passed in, so the listener must
 * tell pages apart by the AdapterView it is handed.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.zenrevik.jx.base.utils.DensityUtil;
import cn.zenrevik.jx.base.utils.EmoticonParser;
import cn.zenrevik.jx.base.utils.KwResourceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoticon panel: a grid of 3 rows by 7, the last cell of each page being the delete
 * key (code "emotionDel"). A click hands the cell's Emoticon to the listener as the grid
 * adapter's item.
 */
public class EmoticonViewPageAdapter extends PagerAdapter {

    private static final int COLUMNS = 7;
    /**
     * Seven times three is 21 cells, one of them kept for the delete key, so each page holds 20
     * emoticons.
     */
    private static final int PAGE_SIZE = COLUMNS * 3 - 1;

    private final Context context;
    private final AdapterView.OnItemClickListener itemClickListener;
    private final List<List<Emoticon>> pages = new ArrayList<List<Emoticon>>();

    public EmoticonViewPageAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        List<Emoticon> all = EmoticonParser.getInstance().getEmoticons(context);
        // A single delete instance is added to every page, so it is the same object whichever page
        // is clicked.
        Emoticon delete = new Emoticon(EmoticonParser.DELETE_CODE, KwResourceUtils.getInstance()
                .getResourceId("emoticon_del", context, R.drawable.class));
        // Example: 45 emoticons give pages starting at 0, 20 and 40, and the last page holds 5
        // emoticons plus delete. An empty list gives no pages, so getCount returns 0.
        for (int start = 0; start < all.size(); start += PAGE_SIZE) {
            // The sublist is copied into a new list, so adding delete does not write through to
            // the parser's list.
            List<Emoticon> page = new ArrayList<Emoticon>(all.subList(start, Math.min(start + PAGE_SIZE, all.size())));
            page.add(delete);
            pages.add(page);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the GridView that instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(DensityUtil.dip2px(context, 8));
        grid.setSelector(android.R.color.transparent);
        grid.setAdapter(new PageAdapter(pages.get(position)));
        grid.setOnItemClickListener(itemClickListener);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class PageAdapter extends BaseAdapter {
        private final List<Emoticon> items;

        PageAdapter(List<Emoticon> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell comes back with its old image, so both branches below must set the
            // image. Clearing it when resId is not positive keeps a reused cell from showing the
            // previous emoticon.
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(context);
                int size = DensityUtil.dip2px(context, 30);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            int resId = items.get(position).resId;
            if (resId > 0) {
                view.setImageResource(resId);
            } else {
                view.setImageDrawable(null);
            }
            return view;
        }
    }
}
