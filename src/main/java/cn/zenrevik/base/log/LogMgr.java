/*
 * Thin static wrappers over android.util.Log: the long method names forward to the short ones.
 * Every path substitutes the default tag for a null tag, and the text "null" for a null message.
 */
package cn.zenrevik.base.log;

import android.util.Log;

/**
 * 日志输出，统一转到android.util.Log。
 * d/debug 调试，i/info/log 信息，w/warn 警告，e/error 错误。
 */
public final class LogMgr {

    /**
     * The tag used when a caller passes a null tag or uses an overload without one.
     */
    private static final String DEFAULT_TAG = "kwmusiccar";

    private LogMgr() {
    }

    public static void d(String tag, String msg) {
        Log.d(safeTag(tag), safeMsg(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(safeTag(tag), safeMsg(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(safeTag(tag), safeMsg(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(safeTag(tag), safeMsg(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * All the throwable overloads end in logThrowable, which logs at error level with the stack
     * trace.
     */
    public static void error(String tag, Throwable e) {
        logThrowable(tag, e);
    }

    public static void error(Throwable e) {
        logThrowable(DEFAULT_TAG, e);
    }

    public static void logException(Throwable e) {
        logThrowable(DEFAULT_TAG, e);
    }

    public static void logException(String tag, Throwable e) {
        logThrowable(tag, e);
    }

    public static void logThrowable(String tag, Throwable e) {
        // String.valueOf turns a missing exception message into "null"; a null throwable logs
        // "null" with no trace.
        Log.e(safeTag(tag), e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    private static String safeTag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    private static String safeMsg(String msg) {
        return msg == null ? "null" : msg;
    }
}
