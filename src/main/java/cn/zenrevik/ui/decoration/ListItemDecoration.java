package cn.zenrevik.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Gap between the items of a list or grid with spanCount columns: no gap before the first row
 * or the first column.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int spanCount;

    public ListItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.left = itemPosition % spanCount == 0 ? 0 : space;
        outRect.top = itemPosition < spanCount ? 0 : space;
        outRect.right = 0;
        outRect.bottom = 0;
    }
}
