/*
 * Wraps a LoadingRenderer so it can be used wherever a Drawable is expected, and started or
 * stopped through Animatable. The constructor installs a callback on the renderer, so each frame
 * the renderer reports becomes an invalidateSelf on this drawable. Bounds, alpha, color filter,
 * start and stop, and intrinsic size are passed straight through to the renderer.
 */
package cn.zenrevik.base.uilib.loadview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * 把 LoadingRenderer 的动画显示为一个可启停的 Drawable
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingRenderer mLoadingRender;

    /**
     * Relays the renderer's requests to this drawable's own callback. The renderer passes null as
     * the drawable argument, and these methods ignore it.
     */
    private final Callback mCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public LoadingDrawable(LoadingRenderer loadingRender) {
        this.mLoadingRender = loadingRender;
        this.mLoadingRender.setCallback(mCallback);
    }

    /**
     * The renderer keeps its own copy of the bounds, so it must be updated here or draw would use
     * stale or empty bounds.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mLoadingRender.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips drawing while no bounds have been set, for example before layout.
        if (!getBounds().isEmpty()) {
            mLoadingRender.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mLoadingRender.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mLoadingRender.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the renderer draws.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mLoadingRender.start();
    }

    @Override
    public void stop() {
        mLoadingRender.stop();
    }

    @Override
    public boolean isRunning() {
        return mLoadingRender.isRunning();
    }

    @Override
    public int getIntrinsicHeight() {
        return mLoadingRender.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mLoadingRender.getIntrinsicWidth();
    }
}
