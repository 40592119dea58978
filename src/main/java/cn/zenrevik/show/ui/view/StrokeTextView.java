/*
 * TextView that draws outlined text. When a positive stroke width and a non-zero stroke color come
 * from its XML attributes, onDraw paints the text twice: first thickened in the stroke color, then
 * normally in the text color on top. The paint's width, style and color are restored between the
 * passes.
 */
package cn.zenrevik.show.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.R;

import java.lang.reflect.Field;

public class StrokeTextView
        extends TextView {
    private int strokeColor;
    private float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the attribute constructor exists, so the view is created with attributes; missing
        // attributes default to 0, which turns the outline off.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeWidth = a.getDimension(1, 0.0F);
        strokeColor = a.getColor(0, 0);
        a.recycle();
    }

    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // Writes the color TextView draws with directly. On any failure the stack trace is
            // printed and the stroke pass uses the current text color.
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.setInt(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void onDraw(Canvas canvas) {
        if (!(strokeWidth <= 0.0F) && (strokeColor != 0)) {
            TextPaint paint = getPaint();
            int mColor = getCurrentTextColor();
            float originalStrokeWidth = paint.getStrokeWidth();
            Paint.Style originalStyle = paint.getStyle();
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setTextColorUseReflection(mColor);
            paint.setStrokeWidth(originalStrokeWidth);
            paint.setStyle(originalStyle);
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
