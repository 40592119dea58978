// Stand-in for org.fenlato.pragma.DebugLog, the logging helper of the native ijkplayer engine
// (not served by any Maven registry). It writes to android.util.Log.
package org.fenlato.pragma;

import android.util.Log;

import java.util.Locale;

public class DebugLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void ifmt(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(Locale.US, fmt, args));
    }

    public static void printStackTrace(Throwable e) {
        Log.w("DebugLog", Log.getStackTraceString(e));
    }
}
