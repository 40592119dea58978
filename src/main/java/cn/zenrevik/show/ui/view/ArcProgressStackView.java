/*
 * Draws concentric rings, each a full background circle with a progress arc over it. Every ring is
 * tweened from lastProgress to progress as fraction goes from 0 to 1. Callers change values
 * through Model.setProgress and then call animateProgress, and onDraw reads fraction and both
 * progress values on each frame. While fraction stays at its initial 1, a redraw shows the current
 * progress directly.
 */
package cn.zenrevik.show.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Concentric progress rings, one per model, the first outermost. Each ring is drawn from the top,
 * clockwise, over progress percent of the circle; animateProgress moves every ring from its
 * previous progress to its current one.
 */
public class ArcProgressStackView extends View {

    /** One ring: its progress in percent (0..100), background and progress colours. */
    public static class Model {
        private String title;
        private float progress;
        private float lastProgress;
        private int bgColor;
        private int color;

        public Model(String title, float progress, int bgColor, int color) {
            this.title = title;
            this.progress = progress;
            // Starting the two values equal means a new model does not move on its first
            // animation.
            this.lastProgress = progress;
            this.bgColor = bgColor;
            this.color = color;
        }

        /** The progress the next animateProgress starts from becomes the current one. */
        public void setProgress(float progress) {
            // Only the value before the last call is kept. Two calls in a row before
            // animateProgress animate from the middle value, not from the older one.
            this.lastProgress = this.progress;
            // Values are clamped, so 150 is stored as 100 and -5 as 0.
            this.progress = Math.max(0, Math.min(100, progress));
        }

        public float getProgress() {
            return progress;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<Model> models = new ArrayList<Model>();
    private ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;
    private long animationDuration = 350;
    private float fraction = 1f;
    private float strokeWidth;

    public ArcProgressStackView(Context context) {
        this(context, null);
    }

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setModels(List<Model> models) {
        // A null list becomes empty. The list passed in is kept as it is and returned by
        // getModels.
        this.models = models == null ? new ArrayList<Model>() : models;
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void animateProgress() {
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (animatorListener != null) {
            // The listener is added to each new animator, so a listener set later applies only
            // from the next animateProgress.
            animator.addListener(animatorListener);
        }
        // Fraction is reset before start, so the first frame draws from lastProgress even if an
        // earlier animation was cancelled midway.
        fraction = 0f;
        animator.start();
    }

    /** Stops a running animation where it is. */
    public void cancel() {
        if (animator != null) {
            // Fraction keeps the value of the last frame, so later redraws show the rings part-way
            // until the next animateProgress.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rings fit a square whose side is the smaller content dimension, centred along the
        // other one.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            // Ring i is centred half a stroke plus 1.5 strokes per ring in from the square's edge,
            // which leaves half a stroke between rings. With a 6 px stroke the insets are 3, 12
            // and 21 px.
            float inset = strokeWidth / 2 + i * strokeWidth * 1.5f;
            rect.set(left + inset, top + inset, left + size - inset, top + size - inset);
            // Once the square is too small for a ring, that ring and every inner ring are skipped.
            if (rect.width() <= 0) {
                break;
            }
            paint.setColor(model.bgColor);
            canvas.drawArc(rect, 0, 360, false, paint);
            // Example: lastProgress 20, progress 80 and fraction 0.5 give 50. The arc is then
            // drawn from -90 degrees (twelve o'clock) with a sweep of 180.
            float progress = model.lastProgress + (model.progress - model.lastProgress) * fraction;
            paint.setColor(model.color);
            canvas.drawArc(rect, -90, 360 * progress / 100f, false, paint);
        }
    }
}
