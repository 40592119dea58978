package cn.zenrevik.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

/**
 * Mirrors a RecyclerView's scroll position on a SeekBar used as a page scroll bar, and calls
 * onBottom when the list can scroll no further.
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private SeekBar scrollBar;

    public OnRecyclerViewScrollListener(SeekBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean horizontal = recyclerView.getLayoutManager() != null
                && recyclerView.getLayoutManager().canScrollHorizontally();
        int range;
        int offset;
        if (horizontal) {
            range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
            offset = recyclerView.computeHorizontalScrollOffset();
        } else {
            range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            offset = recyclerView.computeVerticalScrollOffset();
        }
        if (scrollBar != null && range > 0) {
            scrollBar.setProgress((int) ((long) offset * scrollBar.getMax() / range));
        }
        boolean atEnd = horizontal ? !recyclerView.canScrollHorizontally(1) : !recyclerView.canScrollVertically(1);
        if (atEnd && (dx != 0 || dy != 0)) {
            onBottom();
        }
    }

    /**
     * Called when a scroll reaches the end of the list.
     */
    protected void onBottom() {
    }
}
