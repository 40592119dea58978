/*
 * An ImageSpan built from a drawable that centres it vertically in the line. It also sizes the
 * line from the drawable's height in the same way as UrlImageSpan. Unlike that class, it draws
 * without checking for a recycled bitmap.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable b, int aligment) {
        super(b, aligment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Offsets the drawable by half the spare height, for example (60 - 40) / 2 = 10 for a
        // 60-high line and a 40-high drawable.
        int transY = top + (bottom - top - b.getBounds().bottom) / 2;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt _fm = paint.getFontMetricsInt();
            int fontHeight = _fm.bottom - _fm.top;
            int drHeight = rect.bottom - rect.top;

            // Places the line's ascent and descent a quarter of the font height either side of the
            // drawable's middle.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }
}
