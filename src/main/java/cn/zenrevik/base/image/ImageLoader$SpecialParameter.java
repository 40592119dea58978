/*
 * Holds the state that a loader shares with its tasks: one lock object, the memory cache and a
 * pause flag. Loaders flip the flag while a list scrolls, and tasks wait on the same lock until it
 * clears. Both sides take that lock to read or write the flag.
 */
package cn.zenrevik.base.image;

import android.content.Context;
import android.content.res.Resources;

/**
 * ImageLoader与ImageTask之间共享的暂停状态、锁和缓存
 */
public final class ImageLoader$SpecialParameter {
    // 低分率的Bitmap缓存对象
    private ImageCache cache;

    // 操作对象，包括加载和暂停
    private Object lock;

    // 是否暂停加载.由ImageLoader和ImageTask中同时操作
    private volatile boolean paused;

    public ImageLoader$SpecialParameter(Object lock, ImageCache cache) {
        this.cache = cache;
        this.lock = lock;
    }

    public Resources getResources(Context context) {
        return context.getResources();
    }

    /**
     * 设置暂停
     */
    public void setPaused(boolean paused) {
        // Writing under the lock lets a caller that also calls notifyAll() on the lock hand the
        // new value to waiting tasks in one step.
        synchronized (lock) {
            this.paused = paused;
        }
    }

    /**
     * 是否暂停加载
     */
    public boolean isPaused() {
        // Reading under the same lock keeps this check consistent with the wait loop in
        // ImageTask.run(), which holds the lock while it tests the flag.
        boolean temp = false;
        synchronized (lock) {
            temp = this.paused;
        }
        return temp;
    }

    /**
     * 获取操作对象，包括加载和暂停
     */
    public Object getLock() {
        return lock;
    }

    /**
     * 低分率的Bitmap缓存对象
     */
    public ImageCache getCache() {
        return cache;
    }

}
