package cn.zenrevik.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Puts a fixed gap around every item: horizontal on the left and right, vertical on the top and
 * bottom. Subclasses can override getItemOffsets(Rect, int, RecyclerView) for other spacing.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected int horizontalSpace;
    protected int verticalSpace;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;
    }
}
