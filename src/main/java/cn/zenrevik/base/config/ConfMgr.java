/*
 * Persists configuration items as strings in one private SharedPreferences file, each under a
 * single lowercased "section|key" name built by itemKey. The typed getters all go through read and
 * parse the string, falling back to the caller's default; the typed setters convert to a string
 * and all go through write. When the caller asks, write also sends a change message to config
 * observers through MessageManager. The preferences handle is fetched lazily once and then shared.
 */
package cn.zenrevik.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.kwmusiccar.App;

/**
 * 配置项读写。每项由 section + key 定位，统一以字符串保存在 App 的 SharedPreferences 中，
 * 所以同一项可以按 int 写入、按 long 读出。notify 为 true 时通知 IConfigMgrObserver。
 */
public final class ConfMgr {

    private static final String PREFS_NAME = "kwconfig";

    /**
     * Cached on the first getPrefs call; the getter is synchronized so the null check and the
     * assignment run under one lock.
     */
    private static SharedPreferences prefs;

    private ConfMgr() {
    }

    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // section与key都不区分大小写
    private static String itemKey(String section, String key) {
        // A null part becomes empty, so (null, "Vol") and ("", "VOL") both address "|vol". With
        // the separator, ("a", "bc") and ("ab", "c") stay apart as "a|bc" and "ab|c", unless a
        // name itself contains '|'.
        return (section == null ? "" : section.toLowerCase()) + "|" + (key == null ? "" : key.toLowerCase());
    }

    private static String read(String section, String key) {
        return getPrefs().getString(itemKey(section, key), null);
    }

    // 异步写盘，内存中的值立即可读
    private static boolean write(final String section, final String key, String value, boolean notify) {
        // apply() reports no disk error, so write and every setter always return true.
        getPrefs().edit().putString(itemKey(section, key), value).apply();
        if (notify) {
            // Observers get section and key as the caller passed them, not the lowercased stored
            // form.
            MessageManager.getInstance().sendNow(MessageID.OBSERVER_CONF, new MessageManager.Caller<IConfigMgrObserver>() {
                @Override
                public void call() {
                    ob.IConfigMgrObserver_ItemChanged(section, key);
                }
            });
        }
        return true;
    }

    public static String getStringValue(String section, String key, String def) {
        String value = read(section, key);
        // No parsing happens here, so an item written by setIntValue(…, 5, …) reads back as "5".
        return value == null ? def : value;
    }

    public static int getIntValue(String section, String key, int def) {
        String value = read(section, key);
        if (value == null) {
            return def;
        }
        try {
            // A stored value outside int range, e.g. "3000000000" written by setLongValue, throws
            // NumberFormatException here and yields def.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLongValue(String section, String key, long def) {
        String value = read(section, key);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBooleanValue(String section, String key, boolean def) {
        String value = read(section, key);
        if (value == null) {
            return def;
        }
        // Any present value other than "true" in some letter case gives false, not def, so a
        // stored "1" or "yes" reads as false.
        return Boolean.parseBoolean(value);
    }

    public static boolean setStringValue(String section, String key, String value, boolean notify) {
        return write(section, key, value, notify);
    }

    public static boolean setIntValue(String section, String key, int value, boolean notify) {
        return write(section, key, String.valueOf(value), notify);
    }

    public static boolean setLongValue(String section, String key, long value, boolean notify) {
        return write(section, key, String.valueOf(value), notify);
    }

    public static boolean setBooleanValue(String section, String key, boolean value, boolean notify) {
        return write(section, key, String.valueOf(value), notify);
    }
}
