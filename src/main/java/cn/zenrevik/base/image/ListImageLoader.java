/*
 * Loader for list rows: image work runs on a small fixed pool, and the shared pause flag is raised
 * while the list scrolls and cleared when it goes idle. Each queued task sits inside an
 * AsyncDrawable on its view. A later display() on the same view can then find the task through
 * getTask() and either cancel it or skip a duplicate.
 */
package cn.zenrevik.base.image;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccas.R;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ListImageLoader extends ImageLoader {

    private ThreadPoolExecutor executor = null;// 线程池管理

    public ListImageLoader() {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // Two workers on higher API levels, one otherwise. The queue is unbounded, so extra
        // requests wait rather than being rejected.
        if (Utils.isHighApiLevel()) {
            executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, queue);
        } else {
            executor = new ThreadPoolExecutor(1, 1, 0L,
                    TimeUnit.MILLISECONDS, queue);
        }
    }

    @Override
    protected ImageDisplayOptions getDefaultOptions() {
        return ImageDisplayOptions.createListOptions(R.drawable.lyric_cover_loading);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            onScrollState(scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Any state other than idle pauses loading. On idle the flag is cleared and every waiting task
     * is woken. notifyAll() is legal here only because lock and parameter.getLock() are the same
     * object, and it is held by this synchronized block.
     */
    @SuppressWarnings("deprecation")
	public void onScrollState(int scrollState) {
        // 根据ListView的滚动状态控制视图的加载策略
        synchronized (lock) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                parameter.setPaused(false);
                parameter.getLock().notifyAll();

            } else {
                parameter.setPaused(true);
            }
        }
    }

    @Override
    protected void processBitmap(Context context, String url,
                                          ImageViewAware ImageViewAware, ImageDisplayOptions cfg,
                                          OnImageLoaderListener listener) {
        if (executor == null) {
            LogMgr.error("ImageLoader",
                    "ListImageLoader [processBitmap] mExecutor is null");
            return;
        }

        if (executor.getQueue().contains(url)) {
            LogMgr.info("ImageLoader",
                    "ListImageLoader [processBitmap] url is in queue:" + url);
            return;
        }
        // Wrapping the task in the placeholder drawable is what lets getTask() find it when the
        // view is reused for another URL.
        ImageTask task = new ImageTask(context, url,
                ImageViewAware, cfg, listener, parameter);
        ImageLoader$AsyncDrawable imageDrawable = new ImageLoader$AsyncDrawable(
                getResources(context),
                getLoadingBitmap(context, ImageViewAware, cfg), task);
        if (ImageViewAware != null) {
            ImageViewAware.setImageDrawable(imageDrawable);
        }

        // The task is submitted after the drawable is installed, so a display() call on the same
        // view sees the task before the task can finish.
        executor.execute(task);
    }

    /**
     * display() calls this before it writes the new tag, so the view's tag still holds the
     * previous URL. For example, if a row was loading "a" and is now asked for "b", the tag "a"
     * differs from "b", so the old task is cancelled, removed from the queue if still waiting, and
     * true lets the new load start. Asking for "a" again while it is running returns false.
     */
    @Override
    protected boolean cancelPotentialWork(String url,
                                             ImageView imageView) {
        boolean check = true;
        ImageTask task = getTask(imageView);
        if (task != null) {
            if (!url.equals(imageView.getTag())
                    || task.isCancelled()) {
                task.cancel();
                boolean flag = executor.remove(task);
                LogMgr.info("ImageLoader", "ListImageLoader [cancelPotentialWork] "
                        + flag);
            } else {
                check = false;
                LogMgr.info("ImageLoader",
                        "ListImageLoader [cancelPotentialWork] the thread is processing");
            }

        }

        return check;
    }

}
