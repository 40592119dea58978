/*
 * Soft assertions: a failed check builds an AssertionError, or uses the given throwable, and hands
 * it to LogMgr.logThrowable, after which the caller carries on.
 */
package cn.zenrevik.base.util;

import android.os.Looper;

import cn.zenrevik.base.log.LogMgr;

/**
 * 调试断言。断言失败时以错误级别记下信息和调用栈，不中断运行。
 */
public final class KwDebug {

    private static final String TAG = "KwDebug";

    private KwDebug() {
    }

    public static void classicAssert(boolean condition) {
        classicAssert(condition, "assert failed");
    }

    public static void classicAssert(boolean condition, String msg) {
        if (!condition) {
            LogMgr.logThrowable(TAG, new AssertionError(msg));
        }
    }

    public static void classicAssert(boolean condition, Throwable e) {
        if (!condition) {
            LogMgr.logThrowable(TAG, e);
        }
    }

    /**
     * 必须在主线程调用。
     */
    public static void mustMainThread() {
        // Compares the current thread's looper with the main looper. A thread without a looper
        // gets null, so the check fails.
        classicAssert(Looper.myLooper() == Looper.getMainLooper(), "must be called on the main thread");
    }
}
