/*
 * A RelativeLayout that rounds each of its four corners separately by clipping all of its drawing,
 * background and children alike, to a rounded-rectangle path. setRadius stores the radii and asks
 * for a redraw. draw rebuilds the path from the current size on every pass, so the clip follows
 * size changes. When no radius is positive, the view draws like a plain RelativeLayout.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 列表项的背景容器，按四个角各自的半径裁成圆角（背景和子视图都裁）。
 * 背景色通常由封面取色得到，取不到时用 getDefoutColor。
 */
public class RootItemView extends RelativeLayout {

    private static final int DEFAULT_COLOR = Color.parseColor("#FF3A3F4B");

    /**
     * Holds eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, which is what Path.addRoundRect expects. Both values of each pair
     * are set equal.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RootItemView(Context context) {
        super(context);
    }

    public RootItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getDefoutColor() {
        return DEFAULT_COLOR;
    }

    /**
     * 左上、右上、右下、左下四个角的半径（像素）。
     */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    private boolean hasRadius() {
        for (float r : radii) {
            if (r > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Skips building the path and clipping when every corner is square.
        if (!hasRadius()) {
            super.draw(canvas);
            return;
        }
        // save and restoreToCount bracket the clip, so it does not carry over to whatever the
        // parent draws after this view.
        int save = canvas.save();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
