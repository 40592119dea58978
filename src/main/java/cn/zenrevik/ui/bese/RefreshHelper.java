/*
 * Paging state that ScrollListener reads and sets: adapter, load-more callback, and the hasMore
 * and loading flags.
 */
package cn.zenrevik.ui.bese;

import android.support.v7.widget.RecyclerView;

public class RefreshHelper {
    RecyclerView.Adapter adapter;
    OnLoadingListener loadingListener;
    boolean hasMore;
    boolean loading;

    public interface OnLoadingListener {
        void onLoading();
    }
}
