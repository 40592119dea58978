/*
 * Draws a loading spinner made of four evenly spaced arcs with round caps, and turns them as the
 * animation advances. The animator in LoadingRenderer passes a progress value from 0 to 1 to
 * computeRender, which stores a rotation angle. draw then reads that angle, together with the
 * bounds set by the host drawable, to stroke each arc. Instances come only from the nested
 * Builder, which carries the color into the private constructor.
 */
package cn.zenrevik.base.uilib.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 齿轮式加载动画：一圈均匀分布的圆弧（齿）绕中心转动，每个周期转过一个齿距
 */
public class GearLoadingRenderer extends LoadingRenderer {
    private static final int GEAR_COUNT = 4;
    /**
     * Sweep of each arc in degrees. Four arcs are spaced 90 degrees apart, so this leaves a 45
     * degree gap between neighbours.
     */
    private static final float GEAR_SWEEP = 45.0f;
    private static final float STROKE_WIDTH_DP = 4.0f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTempBounds = new RectF();
    private final float mStrokeWidth;
    private float mRotation;

    private GearLoadingRenderer(Context context, int color) {
        super(context);
        // Stroke width in pixels; 4dp at density 2.0 gives 8px. draw also uses it to inset the arc
        // bounds so the stroke is not clipped at the edges.
        mStrokeWidth = STROKE_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(color);
    }

    @Override
    protected void draw(Canvas canvas) {
        int saveCount = canvas.save();
        mTempBounds.set(mDrawableBounds);
        // Insets by half the stroke so the stroke stays inside the bounds, and shrinks the longer
        // side so the arcs lie on a circle. For example, 100x60 bounds with an 8px stroke give an
        // inset of 4+20=24 horizontally and 4 vertically, leaving a 52x52 square.
        float inset = mStrokeWidth / 2 + Math.abs(mDrawableBounds.width() - mDrawableBounds.height()) / 2;
        if (mDrawableBounds.width() >= mDrawableBounds.height()) {
            mTempBounds.inset(inset, mStrokeWidth / 2);
        } else {
            mTempBounds.inset(mStrokeWidth / 2, inset);
        }
        float gap = 360.0f / GEAR_COUNT;
        for (int i = 0; i < GEAR_COUNT; i++) {
            canvas.drawArc(mTempBounds, mRotation + i * gap, GEAR_SWEEP, false, mPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void computeRender(float renderProgress) {
        // One cycle turns the gear by one pitch of 90 degrees, so progress 0.5 gives 45 degrees.
        // Because the pattern repeats every 90 degrees, the jump back to 0 when the animator
        // restarts cannot be seen.
        mRotation = renderProgress * 360.0f / GEAR_COUNT;
    }

    @Override
    protected void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    protected void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    protected void reset() {
        mRotation = 0;
    }

    public static class Builder {
        private final Context mContext;
        private int mColor = 0xFF666666;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setColor(int color) {
            this.mColor = color;
            return this;
        }

        public GearLoadingRenderer build() {
            return new GearLoadingRenderer(mContext, mColor);
        }
    }
}
