/*
 * An ImageSpan that draws its drawable as a badge and then paints a short text label on top of it.
 * The label's paint and its single-line StaticLayout are built once in the constructor, so draw
 * only positions and paints them. getSize reserves the drawable's right bound as the width and
 * reshapes the line's font metrics around the drawable's middle.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import cn.zenrevik.jx.base.utils.DensityUtil;
import cn.zenrevik.base.util.StringUtils;

public class FFImageSpan extends ImageSpan {
	private final StaticLayout textLayout;
	private final TextPaint textPaint;
	private final float paddingX;
	private final float offsetY;
	private final int textSize;
	private int textColor=0;
	private String text="真爱";
	public FFImageSpan(Context context,String text, int textColor,Drawable d, int verticalAlignment) {
		super(d, verticalAlignment);
		if(StringUtils.isNotEmpty(text)) this.text = text;
		// A textColor of 0 counts as unset and keeps the field's default of 0.
		if(textColor!=0) this.textColor=textColor;
		textSize = DensityUtil.sp2px(context, 8.0f);
		paddingX = DensityUtil.dip2px(context, 9.0f);
		offsetY = DensityUtil.dip2px(context, 3.0f);
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(this.textColor);
		textPaint.setTextSize(textSize);
		float desiredWidth = Layout.getDesiredWidth(this.text, 0, this.text.length(), this.textPaint);
		// The layout width is desiredWidth + 1, cast to int, which is never less than the text
		// needs, so the label stays on one line.
		textLayout = new StaticLayout(this.text, this.textPaint, (int) (desiredWidth + 1), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text,int start, int end,float x, int top,int y, int bottom, Paint paint) {
		//画图片
		Drawable dr = getDrawable();
		canvas.save();
        // Centres the drawable in the line, using bounds.bottom as its height. For top 0, bottom
        // 40 and a 20 px drawable: (40 - 20) / 2 + 0 = 10.
        int transY = ((bottom-top)-dr.getBounds().bottom)/2+top;//获取到需要变换的y像素值
        canvas.translate(x, transY);//位移到我们绘制图片的位置
        dr.draw(canvas);//绘制
        canvas.restore();//取消位移
        
        //画文字
        Rect rect = new Rect();
		// Uses textPaint, the paint the label is drawn with, so the height used for centring comes
		// from the label's text size.
		textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		int h = rect.height();
		canvas.save();
		// offsetY moves the label down by half its value. For top 0, bottom 40, h 10 and offsetY
		// 6: (40 - 10 + 6) / 2 = 18.
		float textY = (bottom - top - h + offsetY) / 2 + top;
		// The label starts two paddingX to the right of the span's x.
		canvas.translate(paddingX*2 + x, textY);
		this.textLayout.draw(canvas);
		canvas.restore();
	}
	
	@Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
            	Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            	int fontHeight = fmPaint.bottom - fmPaint.top;
            	int drHeight = rect.bottom - rect.top;
            	// With drHeight 40 and fontHeight 20: top = 20 - 5 = 15 and bottom = 20 + 5 = 25.
            	// That gives ascent and top -25, descent and bottom 15, so the line is sized
            	// around the drawable's middle.
            	int top = drHeight/2 - fontHeight/4;
            	int bottom = drHeight/2 + fontHeight/4;
            	fm.ascent = -bottom;
            	fm.top = -bottom;
            	fm.bottom = top;
            	fm.descent = top;
            }
            // The width is the right bound, which equals the drawable's width only when its left
            // bound is 0.
            return rect.right;
	}
}
