/*
 * Caches decoded BitmapDrawables in memory under string keys at two levels that callers use
 * separately. get and put use the byte-bounded LRU, and getSecondary and putSecondary use a map of
 * at most 64 soft references. This code never moves entries between the levels. Both lookups
 * return null for a drawable whose bitmap is missing or recycled. Drawables of type
 * RecyclingBitmapDrawable get setIsCached when they enter and leave the LRU.
 */
package cn.zenrevik.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的内存缓存：一级为按字节计的 LruCache（最多用八分之一的可用内存），
 * 二级为软引用，内存紧张时由系统清掉
 */
public final class ImageCache {
    private static final int SECONDARY_MAX = 64;
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> memoryCache;
    private final Map<String, SoftReference<BitmapDrawable>> secondaryCache;

    private ImageCache() {
        // maxMemory/8 in bytes, e.g. a 256 MB heap gives a 32 MB budget; the min keeps the int
        // cast from overflowing on very large heaps.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, BitmapDrawable>(maxSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are bytes from getByteCount, matching the byte budget; an entry with no
                // bitmap counts as 1 so it still uses some of the budget.
                return value.getBitmap() == null ? 1 : Math.max(value.getBitmap().getByteCount(), 1);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
                    BitmapDrawable newValue) {
                // Runs on eviction, on replacement under the same key and on removal, so every way
                // out of the LRU clears the flag that put set.
                if (oldValue instanceof RecyclingBitmapDrawable) {
                    ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
                }
            }
        };
        // 访问顺序的 LinkedHashMap，超过上限时丢掉最久未用的
        secondaryCache = new LinkedHashMap<String, SoftReference<BitmapDrawable>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<BitmapDrawable>> eldest) {
                // Checked after each put; inserting a 65th distinct key drops the least recently
                // accessed entry, because access order makes get count as use.
                return size() > SECONDARY_MAX;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public BitmapDrawable get(String key) {
        if (key == null) {
            return null;
        }
        BitmapDrawable drawable = memoryCache.get(key);
        // A recycled drawable stays in the LRU; it is only filtered from the result until it is
        // evicted or replaced.
        return isUsable(drawable) ? drawable : null;
    }

    public void put(String key, BitmapDrawable drawable) {
        if (key == null || drawable == null) {
            return;
        }
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setIsCached(true);
        }
        memoryCache.put(key, drawable);
    }

    /**
     * Synchronized because the access-ordered LinkedHashMap reorders itself even on get; LruCache
     * handles its own locking.
     */
    public synchronized BitmapDrawable getSecondary(String key) {
        if (key == null) {
            return null;
        }
        SoftReference<BitmapDrawable> ref = secondaryCache.get(key);
        BitmapDrawable drawable = ref == null ? null : ref.get();
        if (!isUsable(drawable)) {
            // Entries whose referent was cleared by the GC or recycled are dropped on lookup,
            // which frees one of the 64 slots.
            secondaryCache.remove(key);
            return null;
        }
        return drawable;
    }

    public synchronized void putSecondary(String key, BitmapDrawable drawable) {
        if (key != null && drawable != null) {
            secondaryCache.put(key, new SoftReference<BitmapDrawable>(drawable));
        }
    }

    private static boolean isUsable(BitmapDrawable drawable) {
        return drawable != null && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled();
    }
}
