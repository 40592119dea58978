/*
 * Wraps one process-wide ImageManager$BitmapCache whose maximum size is an eighth of the heap
 * limit, and hands out only bitmaps that are not recycled.
 */
package cn.zenrevik.base.imageloader;

import android.graphics.Bitmap;

/**
 * 位图的内存缓存，按字节计，最多用八分之一的可用内存
 */
public class ImageManager {
    private static ImageManager instance;

    private final ImageManager$BitmapCache cache;

    private ImageManager() {
        // For example, a maxMemory of 256 MB gives 32 MB; the min clamps the long value before the
        // int cast.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        cache = new ImageManager$BitmapCache(this, maxSize);
    }

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Null when absent or recycled.
     */
    public Bitmap getBitmap(Object key) {
        // A null key is treated as a miss, and a null key or bitmap is never stored.
        if (key == null) {
            return null;
        }
        Bitmap bitmap = cache.get(key);
        return (bitmap == null || bitmap.isRecycled()) ? null : bitmap;
    }

    public void putBitmap(Object key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
