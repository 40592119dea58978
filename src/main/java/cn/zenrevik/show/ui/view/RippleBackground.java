/*
 * Runs one endless linear animator whose value, phase, drives three circles spaced evenly in time.
 * Each frame invalidates, and onDraw paints the circles before the children are drawn. Stopping or
 * detaching cancels the animator, and the next draw paints nothing.
 */
package cn.zenrevik.show.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Layout that, while its animation runs, draws circles spreading out from its centre behind its
 * children and fading as they grow (three at a time, 3 s each).
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        // Without this call a ViewGroup skips onDraw, and no ripples would appear.
        setWillNotDraw(false);
    }

    public void startRippleAnimation() {
        // Calling start again while the animation runs does nothing.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The view is redrawn so the last frame's circles are cleared.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled when the view leaves the window.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The circles are a third of a cycle apart: at phase 0.5 their fractions are 0.5,
            // 0.833 and 0.167.
            float p = (phase + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls from 80 at the centre to 0 at full size; a fraction of 0.5 gives 40.
            paint.setAlpha((int) (80 * (1f - p)));
            canvas.drawCircle(cx, cy, maxRadius * p, paint);
        }
    }
}
