/*
 * When the scroll direction is measured UNSPECIFIED, as inside a scrolling parent, measures every
 * item itself instead of relying on GridLayoutManager. onMeasure walks all positions through
 * measureChild, which borrows a view from the Recycler, sizes it to one span via spanSpec and
 * returns it. Items are grouped into rows of spanCount, and the row sizes plus padding become the
 * measured size.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在不限定尺寸的方向上量出全部子项的 GridLayoutManager，使 RecyclerView 放在滚动容器里时显示完整
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
            int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        boolean vertical = getOrientation() == VERTICAL;
        // 滚动方向上有确定尺寸时按常规测量
        if ((vertical ? heightMode : widthMode) != View.MeasureSpec.UNSPECIFIED
                || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int spanCount = getSpanCount();
        int count = state.getItemCount();
        // along: 滚动方向上各行之和；across: 各行横向尺寸之和的最大值
        int along = 0;
        int across = 0;
        int lineAlong = 0;
        int lineAcross = 0;
        for (int i = 0; i < count; i++) {
            int[] size = measureChild(recycler, i, widthSpec, heightSpec);
            if (size != null) {
                // A row is as deep as its deepest item along the scroll axis and as long as its
                // items together across it; a null size adds nothing, but the row still closes.
                lineAlong = Math.max(lineAlong, vertical ? size[1] : size[0]);
                lineAcross += vertical ? size[0] : size[1];
            }
            // A row closes on its last span or on the final item; for example, spanCount 3 with 7
            // items closes rows at positions 2, 5 and 6.
            if (i % spanCount == spanCount - 1 || i == count - 1) {
                along += lineAlong;
                across = Math.max(across, lineAcross);
                lineAlong = 0;
                lineAcross = 0;
            }
        }
        int width;
        int height;
        if (vertical) {
            // A fixed cross-axis spec keeps its size; only an UNSPECIFIED one takes the longest
            // row plus padding.
            width = widthMode == View.MeasureSpec.UNSPECIFIED
                    ? across + getPaddingLeft() + getPaddingRight()
                    : View.MeasureSpec.getSize(widthSpec);
            height = along + getPaddingTop() + getPaddingBottom();
        } else {
            width = along + getPaddingLeft() + getPaddingRight();
            height = heightMode == View.MeasureSpec.UNSPECIFIED
                    ? across + getPaddingTop() + getPaddingBottom()
                    : View.MeasureSpec.getSize(heightSpec);
        }
        setMeasuredDimension(width, height);
    }

    // 返回 {宽, 高}（含外边距），取不到子项时为 null
    private int[] measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // A position the Recycler cannot supply is skipped rather than failing the whole
            // measure.
            return null;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        boolean vertical = getOrientation() == VERTICAL;
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        // Only the cross axis is narrowed to one span; the scroll axis passes the parent's spec,
        // so an UNSPECIFIED one lets the child take its natural size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                vertical ? spanSpec(widthSpec, widthPadding) : widthSpec, widthPadding, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                vertical ? heightSpec : spanSpec(heightSpec, heightPadding), heightPadding, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        int[] size = new int[]{view.getMeasuredWidth() + p.leftMargin + p.rightMargin,
                view.getMeasuredHeight() + p.topMargin + p.bottomMargin};
        // The view goes back to the Recycler, because the real layout pass fetches it again later.
        recycler.recycleView(view);
        return size;
    }

    // 把横向的 spec 换成单个跨度（扣除内边距后均分）的尺寸，内边距仍保留给 getChildMeasureSpec 扣除
    private int spanSpec(int spec, int padding) {
        int mode = View.MeasureSpec.getMode(spec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return spec;
        }
        // For example, an EXACTLY 1000 spec with padding 40 and 3 spans gives 320 per span, passed
        // on as 360 so that getChildMeasureSpec's padding subtraction leaves 320.
        int span = Math.max(0, View.MeasureSpec.getSize(spec) - padding) / getSpanCount();
        return View.MeasureSpec.makeMeasureSpec(span + padding, mode);
    }
}
