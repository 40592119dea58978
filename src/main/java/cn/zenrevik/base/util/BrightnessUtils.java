/*
 * Reads and sets the current activity window's brightness on a 0..255 scale. It converts to and
 * from the 0..1 float that WindowManager.LayoutParams uses.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 当前窗口的亮度，取值 0~255。只改窗口亮度，不改系统设置。
 */
public final class BrightnessUtils {

    private static final int MAX = 255;

    private BrightnessUtils() {
    }

    /**
     * 窗口设过亮度时取窗口亮度，否则取系统亮度。
     */
    public static int getBrightness(Activity activity) {
        if (activity == null) {
            // With no activity the middle value is returned; integer division of 255 by 2 gives
            // 127.
            return MAX / 2;
        }
        float value = activity.getWindow().getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting, so only
        // non-negative values are converted. For example, 0.5 gives round(127.5)=128.
        if (value >= 0) {
            return Math.round(value * MAX);
        }
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return MAX / 2;
        }
    }

    public static void setBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        // Clamps the input to 0..255, so 300 becomes 255 and -5 becomes 0; the next step then
        // raises 0 to 1.
        int value = Math.max(0, Math.min(MAX, brightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0 会让部分设备黑屏，至少保留 1/255
        lp.screenBrightness = Math.max(value, 1) / (float) MAX;
        activity.getWindow().setAttributes(lp);
    }
}
