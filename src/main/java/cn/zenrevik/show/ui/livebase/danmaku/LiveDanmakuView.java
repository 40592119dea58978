package cn.zenrevik.show.ui.livebase.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Bullet-screen view: items wait in a queue and scroll in from the right edge, one lane per
 * 48 dp of height. A new item enters a lane once the last item of that lane has fully entered
 * the screen. Each item leaving the screen is released and reported to the end listener.
 */
public class LiveDanmakuView extends View {

    public interface OnDanmakuItemEndListener {
        void onEnd();
    }

    private static final int LANE_HEIGHT_DP = 48;

    private final LinkedList<ILiveDanmakuItem> waiting = new LinkedList<ILiveDanmakuItem>();
    private final ArrayList<ILiveDanmakuItem> running = new ArrayList<ILiveDanmakuItem>();
    private ILiveDanmakuItem[] laneTails = new ILiveDanmakuItem[0];
    private OnDanmakuItemEndListener endListener;
    private boolean showing;

    public LiveDanmakuView(Context context) {
        super(context);
    }

    public LiveDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDanmakuItemEndListener(OnDanmakuItemEndListener listener) {
        endListener = listener;
    }

    /** Starts drawing; items added before are shown from now on. */
    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void addItem(ILiveDanmakuItem item) {
        waiting.add(item);
        if (showing) {
            invalidate();
        }
    }

    /** Number of items not yet on screen. */
    public int getWaitSize() {
        return waiting.size();
    }

    /** Releases every item and stops drawing. */
    public void clear() {
        showing = false;
        for (ILiveDanmakuItem item : running) {
            item.release();
        }
        for (ILiveDanmakuItem item : waiting) {
            item.release();
        }
        running.clear();
        waiting.clear();
        laneTails = new ILiveDanmakuItem[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing) {
            return;
        }
        startWaitingItems();
        boolean ended = false;
        Iterator<ILiveDanmakuItem> it = running.iterator();
        while (it.hasNext()) {
            ILiveDanmakuItem item = it.next();
            item.draw(canvas);
            if (item.isOutOfScreen()) {
                it.remove();
                for (int i = 0; i < laneTails.length; i++) {
                    if (laneTails[i] == item) {
                        laneTails[i] = null;
                    }
                }
                item.release();
                ended = true;
            }
        }
        if (ended && endListener != null) {
            endListener.onEnd();
        }
        if (!running.isEmpty() || !waiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    private void startWaitingItems() {
        int laneHeight = (int) (LANE_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int lanes = Math.max(1, getHeight() / Math.max(1, laneHeight));
        if (laneTails.length != lanes) {
            ILiveDanmakuItem[] resized = new ILiveDanmakuItem[lanes];
            System.arraycopy(laneTails, 0, resized, 0, Math.min(lanes, laneTails.length));
            laneTails = resized;
        }
        for (int lane = 0; lane < lanes && !waiting.isEmpty(); lane++) {
            ILiveDanmakuItem tail = laneTails[lane];
            if (tail == null || !tail.willOverlap(tail)) {
                ILiveDanmakuItem item = waiting.poll();
                item.setPosition(getWidth(), lane * laneHeight + laneHeight / 4);
                running.add(item);
                laneTails[lane] = item;
            }
        }
    }
}
