/*
 * Extends RecyclerView with a built-in scroll listener. The listener records the first fully
 * visible position and the last visible position, and it calls onLoadMore when scrolling stops at
 * the end of the list. A caller's own scroll listener is held aside and gets each event before
 * this tracking runs. The adapter must be a KwBaseAdapter, which holds the selected position that
 * getSelected and select use.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import cn.zenrevik.ui.adapter.KwBaseAdapter;

public class KwRecyclerView extends RecyclerView {

    public KwRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }
    /**
     * Calls the superclass setter directly because this class overrides setOnScrollListener to
     * store a listener rather than install it.
     */
    private void initRecyclerView() {
        super.setOnScrollListener(new RecycleViewScroll());
    }

    private KwBaseAdapter kwBaseAdapter = null;
    private class RecycleViewScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (_onScrollListener != null) {
                _onScrollListener.onScrollStateChanged(recyclerView, newState);
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                //滚动停止且已到底部时通知加载更多
                if (listener != null) {
                   android.support.v7.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int childCount = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    // childCount above zero means at least one child is laid out. With 20 items,
                    // this passes once the position recorded by the last onScrolled reaches 19.
                    if (childCount > 0 && lastVisibleItemPosition >= itemCount -1){
                        listener.onLoadMore();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (_onScrollListener != null) {
                _onScrollListener.onScrolled(recyclerView, dx, dy);
            }

            android.support.v7.widget.RecyclerView.LayoutManager layoutManager =
                    recyclerView.getLayoutManager();

            // Without a layout manager, layoutType keeps its previous value; it starts at 0, which
            // matches no case.
            if (layoutManager != null) {
                // GridLayoutManager is tested first because it subclasses LinearLayoutManager;
                // checked the other way round, grids would be treated as linear.
                if (layoutManager instanceof android.support.v7.widget.GridLayoutManager) {
                    layoutType = GRIDLAYOUT;
                } else if (layoutManager instanceof android.support.v7.widget.LinearLayoutManager) {
                    layoutType = LINEARLAYOUT;
                } else {
                    throw new RuntimeException(
                            "请为rcycleview指定layoutmanager为LinearLayout或者GridLayout");
                }
            }

            switch (layoutType) {
                case LINEARLAYOUT:
                    firstCompeleteVisibleItemPosition =
                            ((android.support.v7.widget.LinearLayoutManager) layoutManager)
                                    .findFirstCompletelyVisibleItemPosition();
                    lastVisibleItemPosition =
                            ((android.support.v7.widget.LinearLayoutManager) layoutManager)
                                    .findLastVisibleItemPosition();
                    break;
                case GRIDLAYOUT:
                    // Unlike the linear case, grids record the last completely visible position,
                    // so a partly shown final row does not count as the end.
                    lastVisibleItemPosition =
                            ((android.support.v7.widget.GridLayoutManager) layoutManager)
                                    .findLastCompletelyVisibleItemPosition();
                    firstCompeleteVisibleItemPosition =
                            (((android.support.v7.widget.GridLayoutManager) layoutManager))
                                    .findFirstCompletelyVisibleItemPosition();
                    break;
                default:
                    break;
            }
        }

        private static final int LINEARLAYOUT = 0x01;
        private static final int GRIDLAYOUT = 0x02;
        private int layoutType;
    }

    @Override
    public KwBaseAdapter getAdapter() {
        return (KwBaseAdapter) super.getAdapter();
    }

    int lastVisibleItemPosition = 0;
    int firstCompeleteVisibleItemPosition = 0;

    public int getFirstCompeleteVisibleItemPosition() {
        return firstCompeleteVisibleItemPosition;
    }
    public int getLastVisibleItemPosition() {
        return lastVisibleItemPosition;
    }

    public int getSelected() {
        return kwBaseAdapter.getSelectedPosition();
    }

    /**
     * With 5 items, a pos of 5 or -1 is only logged. A valid pos is stored in the adapter before
     * the list scrolls to it.
     */
    public void select(int pos) {
        if (pos < 0 || pos >= kwBaseAdapter.getItemCount()) {
            Log.e("艾迦号", "pos " + pos + "is invaild");
            return;
        }
        kwBaseAdapter.setSelectedPosition(pos);
        scrollToPosition(pos);
    }

    public interface OnEventListener {
            void onLoadMore();
    }

    RecyclerView.OnScrollListener _onScrollListener = null;

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter also fails this instanceof test and throws.
        if (!(adapter instanceof KwBaseAdapter)) {
            throw new RuntimeException("adapter must be instance of KwBaseAdapter");
        }
        kwBaseAdapter = (KwBaseAdapter) adapter;
        super.setAdapter(adapter);
    }

    OnEventListener listener;
    public void setEventListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Keeps the listener for forwarding rather than registering it, so a later call replaces
        // the earlier forwarded listener.
        _onScrollListener = listener;
    }
}
