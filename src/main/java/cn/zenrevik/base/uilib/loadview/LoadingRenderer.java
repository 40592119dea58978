/*
 * Base class for loading animations, driven by one linear ValueAnimator that runs from 0 to 1 over
 * mDuration and repeats. Each update calls the subclass's computeRender with that fraction, then
 * invalidates through the callback set by the host drawable. start resets to the first frame and
 * attaches the update listener; stop detaches it and ends the animator, so no frames are computed
 * while stopped. draw works inside mDrawableBounds, which stays empty until setBounds is called.
 */
package cn.zenrevik.base.uilib.loadview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画的绘制者：一个循环的 ValueAnimator 驱动 computeRender，draw 画出当前帧；
 * 每帧通过 Drawable.Callback 让所在的 LoadingDrawable 重绘。
 */
public abstract class LoadingRenderer {
    /**
     * Length of one animation cycle in milliseconds, and the default for mDuration.
     */
    private static final long ANIMATION_DURATION = 1333;
    /**
     * Default intrinsic size in dp, converted to pixels in the constructor; 56dp at density 3.0
     * gives 168px.
     */
    private static final float DEFAULT_SIZE = 56.0f;

    protected final RectF mDrawableBounds = new RectF();
    protected long mDuration = ANIMATION_DURATION;
    protected float mWidth;
    protected float mHeight;

    private Drawable.Callback mCallback;
    private ValueAnimator mRenderAnimator;

    /**
     * Added on start and removed on stop, so updates produce frames only while the animation is
     * running.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    computeRender((float) animation.getAnimatedValue());
                    invalidateSelf();
                }
            };

    public LoadingRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = DEFAULT_SIZE * density;
        mHeight = DEFAULT_SIZE * density;
        // The animator is built once here. start reapplies the duration and repeat count because
        // stop sets both to zero.
        setupAnimators();
    }

    /**
     * Draws the current frame inside mDrawableBounds.
     */
    protected abstract void draw(Canvas canvas);

    /**
     * Moves the animation to the fraction (0..1) of one cycle.
     */
    protected abstract void computeRender(float renderProgress);

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter cf);

    /**
     * Back to the first frame when stopped.
     */
    protected abstract void reset();

    protected void addRenderListener(Animator.AnimatorListener animatorListener) {
        mRenderAnimator.addListener(animatorListener);
    }

    void start() {
        // reset comes first so the animation begins from the first frame rather than from where it
        // stopped.
        reset();
        mRenderAnimator.addUpdateListener(mAnimatorUpdateListener);
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setDuration(mDuration);
        mRenderAnimator.start();
    }

    void stop() {
        mRenderAnimator.removeUpdateListener(mAnimatorUpdateListener);
        // With repeat count and duration set to zero, end jumps straight to the final value. The
        // update listener is already removed at that point, so no last frame is computed.
        mRenderAnimator.setRepeatCount(0);
        mRenderAnimator.setDuration(0);
        mRenderAnimator.end();
    }

    boolean isRunning() {
        return mRenderAnimator.isRunning();
    }

    void setCallback(Drawable.Callback callback) {
        this.mCallback = callback;
    }

    void setBounds(Rect bounds) {
        mDrawableBounds.set(bounds);
    }

    int getIntrinsicWidth() {
        return (int) mWidth;
    }

    int getIntrinsicHeight() {
        return (int) mHeight;
    }

    private void setupAnimators() {
        mRenderAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRenderAnimator.setDuration(mDuration);
        mRenderAnimator.setInterpolator(new LinearInterpolator());
    }

    private void invalidateSelf() {
        if (mCallback != null) {
            // Passes null as the drawable, which LoadingDrawable's callback ignores before
            // invalidating itself. Without a callback, frames are still computed but nothing is
            // redrawn.
            mCallback.invalidateDrawable(null);
        }
    }
}
