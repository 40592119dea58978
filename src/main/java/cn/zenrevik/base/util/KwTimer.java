/*
 * Repeating callback driven by a Handler bound when the timer is constructed. start first clears
 * any pending tick, then posts tick after the interval. tick posts itself again before it calls
 * the listener, so a listener that calls stop or start from inside onTimer removes or replaces
 * that next post. A remainTimes of 0 means the timer repeats without limit.
 */
package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器。在创建它的线程（没有 Looper 时在主线程）上按间隔回调 Listener.onTimer，
 * start(interval) 一直重复直到 stop，start(interval, times) 回调 times 次后自动停止。
 */
public final class KwTimer {

    public interface Listener {
        void onTimer(KwTimer timer);
    }

    private Listener listener;
    private final Handler handler;
    private int interval;
    private int remainTimes;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Drops a tick that runs after stop has cleared the flag.
            if (!running) {
                return;
            }
            // For example, with times 3 the count goes 3→2→1→0. The third tick clears running and
            // does not post again, but it still calls the listener, so the listener gets exactly
            // three calls. With remainTimes 0 the first test fails and the tick always posts
            // again.
            if (remainTimes > 0 && --remainTimes == 0) {
                running = false;
            } else {
                handler.postDelayed(this, interval);
            }
            if (listener != null) {
                listener.onTimer(KwTimer.this);
            }
        }
    };

    public KwTimer(Listener listener) {
        this.listener = listener;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 每 interval 毫秒回调一次，直到 stop。已在运行时按新间隔重新开始。
     */
    public void start(int interval) {
        start(interval, 0);
    }

    /**
     * 回调 times 次后停止；times 不大于0时一直重复。
     */
    public void start(int interval, int times) {
        stop();
        // The interval is forced to at least 1 ms, and a negative times becomes 0, which means
        // repeat without limit.
        this.interval = Math.max(interval, 1);
        this.remainTimes = Math.max(times, 0);
        running = true;
        handler.postDelayed(tick, this.interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunnig() {
        return running;
    }
}
