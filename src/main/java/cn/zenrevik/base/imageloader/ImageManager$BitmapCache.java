package cn.zenrevik.base.imageloader;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import cn.zenrevik.base.log.LogMgr;

class ImageManager$BitmapCache extends LruCache<Object, Bitmap> {
	final ImageManager imageManager;

	public ImageManager$BitmapCache(ImageManager paramImageManager,
			int paramInt) {
		super(paramInt);
		this.imageManager = paramImageManager;
	}

	/**
	 * Size is in bytes: getByteCount on API 12 and up, otherwise row bytes times height. For
	 * example, 400 rows of 1600 bytes count as 640000.
	 */
	protected int getBitmapSize(Object paramKey, Bitmap paramBitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return paramBitmap.getByteCount();
		}
		return paramBitmap.getRowBytes() * paramBitmap.getHeight();
	}

	protected void warnCacheOverflow(boolean paramBoolean,
			Object paramKey, Bitmap paramBitmap1, Bitmap paramBitmap2) {
		super.entryRemoved(paramBoolean, paramKey, paramBitmap1,
				paramBitmap2);
		LogMgr.warn("图片缓存", "缓存大小超限制，需要清除！");
	}

	/**
	 * LruCache calls this on any removal or replacement, not only on eviction, so the warning is
	 * logged each time.
	 */
	@Override
	protected void entryRemoved(boolean paramBoolean,
			Object paramKey, Bitmap paramBitmap1, Bitmap paramBitmap2) {
		warnCacheOverflow(paramBoolean, paramKey, paramBitmap1, paramBitmap2);
	}

	/**
	 * Entries are weighed in bytes, so the constructor's maximum is a byte budget, not an entry
	 * count.
	 */
	@Override
	protected int sizeOf(Object paramKey, Bitmap paramBitmap) {
		return getBitmapSize(paramKey, paramBitmap);
	}
	
}
