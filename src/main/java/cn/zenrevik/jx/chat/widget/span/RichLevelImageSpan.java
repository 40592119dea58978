/*
 * An ImageSpan that draws a bitmap drawable centred in the line and can draw it mostly
 * desaturated. draw and getSize both call getDrawable each time, so a subclass can swap the
 * picture by overriding getDrawable.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class RichLevelImageSpan extends ImageSpan {
	/**
	 * Read on every draw, so a change shows at the text's next redraw.
	 */
	private boolean grayed = false;
    public RichLevelImageSpan(Context context,int resourceId) {
    	super(context,resourceId);
    }
    
    public RichLevelImageSpan(Drawable drawable){
         super(drawable);
    }
    
    public void setGrayed(boolean grayed){
    	this.grayed = grayed;
    }
    public boolean isGrayed(){
    	return grayed;
    }
    
  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
  	Drawable b = getDrawable();
  	// Only a BitmapDrawable with a non-recycled bitmap is drawn; any other drawable draws nothing.
  	if (b != null && b instanceof BitmapDrawable){
  		Bitmap bitmap = ((BitmapDrawable)b).getBitmap();
  		if(bitmap != null && !bitmap.isRecycled()){
  			//set saturation to 0.15f
  			if(isGrayed()){
  				ColorMatrix colorMatrix = new ColorMatrix();
  				// Saturation runs from 0 (grey) to 1 (unchanged), so 0.15 leaves little colour.
  				// The filter is set on the paint passed in by the caller.
  				colorMatrix.setSaturation(0.15f);
  				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
  				paint.setColorFilter(colorMatrixFilter);
  			}
  			// The bitmap is scaled to the drawable's right and bottom bounds on each draw, so the
  			// bounds set on the drawable decide the drawn size.
  			Bitmap scaleBtimap = Bitmap.createScaledBitmap((Bitmap)bitmap, b.getBounds().right, b.getBounds().bottom, true);
  			canvas.save();
  			int transY = ((bottom-top)-b.getBounds().bottom)/2+top;//获取到需要变换的y像素值
  	        canvas.translate(x, transY);//位移到我们绘制图片的位置
  	        canvas.drawBitmap(scaleBtimap, 0, 0, paint);//绘制
  	        canvas.restore();//取消位移
  		}
  	}
  }
  

  @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
            	Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            	int fontHeight = fmPaint.bottom - fmPaint.top;
            	int drHeight = rect.bottom - rect.top;
            	// The line runs from half the drawable's height plus a quarter of the font height
            	// above the baseline to that half minus the quarter below it. For example,
            	// drHeight 40 and fontHeight 20 give ascent -25 and descent 15.
            	int top = drHeight/2 - fontHeight/4;
            	int bottom = drHeight/2 + fontHeight/4;
            	fm.ascent = -bottom;
            	fm.top = -bottom;
            	fm.bottom = top;
            	fm.descent = top;
            }
            return rect.right;
    }
  
}
