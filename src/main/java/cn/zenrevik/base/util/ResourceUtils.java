/*
 * Thin static wrappers that read colors, strings and dimensions from a Context's resources, so
 * each lookup is a single call.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 资源读取。
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, int id) {
        // ContextCompat chooses the color lookup that suits the running API level.
        return ContextCompat.getColor(context, id);
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static float getDimension(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    public static int getDimensionPixelOffset(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    /**
     * Unlike the offset variant, which truncates, this one rounds and returns at least 1 px for a
     * non-zero size.
     */
    public static int getDimensionPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }
}
