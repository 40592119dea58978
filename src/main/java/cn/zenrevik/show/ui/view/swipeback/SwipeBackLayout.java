/*
 * Wraps a fragment's page in a layout whose ViewDragHelper captures the page only when a touch
 * starts at the left edge. The page is dragged only horizontally and, on release, settles either
 * open or closed. computeScroll drives the settle frame by frame and, once it ends with closing
 * set, asks the fragment to close. Gestures stay off until attachToFragment finds a page to move.
 */
package cn.zenrevik.show.ui.view.swipeback;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zenrevik.show.ui.fragments.base.SwipeBackFragment;

/**
 * Lets a fragment's page be dragged right from the left edge; let go past a third of the width
 * (or flung right) it slides out and the fragment is closed, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float CLOSE_THRESHOLD = 1f / 3f;

    private final ViewDragHelper dragHelper;
    private SwipeBackFragment fragment;
    private View contentView;
    private boolean enableGesture = true;
    private boolean closing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the content of the fragment's view into this layout and puts this layout in its
     * place. The fragment's view must be a ViewGroup holding the page (as BaseFragment's wrapper
     * is).
     */
    public void attachToFragment(SwipeBackFragment fragment) {
        this.fragment = fragment;
        // Must be called after the fragment's view exists. If that view is not a ViewGroup or has
        // no children, contentView stays null and touches go to the normal handling.
        View view = fragment.getView();
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view;
        if (parent.getChildCount() == 0) {
            return;
        }
        // Only the first child is moved; any further children stay in the fragment's view.
        contentView = parent.getChildAt(0);
        parent.removeView(contentView);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (closing) {
            closing = false;
            // The fragment may have been removed while the page was sliding.
            if (fragment != null && fragment.isAdded()) {
                fragment.closeFragment();
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the moved page is captured, and only for a pointer that started on the left
            // edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper start a horizontal drag even over clickable
            // children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the page between its resting place and fully off to the right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes the page; otherwise the threshold applies. For example,
            // with a width of 900 the page closes when released past left 300.
            boolean close = xvel > 0 || releasedChild.getLeft() > getWidth() * CLOSE_THRESHOLD;
            closing = close;
            // Settles at the full width to close or back to 0 to stay open; invalidate starts the
            // computeScroll loop.
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
