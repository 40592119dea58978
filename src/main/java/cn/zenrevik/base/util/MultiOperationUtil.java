/*
 * Time-based guard against repeated taps that uses elapsedRealtime, so changes to the wall clock
 * do not affect it. CanExcute keeps one last-accepted time per key, while isCanToClick keeps one
 * time shared by all callers. Both methods are synchronized on the class. A rejected call leaves
 * the stored time unchanged, so the 500 ms window counts from the last accepted call.
 */
package cn.zenrevik.base.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * 防止连续点击重复执行。
 */
public final class MultiOperationUtil {

    // 同一操作两次执行的最短间隔
    private static final long INTERVAL = 500;

    /**
     * Entries are never removed, so the map holds one entry per distinct key ever passed in.
     */
    private static final HashMap<String, Long> lastTimes = new HashMap<String, Long>();
    private static long lastClickTime;

    private MultiOperationUtil() {
    }

    /**
     * 以 key 区分操作，距上次可执行不足 INTERVAL 时返回 false。
     */
    public static synchronized boolean CanExcute(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }

    /**
     * 所有点击共用一个间隔。
     */
    public static synchronized boolean isCanToClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
