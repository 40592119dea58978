/*
 * Keeps bitmaps in an LRU cache whose limit is a byte budget, because each entry is weighed by its
 * size in bytes. A warning is logged whenever an entry leaves the cache.
 */
package cn.zenrevik.base.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import cn.zenrevik.base.log.LogMgr;

class ImageManager$BitmapCache extends LruCache<Object, Bitmap> {
	final ImageManager imageManager;

	public ImageManager$BitmapCache(ImageManager imageManager,
			int maxSize) {
		super(maxSize);
		this.imageManager = imageManager;
	}

	protected int getBitmapSize(Object key, Bitmap bitmap) {
		// On API 12 and later, getByteCount gives the size directly. Older versions multiply row
		// bytes by height, so a bitmap 100 rows high with 400 bytes per row counts as 40000.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	protected void warnCacheOverflow(boolean evicted,
			Object key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue,
				newValue);
		LogMgr.warn("图片缓存", "缓存大小超限制，需要清除！");
	}

	@Override
	protected void entryRemoved(boolean evicted,
			Object key, Bitmap oldValue, Bitmap newValue) {
		// LruCache calls this for evictions, explicit removals and replacement by put, and the
		// warning is logged in each of those cases.
		warnCacheOverflow(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(Object key, Bitmap bitmap) {
		return getBitmapSize(key, bitmap);
	}
	
}
