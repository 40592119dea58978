/*
 * Base of the image loaders: display() resolves the URL, shows a cached placeholder bitmap, and
 * serves the image straight from the memory cache when it can. On a cache miss it first asks
 * cancelPotentialWork() whether to start new work, then hands off to the subclass's
 * processBitmap(), which runs an ImageTask off the UI thread. The lock, the memory cache and the
 * pause flag are bundled into one parameter object shared with every task. Subclasses supply the
 * default options and the executor.
 */
package cn.zenrevik.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.CdnUtils;

public abstract class ImageLoader {
    // 加载中的图片缓存
    private static SparseArray bitmapCache = new SparseArray();
    // 操作对象，包括加载和暂停
    protected final Object lock = new Object();
    // 低分率的Bitmap缓存对象
    private ImageCache memoryCache = ImageCache.getInstance();
    /**
     * Runs during base-class field initialisation, before any subclass constructor, so a
     * getDefaultOptions() override must not depend on subclass fields.
     */
    private final ImageDisplayOptions defaultOptions = getDefaultOptions();
    /**
     * The same lock and cache are handed to every task this loader creates, which makes pause and
     * resume loader-wide.
     */
    protected final ImageLoader$SpecialParameter parameter = new ImageLoader$SpecialParameter(lock, memoryCache);

    private Bitmap loadBitmap(Context context, int resId, int width, int height) {
        return BitmapUtils.decodeSampledBitmapFromResource(getResources(context), resId, width, height);
    }

    protected final Resources getResources(Context context) {
        return context.getResources();
    }

    /**
     * Placeholder bitmaps live in a static three-level cache keyed by resource id, then view
     * width, then view height, shared by all loaders. For example, resource R at 120x120 and R at
     * 200x200 are decoded and cached separately. If decoding hits OutOfMemoryError, nothing is
     * cached and null is returned, leaving an empty BitmapDrawable.
     */
    protected final Bitmap getLoadingBitmap(Context context, ImageViewAware ImageViewAware, ImageDisplayOptions options) {
        Bitmap bitmap = null;
        // The cache is keyed by resource id, then width, then height.
        SparseArray byWidth = (SparseArray) bitmapCache.get(options.loadingResId);
        if (byWidth == null) {
            byWidth = new SparseArray();
            bitmapCache.put(options.loadingResId, byWidth);
        }
        SparseArray byHeight = (SparseArray) byWidth.get(ImageViewAware.getWidth());
        if (byHeight == null) {
            byHeight = new SparseArray();
            byWidth.put(ImageViewAware.getWidth(), byHeight);
        }
        int key = ImageViewAware.getHeight();
        bitmap = (Bitmap) byHeight.get(key);
        if (bitmap == null) {
            LogMgr.debug("ImageLoader", "ImageLoader [getLoadingBitmap] from resource");
            try {
                bitmap = loadBitmap(context, options.loadingResId, ImageViewAware.getWidth(), ImageViewAware.getHeight());
                if (bitmap != null) {
                    byHeight.put(key, bitmap);
                }
            } catch ( OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    protected abstract ImageDisplayOptions getDefaultOptions();

    /**
     * Finds a running task only when the view's current drawable is an AsyncDrawable, which only
     * ListImageLoader installs; otherwise null.
     */
    protected final ImageTask getTask(ImageView ImageView) {
        ImageTask task = null;
        Drawable background = ImageView.getDrawable();
        if (background != null && background instanceof ImageLoader$AsyncDrawable) {
            ImageLoader$AsyncDrawable load = (ImageLoader$AsyncDrawable) background;
            task = load.getImageTask();
        }
        return task;
    }

    public final void display(Context context, String url, ImageView imageView) {
        display(context, url, imageView, defaultOptions);
    }

    public final void display(Context context, String url, ImageView imageView, ImageDisplayOptions options) {
        display(context, url, imageView, options, null);
    }

    /**
     * The whole flow runs inside the loader lock, so concurrent display() calls and scroll
     * pause/resume are serialised against each other.
     */
    public final void display(Context context, String u, ImageView view, ImageDisplayOptions options,
                              OnImageLoaderListener listener) {
        ImageViewAware ImageViewAware = new ImageViewAware(view);
        // A null URL stays null and is caught by the empty check below; only non-null URLs go
        // through CDN translation.
        String url = u == null ? u : CdnUtils.translateImgUrl(u);
        synchronized (lock) {
            if (ImageViewAware != null) {
                if (listener != null) {
                    listener.onImageStart(url, ImageViewAware.getImageView());
                }
                Bitmap loading_bitmap = getLoadingBitmap(context, ImageViewAware, options);
                BitmapDrawable loading_drawable = new BitmapDrawable(getResources(context), loading_bitmap);
                // Empty URL: show the placeholder and clear the tag, so no load is started.
                if (TextUtils.isEmpty(url)) {
                    if (options.loadingScaleType != null) {
                        ImageViewAware.setScaleType(options.loadingScaleType);
                    }
                    ImageViewAware.setTag("");
                    ImageViewAware.setImageDrawable(loading_drawable);
                } else {
                    // The cache key comes from the URL together with the view and options, so the
                    // same URL at different target sizes can be cached separately.
                    String key = Utils.generateKey(url, ImageViewAware, options);
                    BitmapDrawable bitmapDrawable = null;
                    // The secondary cache is consulted only when the primary memory cache is
                    // turned off for these options.
                    if (options.useMemoryCache) {
                        bitmapDrawable = memoryCache.get(key);
                    } else if (options.useSecondaryCache) {
                        bitmapDrawable = memoryCache.getSecondary(key);
                    }
                    if (bitmapDrawable != null) {
                        if (options.displayScaleType != null) {
                            ImageViewAware.setScaleType(options.displayScaleType);
                        }
                        ImageViewAware.setTag("");
                        ImageViewAware.setImageDrawable(bitmapDrawable);
                        if (listener != null) {
                            listener.onImageSuccess(url, ImageViewAware.getImageView());
                        }
                    } else {
                        // A false return means the same URL is already loading into this view, so
                        // the view is left untouched and no duplicate task is queued.
                        if (cancelPotentialWork(url, ImageViewAware.getImageView())) {
                            if (options.loadingScaleType != null) {
                                ImageViewAware.setScaleType(options.loadingScaleType);
                            }
                            // 设置图片URL到Tag标签中
                            ImageViewAware.setTag(url);

                            // ListImageLoader转换大小的时候已经将候补的放到
                            // imageView中了
                            if (!(this instanceof ListImageLoader)) {
                                ImageViewAware.setImageDrawable(loading_drawable);
                            }
                            processBitmap(context, url, ImageViewAware, options, listener);
                        }
                    }
                }
            }
        }
    }

    protected abstract void processBitmap(Context context, String url, ImageViewAware ImageViewAware, ImageDisplayOptions options,
                                          OnImageLoaderListener listener);

    /**
     * Default lets every request through; ListImageLoader overrides this to cancel stale tasks or
     * skip duplicates.
     */
    protected boolean cancelPotentialWork(String url, ImageView imageView) {
        return true;
    }

}
