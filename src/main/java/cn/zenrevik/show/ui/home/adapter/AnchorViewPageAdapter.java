/*
 * Pages a flat photo list through a ViewPager with six photos per page. Each page is a
 * non-scrolling three-column grid backed by an AnchorPhotoAdapter. setItems copies the input into
 * items and rebuilds pageMap, which maps each page index to that page's sublist. instantiateItem
 * takes a page view from recycledViews or inflates one, then gives its adapter the sublist for
 * that position. destroyItem returns views to recycledViews, and setItems must run before pages
 * are instantiated because the constructor leaves pageMap empty.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorViewPageAdapter extends PagerAdapter {

    /**
     * Detached page views waiting for reuse; createPageView always takes the first one.
     */
    private List recycledViews = new ArrayList();

    Context context;
    private Context viewContext;
    private BaseKuwoAdapter.OnItemClickListener itemClickListener;

    /**
     * Mirrors items.size(). getCount refreshes it, and the loop condition in setItems calls
     * getCount before the inner loop reads this value.
     */
    private int itemCount = 9;
    ArrayList items = new ArrayList();
    /**
     * Keys are autoboxed Integer page indices; values are sublists of at most six photos.
     */
    private HashMap pageMap = new HashMap();

    public AnchorViewPageAdapter(Context context, ArrayList items, BaseKuwoAdapter.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.itemCount = items.size();
        viewContext = context;
    }

    private View createPageView(int position) {
        View container;

        // A reused view keeps the adapter it was built with. instantiateItem replaces that
        // adapter's photos in either case.
        if (recycledViews.size() != 0) {
            container = (View) this.recycledViews.get(0);
            this.recycledViews.remove(container);
        } else {
            container = LayoutInflater.from(viewContext).inflate(R.layout.kwjx_anchor_photo_recycle_view, null);
            RecyclerView recyclerView = (RecyclerView) container.findViewById(R.id.anchor_photo_recycleview);
            // Vertical scrolling is turned off so the grid does not scroll inside the pager; two
            // rows of three hold a page's six photos.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0) {
                @Override
                public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                    // Only the top and left offsets are set, and they are read from dimension
                    // resources on every call.
                    outRect.top = (int) context.getResources().getDimension(R.dimen.x15);
                    outRect.left = (int) context.getResources().getDimension(R.dimen.y10);
                }
            });
            // This first list is replaced right away by the setPhotos call in instantiateItem.
            AnchorPhotoAdapter adapter = new AnchorPhotoAdapter(context, (ArrayList) pageMap.get(position));
            adapter.setOnItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
        }
        return container;
    }

    public void setItems(ArrayList items) {

        // Copying first keeps setItems working when it is passed this.items itself; otherwise
        // clear would empty the source before addAll.
        ArrayList photo_list = new ArrayList();
        photo_list.addAll(items);
        this.items.clear();
        this.items.addAll(photo_list);

        // With 14 items, getCount gives 3 pages: page 0 holds indices 0–5, page 1 holds 6–11, and
        // page 2 holds 12–13, where the inner loop breaks at index 14.
        for (int i = 0; i < getCount(); i++) {
            ArrayList itemPhotos = new ArrayList();
            for (int j = 0; j < 6; j++) {
                int index = i * 6 + j;
                if (index >= itemCount) {
                    break;
                }
                itemPhotos.add(this.items.get(index));
            }
            pageMap.put(i, itemPhotos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null page object means no page view was added, so there is nothing to remove or recycle.
        if (object != null) {
            container.removeView((View) object);
            this.recycledViews.add((View) object);
        }
    }

    @Override
    public int getCount() {
        itemCount = this.items.size();
        // Rounds up: 12 items give 2 pages, 13 give 3, and 0 give 0.
        int count = itemCount / 6;
        // 不能整除 计算项目数
        if (itemCount % 6 != 0) {
            if (itemCount == 0) {
                count = 0;
            } else {
                count++;
            }
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // With no items, no page view is built and null is returned, which destroyItem skips.
        if (this.items.size() <= 0) {
            return view;
        } else {
            view = createPageView(position);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.anchor_photo_recycleview);
            AnchorPhotoAdapter adapter = (AnchorPhotoAdapter) recyclerView.getAdapter();
            adapter.setPhotos((ArrayList) pageMap.get(position));
            container.addView(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page is identified by its view alone, because instantiateItem returns the view as the
        // page object.
        return view == o;
    }
}
