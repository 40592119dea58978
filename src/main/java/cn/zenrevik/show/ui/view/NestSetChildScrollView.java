/*
 * ScrollView that lets registered nested views keep a gesture instead of intercepting it. On
 * ACTION_DOWN it records the raw touch point and hit-tests it against the vertical views, then the
 * horizontal ones. A hit on a vertical view hands over the whole gesture at once, while a hit on a
 * horizontal view hands it over only once a move is more sideways than vertical. isNestConsume
 * holds that decision until UP or CANCEL; otherwise ScrollView's own interception runs. Views are
 * added one at a time with the two setters.
 */
package cn.zenrevik.show.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class NestSetChildScrollView
        extends ScrollView {
    /**
     * Raw screen coordinates of the last down event, compared with raw move coordinates in
     * isNestHorizontalConsume.
     */
    private int mDownX;
    private int mDownY;
    /**
     * True while the current gesture belongs to a nested view; every event then passes through
     * without interception.
     */
    private boolean isNestConsume;
    private boolean isCheckVerticalNest;
    private boolean isCheckHorizontalNest;
    private ArrayList mNestHorizontalViews;
    private ArrayList mNestVerticalViews;

    public NestSetChildScrollView(Context context) {
        super(context);
    }

    public NestSetChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestSetChildScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 进入事件分发时的手指触点是否在横向控件区域范围内
     */
    private boolean downPointInNestHorizontalView(float x, float y) {
        if ((mNestHorizontalViews == null) || (mNestHorizontalViews.size() == 0)) {
            return false;
        }

        // Screen coordinates from getLocationOnScreen match the raw event coordinates passed in.
        // The bounds are exclusive: a view at x=100 with width 200 matches x=150 but not x=100 or
        // x=300.
        int[] location = new int[2];
        Iterator viewsIterator = mNestHorizontalViews.iterator();

        while (viewsIterator.hasNext()) {
            View view = (View) viewsIterator.next();
            view.getLocationOnScreen(location);

            if ((location[0] < x) && (x < (location[0] + view.getWidth())) &&
                    (location[1] < y) && (y < (location[1] + view.getHeight()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 进入事件分发时的手指触点是否在竖向控件区域范围内
     */
    private boolean downPointInNestVerticalView(float x, float y) {
        if ((mNestVerticalViews == null) || (mNestVerticalViews.size() == 0)) {
            return false;
        }

        int[] location = new int[2];
        Iterator viewsIterator = mNestVerticalViews.iterator();

        while (viewsIterator.hasNext()) {
            View view = (View) viewsIterator.next();
            view.getLocationOnScreen(location);

            if ((location[0] < x) && (x < (location[0] + view.getWidth())) &&
                    (location[1] < y) && (y < (location[1] + view.getHeight()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * 可交给横向控件消费触点事件
     */
    private boolean isNestHorizontalConsume(MotionEvent event) {
        // Example: down at (500, 400) and a move to (530, 410) give 30 horizontal against 10
        // vertical, so the horizontal view takes the gesture; a tie stays with the scroll view.
        int nMoveX = (int) event.getRawX();
        int nMoveY = (int) event.getRawY();

        // 滑动X轴变化大于Y轴时，可用横向控件处理
        return Math.abs(mDownX - nMoveX) > Math.abs(mDownY - nMoveY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercept = false;
        int action = event.getAction();

        if (isNestConsume) {
            if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
                isNestConsume = false;
            }
        } else {
            if (action == MotionEvent.ACTION_DOWN) {
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                isCheckVerticalNest = downPointInNestVerticalView(event.getRawX(), event.getRawY());
                if (isCheckVerticalNest) {
                    // true, down事件点在'竖向控件'区域内，始终可被'竖向控件'消费
                    isNestConsume = true;
                    return isIntercept;
                }

                // Only reached when the down point missed every vertical view, so a vertical view
                // wins where the two overlap.
                isCheckHorizontalNest = downPointInNestHorizontalView(event.getRawX(), event.getRawY());
            }

            // Down events, and moves outside a horizontal view, fall to ScrollView so it can still
            // start scrolling.
            if (isCheckHorizontalNest &&
                    (action == MotionEvent.ACTION_MOVE) &&
                    isNestHorizontalConsume(event)) {
                isNestConsume = true;
            } else {
                isIntercept = super.onInterceptTouchEvent(event);
            }
        }

        return isIntercept;
    }

    public void setNestHorizontalViews(View nestViews) {
        if (mNestHorizontalViews == null) {
            mNestHorizontalViews = new ArrayList();
        }

        mNestHorizontalViews.add(nestViews);
    }

    public void setNestVerticalViews(View nestViews) {
        if (mNestVerticalViews == null) {
            mNestVerticalViews = new ArrayList();
        }

        mNestVerticalViews.add(nestViews);
    }
}
