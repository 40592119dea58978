/*
 * Reads the display size in pixels once, at class load through App.getInstance(), which must
 * already exist then. Later rotation does not update WIDTH and HEIGHT.
 */
package cn.zenrevik.base.util;

import android.util.DisplayMetrics;

import cn.zenrevik.kwmusiccar.App;

/**
 * 当前屏幕的宽高（像素，随首次使用时的方向），类加载时从显示参数读出。
 */
public final class ScreenInfoUtil {

    public static int WIDTH;
    public static int HEIGHT;

    static {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
    }

    private ScreenInfoUtil() {
    }
}
