/*
 * A placeholder BitmapDrawable that also refers to the ImageTask loading an image for its view,
 * holding that task only through a weak reference.
 */
package cn.zenrevik.base.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * 加载中显示的占位图，记着为这个视图加载图片的任务，以便下次显示时找到并取消它
 */
public class ImageLoader$AsyncDrawable extends BitmapDrawable {

    private final WeakReference<ImageTask> taskRef;

    public ImageLoader$AsyncDrawable(Resources res, Bitmap bitmap, ImageTask task) {
        super(res, bitmap);
        this.taskRef = new WeakReference<ImageTask>(task);
    }

    public ImageTask getImageTask() {
        // This is null once the task has been garbage collected, so callers must check it before
        // cancelling.
        return taskRef.get();
    }
}
