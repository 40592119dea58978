/*
 * Converts between dp, sp and pixels using the metrics of the given Context, or of
 * App.getInstance() when none is given.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.zenrevik.kwmusiccar.App;

/**
 * dp/sp 与像素的换算，按四舍五入取整。
 */
public final class ScreenUtility {

    private ScreenUtility() {
    }

    private static DisplayMetrics metrics(Context context) {
        return (context == null ? App.getInstance() : context).getResources().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        return dip2px(null, dip);
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds halves up: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dip * metrics(context).density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics(null).density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics(null).scaledDensity + 0.5f);
    }
}
