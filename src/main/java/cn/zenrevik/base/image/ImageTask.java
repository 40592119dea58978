/*
 * Background job that turns one image URL into a drawable for one view. It waits while the shared
 * pause flag is set, then decodes from the small-picture disk cache. If that yields nothing, it
 * downloads into that cache (retrying once on failure) and decodes again. A successful result is
 * stored in the memory cache, and the outcome is posted back through MessageManager, where the
 * view is updated only if the task was not cancelled. The listener hears start, then success or
 * failure, in that order.
 */
package cn.zenrevik.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: 异步加载图片，生成BitmapDrawable显示等 <br/>
 */
public final class ImageTask implements Runnable {

    String url; // 原图片地址

    ImageViewAware aware;

    ImageDisplayOptions options; // 加载参数

    OnImageLoaderListener listener; // 加载监听

    private ImageLoader$SpecialParameter parameter; // 特殊参数

    /**
     * Set from any thread by cancel(); the task checks it between steps rather than being
     * interrupted.
     */
    private final AtomicBoolean cancelled;// 终止操作变量

    int targetWidth; // 图控件参照宽度

    int targetHeight;//图部标参照高度

    private Resources resources;

    String errorMessage;// 错误信息

    public ImageTask(Context context, String url, ImageViewAware ImageViewAware, ImageDisplayOptions options,
                     OnImageLoaderListener listener, ImageLoader$SpecialParameter parameter) {
        super();
        this.url = url;
        this.options = options;
        this.listener = listener;
        this.parameter = parameter;
        this.cancelled = new AtomicBoolean();
        this.aware = ImageViewAware;
        this.resources = parameter.getResources(context);

        // A null URL is normalised to "" so later isEmpty checks and cache lookups don't see null.
        if (TextUtils.isEmpty(this.url)) {
            this.url = "";
        }
        this.errorMessage = "";
        // 计算目标宽高
        this.targetWidth = Utils.getTargetWidth(ImageViewAware, options);
        this.targetHeight = Utils.getTargetHeight(ImageViewAware, options);
    }

    /**
     * Decodes the freshly downloaded file at the target size. If the task is cancelled, or
     * decoding runs out of memory, the passed-in bitmap (null from run()) comes back unchanged.
     */
    private Bitmap loadFromCache(Bitmap bitmap) {
        if (!isCancelled()) {
            String folder = CacheMgr.getInstance().getFilePath("SMALLPIC_CACHE", url);

            try {
                bitmap = BitmapUtils.decodeSampledBitmapFromFile(folder,
                        targetWidth, targetHeight);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                errorMessage = "decodeSampledBitmapFromFile OOM";
            }
        }
        return bitmap;
    }

    /**
     * download:下载 <br/>
     */
    private int download() {
        int state = 0;
        // Returns 0 without a request when cancelled or the network check fails, 1 after a
        // successful response has been written to the disk cache, and -1 on a failed or null
        // response.
        if (isCancelled() || NetworkStateUtil.isOnlyWifiConnect() || !NetworkStateUtil.isAvaliable()) {
            errorMessage = "no network or onlyWifi";
        } else {
            HttpSession session = new HttpSession();
            // Three-second timeout (3 * 1000 ms), keeping a stalled request from holding a pool
            // thread for long.
            session.setTimeout(3 * 1000);
            HttpResult res = session.get(url);
            if (res != null && res.isOk()) {
                state = 1; // success
                CacheMgr.getInstance().cache("SMALLPIC_CACHE", 3600, 72, url,
                        res.data);
            } else {
                state = -1;
                if (res != null) {
                    errorMessage = res.errorDescription;
                }
            }
        }
        return state;
    }

    /**
     * 设置终止操作变量为True
     */
    public void cancel() {
        this.cancelled.set(true);
    }

    /**
     * @return cancel标识
     */
    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void run() {
        // Posted rather than called directly, so the listener runs outside this worker thread.
        if (listener != null) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    listener.onImageStart(url, aware.getImageView());
                }
            });
        }
        // Holds the shared lock while paused and sleeps in wait(), which releases it.
        // ListImageLoader.onScrollState() wakes the task with notifyAll() on the same lock once
        // scrolling stops. cancel() alone does not wake a waiting task. Interrupts are swallowed,
        // so the loop just re-checks its condition.
        synchronized (parameter.getLock()) {
            // 列表滚动时暂停加载
            while (parameter.isPaused() && !isCancelled()) {
                try {
                    parameter.getLock().wait();
                } catch ( InterruptedException e) {
                }
            }
        }
        String folder = CacheMgr.getInstance().getFilePath("SMALLPIC_CACHE", url);
        Bitmap bitmap = null;

        // Disk cache first; a file that exists but fails to decode (null result) falls through to
        // a download below.
        if (!TextUtils.isEmpty(folder) && new File(folder).exists()) {
            if (!isCancelled()) {
                try {
                    bitmap = BitmapUtils.decodeSampledBitmapFromFile(folder,
                            targetWidth, targetHeight);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    errorMessage = "decodeSampledBitmapFromFile OOM";
                    LogMgr.warn("ImageLoader", errorMessage + "-->" + url);
                    // On OutOfMemoryError here the task ends without posting any callback, so the
                    // listener gets neither success nor failure.
                    return;
                }
            }

        }
        // Status 0 (cancelled or no usable network) skips the retry. Only -1 triggers one more
        // attempt, so at most two downloads happen per task.
        if (!TextUtils.isEmpty(url)) {
            if (bitmap == null) {
                int status = download();
                if (status == 1) {
                    // 从本地加载
                    bitmap = loadFromCache(bitmap);
                } else if (status == -1) {
                    LogMgr.warn("ImageLoader", "startHttpSession again:"
                            + url);
                    // 网络状态不好的时候，重新下载一次
                    status = download();
                    if (status == 1) {
                        bitmap = loadFromCache(bitmap);
                    }
                }
            }
        }
        BitmapDrawable bitmapDrawable = null;
        if (bitmap != null) {
            // On lower API levels a RecyclingBitmapDrawable is used instead of a plain
            // BitmapDrawable.
            if (Utils.isHighApiLevel()) {
                bitmapDrawable = new BitmapDrawable(resources, bitmap);
            } else {
                bitmapDrawable = new RecyclingBitmapDrawable(resources, bitmap);
            }
            String memoryKey = Utils.generateKey(url, aware, options);
            // Stored under the same key and cache choice as display() reads: primary when enabled,
            // otherwise the secondary cache.
            if (parameter.getCache() != null && options.useMemoryCache) {
                parameter.getCache().put(memoryKey, bitmapDrawable);
            } else if (parameter.getCache() != null && options.useSecondaryCache) {
                parameter.getCache().putSecondary(memoryKey, bitmapDrawable);
            }
        }
        final BitmapDrawable returnBitmap = bitmapDrawable;
        // The view is changed only for tasks that were not cancelled, so a stale result cannot
        // overwrite a recycled row. The listener is notified either way.
        MessageManager.getInstance().post(new MessageManager.Runner() {
            @Override
            public void call() {
                if (returnBitmap == null) {
                    // no bitmap
                    if (!ImageTask.this.isCancelled()) {
                        aware.setTag("");
                    }
                    if (listener != null) {
                        listener.onImageFailed(url,
                                aware.getImageView(), errorMessage);
                    }
                } else {
                    if (!ImageTask.this.isCancelled()) {
                        aware.setImageDrawable(returnBitmap);
                    }
                    if (listener != null) {
                        listener.onImageSuccess(url, aware.getImageView());
                    }
                }

            }
        });

    }
}
