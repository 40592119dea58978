/*
 * Holds an ImageView only through a weak reference, so a background load does not keep the view
 * alive. Every accessor re-reads the reference and returns 0 or does nothing once the view is
 * gone.
 */
package cn.zenrevik.base.image;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 对 ImageView 的弱引用包装，视图被回收后各操作什么也不做
 */
public class ImageViewAware {

    private final WeakReference<ImageView> viewRef;

    public ImageViewAware(ImageView view) {
        this.viewRef = new WeakReference<ImageView>(view);
    }

    public ImageView getImageView() {
        return viewRef.get();
    }

    /**
     * The laid-out width, else the layout width when it is fixed, else 0.
     */
    public int getWidth() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        // Before layout, getWidth() is 0, so a positive fixed layout width is used instead.
        // MATCH_PARENT and WRAP_CONTENT are negative and fall through: width 0 with params.width
        // 300 gives 300, and with MATCH_PARENT it gives 0.
        int width = view.getWidth();
        if (width <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.width > 0) {
                width = params.width;
            }
        }
        return Math.max(width, 0);
    }

    /**
     * Uses the same rule as getWidth, applied to the height and the layout height.
     */
    public int getHeight() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        if (height <= 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && params.height > 0) {
                height = params.height;
            }
        }
        return Math.max(height, 0);
    }

    public void setImageDrawable(Drawable drawable) {
        ImageView view = viewRef.get();
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        ImageView view = viewRef.get();
        if (view != null) {
            view.setScaleType(scaleType);
        }
    }

    public void setTag(String tag) {
        ImageView view = viewRef.get();
        if (view != null) {
            view.setTag(tag);
        }
    }
}
