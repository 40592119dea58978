/*
 * General background loader that runs each image task on its own pooled thread, with no queueing
 * or duplicate checks. Nothing in this class raises the pause flag, so its tasks go straight to
 * loading.
 */
package cn.zenrevik.base.image;

import android.content.Context;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccas.R;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台加载图片管理<br/>
 */
public class SimpleImageLoader extends ImageLoader {

	private ThreadPoolExecutor executor =null;//线程池管理
	
	/**
	 * No core threads, no thread cap, and a hand-off queue: each submitted task gets an idle
	 * thread or a new one. Idle threads exit after 60 seconds.
	 */
	protected SimpleImageLoader(){
		 SynchronousQueue<Runnable> queue=new SynchronousQueue<>();
		 executor = 
				 new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,  
		                    TimeUnit.SECONDS, queue); 
	}

	@Override
	protected ImageDisplayOptions getDefaultOptions() {
		return ImageDisplayOptions.createSimpleOptions(R.drawable.lyric_cover_loading);
	}

	/**
	 * Final, so subclasses such as GalleryImageLoader change only the options, not how work is
	 * scheduled.
	 */
	@Override
	protected final void processBitmap(Context context, String url,
			ImageViewAware ImageViewAware, ImageDisplayOptions options,
			OnImageLoaderListener listener) {
		if (executor == null) {
			LogMgr.warn("ImageLoader",
					"SimpleImageLoader [processBitmap] mExecutor is null");
			return;
		}
		ImageTask task = new ImageTask(context, url, ImageViewAware, options,
				listener, parameter);
		executor.execute(task);
	}

}
