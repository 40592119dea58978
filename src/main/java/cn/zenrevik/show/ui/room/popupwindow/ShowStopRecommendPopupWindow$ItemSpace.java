/*
 * Item decoration that spaces the horizontal singer list by giving every item except the first a
 * left offset.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ShowStopRecommendPopupWindow$ItemSpace extends RecyclerView.ItemDecoration {
    private int spacing;
    final ShowStopRecommendPopupWindow window;

    public ShowStopRecommendPopupWindow$ItemSpace(final ShowStopRecommendPopupWindow window, final int spacing) {
        this.window = window;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Position 0 gets no left gap, so with a 45dp spacing the gaps fall only between items and
        // never before the first.
        if (parent.getChildPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = this.spacing;
        }
    }
}
