/*
 * Static wrappers over a private preferences file separate from the one ConfMgr uses. Each call
 * resolves the file again through the application context, and writes use apply, so they return
 * before the data reaches disk.
 */
package cn.zenrevik.base.config.basic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单开关和字符串的 SharedPreferences 存取。
 */
public final class PrefsUtils {

    private static final String PREFS_NAME = "kwprefs";

    private PrefsUtils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        // The application context makes any Context passed in, such as an Activity, resolve to the
        // same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        // Values keep their native types, unlike ConfMgr's strings, so reading a key stored by
        // saveLong through loadBoolean throws ClassCastException.
        return getPrefs(context).getBoolean(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long loadLong(Context context, String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }
}
