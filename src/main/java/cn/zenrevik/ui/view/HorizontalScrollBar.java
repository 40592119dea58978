/*
 * Draws a horizontal scrollbar: a red rounded track over the full view and a yellow rounded thumb
 * one third as wide on top. Both rectangles are rebuilt on each measure, and scrollBy shifts only
 * the thumb.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalScrollBar extends View{

    private int backgroundSolidColor = Color.RED;
    private int forgroundSolidColor = Color.YELLOW;

    private RectF backgroundRect = new RectF();
    private RectF forgroundRect = new RectF();

    private Paint paint = new Paint();

    private float raduis = 0;

    public HorizontalScrollBar(Context context) {
        super(context);
    }

    public HorizontalScrollBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is drawn first so the thumb paints over it.
        paint.setColor(backgroundSolidColor);
        canvas.drawRoundRect(backgroundRect, raduis, raduis, paint);
        paint.setColor(forgroundSolidColor);
        canvas.drawRoundRect(forgroundRect, raduis, raduis, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        backgroundRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The thumb is a third of the measured width, so a 300 px wide view gives a thumb from 0
        // to 100. A re-measure puts it back at the left edge and drops any scroll offset.
        forgroundRect.set(0, 0, getMeasuredWidth()/3, getMeasuredHeight());

        // The corner radius is in pixels, not dp.
        raduis = 3;
    }

    /**
     * 将前景条水平移动dx
     */
    public void scrollBy(float dx) {
        // Nothing clamps dx, so the thumb can be moved past either end of the track.
        forgroundRect.left += dx;
        forgroundRect.right += dx;
        // postInvalidate lets this be called from a non-UI thread.
        postInvalidate();
    }
}
