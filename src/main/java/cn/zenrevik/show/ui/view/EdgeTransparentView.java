/*
 * Fades the top edge of every child to transparent. Each child is drawn into its own offscreen
 * layer, then a vertical gradient rectangle is drawn over it with a DST_OUT paint that erases the
 * child in proportion to the gradient's alpha. The gradient is built when the view is sized, and
 * drawChild paints the rectangle drawSize pixels tall across the measured width.
 */
package cn.zenrevik.show.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EdgeTransparentView
        extends FrameLayout {
    /**
     * Fill paint in DST_OUT mode: where the gradient has alpha the child is removed, and where it
     * reaches color 0 (no alpha) the child stays.
     */
    private Paint mPaint;
    private int position;
    private float drawSize;
    private int topMask = 1;
    private int[] mGradientColors = new int[]{-16777216, 0};
    private float[] mGradientPosition = new float[]{0.0F, 1.0F};
    private int mWidth;
    private int mHeight;

    public EdgeTransparentView(Context context) {
        this(context, null);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeTransparentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mPaint = new Paint(1);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.position = 0;
        this.drawSize = 200.0F;
    }

    /**
     * The gradient runs from y=0 to y=drawSize and is rebuilt only in onSizeChanged, so it keeps
     * the drawSize in effect at that moment.
     */
    private void initShader() {
        this.mPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, this.drawSize, this.mGradientColors, this.mGradientPosition, Shader.TileMode.CLAMP));
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The layer confines the erase to this child's pixels; without it DST_OUT would also clear
        // whatever the parent had already drawn beneath.
        int sc = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        boolean rect = super.drawChild(canvas, child, drawingTime);
        // position starts at 0 and nothing here changes it, so this branch runs for every child.
        if ((this.position == 0) || ((this.position & this.topMask) != 0)) {
            canvas.drawRect(0.0F, 0.0F, this.mWidth, this.drawSize, this.mPaint);
        }
        canvas.restoreToCount(sc);
        return rect;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initShader();
        this.mWidth = getWidth();
        this.mHeight = getHeight();
    }

    public void setDrawSize(float drawSize) {
        this.drawSize = drawSize;
    }
}
