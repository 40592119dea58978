/*
 * Asks for more items when a staggered-grid RecyclerView scrolls near its end, reading the adapter
 * and flags in a RefreshHelper and setting its loading flag.
 */
package cn.zenrevik.ui.bese;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

class ScrollListener extends RecyclerView.OnScrollListener {
    
    RefreshHelper helper;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Acts only while more data exists, no load is running and a callback is set;
        // LinearLayoutManager lists are skipped.
        if (helper.hasMore && !helper.loading && helper.loadingListener != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                // Not Support Yet.
            } else {
                if ((manager instanceof StaggeredGridLayoutManager)) {
                    if (helper.adapter.getItemCount() > 0) {
                    	int[] position = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
                        ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(position);
                        // Only the first span's last visible position is compared; with 20 items,
                        // position 18 sets loading and calls onLoading once, until loading is
                        // cleared elsewhere.
                        if (position[0] >= helper.adapter.getItemCount() - 2) {
                            helper.loading = true;
                            helper.loadingListener.onLoading();
                        }
                    }
                }
            }
        }
    }
}
