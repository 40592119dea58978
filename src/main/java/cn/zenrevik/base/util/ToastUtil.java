/*
 * Every show variant goes through showNormal, which calls showNow directly on the main thread or
 * posts it to App's main-thread handler. showNow keeps the one live Toast in a static field so the
 * next call can cancel it.
 */
package cn.zenrevik.base.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zenrevik.kwmusiccar.App;

/**
 * 提示工具。可在任意线程调用，提示总在主线程弹出；新的提示替换还在显示的旧提示。空文本不提示。
 */
public final class ToastUtil {

    /**
     * Used only inside showNow, which always runs on the main thread, so it needs no lock.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    public static void show(String text) {
        showNormal(text, Toast.LENGTH_SHORT);
    }

    public static void showDefault(String text) {
        showNormal(text, Toast.LENGTH_SHORT);
    }

    public static void showSpecialToast(String text, int duration) {
        showNormal(text, duration);
    }

    /**
     * 音量提示，例如 "音量 5/15"。
     */
    public static void showVolumeToast(int volume, int max) {
        showNormal("音量 " + volume + "/" + max, Toast.LENGTH_SHORT);
    }

    public static void showNormal(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, duration);
        } else {
            App.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNow(text, duration);
                }
            });
        }
    }

    private static void showNow(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // Any duration other than LENGTH_LONG, such as a millisecond count, falls back to
        // LENGTH_SHORT.
        toast = Toast.makeText(App.getInstance(), text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
