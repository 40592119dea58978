/*
 * An image span that switches between two frames once a second: a head-frame picture alone, and
 * that picture with a star icon drawn over it. loadFrames builds both frames and posts
 * frameRunnable. Each run advances frameIndex, invalidates the TextView so getDrawable returns the
 * new frame, and posts itself again. When the row is null, has no parent or has isGifPlay false,
 * the run calls release instead, which ends the loop and drops the frames, handler and row.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.widget.chatrow.ChatRow;

import java.util.ArrayList;

public class StarImageSpan extends RichLevelImageSpan {
	ChatRow chatRow;
	/**
	 * Null until loadFrames succeeds and again after release; while null, getDrawable returns the
	 * default picture.
	 */
	ArrayList frames;
	final TextView textView;
	Handler handler;
	private int height,width;
    int frameIndex=0;
    private Runnable frameRunnable = new Runnable() {
    	final StarImageSpan span = StarImageSpan.this;
        public void run() {
        	if(span.chatRow==null || !span.chatRow.isGifPlay || span.frames==null || span.chatRow.getParent()==null){
        		span.release();
        	}else{
        		// With two frames the index goes 0, 1, 0, 1 and so on.
        		span.frameIndex = (span.frameIndex + 1) % span.frames.size();
        		span.textView.invalidate();
        		span.handler.postDelayed(this, 1000);
        	}
        }
    };
	public StarImageSpan(Context context, int headFrame, int starLev, final TextView textView,int with,int height,ChatRow chatRow) {
        super(context,R.drawable.imagespan_default_pic);
        // loadFrames posts to this handler, so it is created first. A Handler made with no Looper
        // uses the calling thread's looper, so the span must be created on a thread that has one.
        this.handler=new MyHandler();
        this.textView = textView;
        this.width=with;
        this.height=height;
		this.chatRow = chatRow;
        loadFrames(context,headFrame,starLev);
    }
	
	/**
	 * Levels 1 to 5 map to star icons, and any other level gives 0. Resources.getDrawable(0) then
	 * throws, which loadFrames catches.
	 */
	private int getStarIconRes(int lever){
		int res=0;
		if (lever==1) {
			res=R.drawable.kwjx_star_icon_1;
		}else if (lever==2) {
			res=R.drawable.kwjx_star_icon_2;
		}else if (lever==3) {
			res=R.drawable.kwjx_star_icon_3;
		}else if (lever==4) {
			res=R.drawable.kwjx_star_icon_4;
		}else if (lever==5) {
			res=R.drawable.kwjx_star_icon_5;
		}
		return res;
	}
	
	private Bitmap combineBitmaps(Bitmap background, Bitmap foreground) { 
	       
	    if (background == null) { 
	        return null; 
	    } 
	 
	    Bitmap bgd = background; 
	    Bitmap fgd = foreground; 

	    // The combined bitmap is width by height, and both source bitmaps are drawn at their own
	    // pixel size from the top-left corner.
	    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
	    Canvas canvas = new Canvas(bmp); 
	    canvas.drawBitmap(bgd, 0, 0, null); 
	             
	    canvas.drawBitmap(fgd, 0, 0, null); 

	    canvas.save(); 
	    canvas.restore(); 

	    return bmp; 
	} 
	
    /**
     * Any exception, such as an unknown star level or a drawable that is not a BitmapDrawable, is
     * caught here, and stop releases the span, so getDrawable keeps the default picture.
     */
    private void loadFrames(Context context,int headFrame,int starLev) {
    	if(context==null)return ;
		try {
			Resources resources = context.getResources();
			Drawable bgsrc= resources.getDrawable(headFrame);
			Drawable fsrc = resources.getDrawable(getStarIconRes(starLev));
			
			// These bounds set the size that the parent's draw scales each frame's bitmap to.
			bgsrc.setBounds(0, 0, width, height);
			fsrc.setBounds(0, 0, width, height);
			Bitmap b2 = combineBitmaps(((BitmapDrawable) bgsrc).getBitmap(),((BitmapDrawable) fsrc).getBitmap());
			BitmapDrawable b2d = new BitmapDrawable(b2);
			b2d.setBounds(0, 0, width, height);
			
			frames = new ArrayList();
			frames.add(bgsrc);
			frames.add(b2d);
			handler.post(frameRunnable);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/**
	 * After release, handler and frameRunnable are null, so the animation cannot start again. The
	 * null checks let release run more than once.
	 */
	final void release(){
		if(handler!=null && frameRunnable!=null){
			handler.removeCallbacks(frameRunnable);
			handler=null;
			frameRunnable=null;
		}
		if(frames!=null){
			frames.clear();
			frames = null;
		}
		if(chatRow!=null){
			chatRow = null;
		}
	}
	public void stop(){
		release();
	}
    @Override
    public Drawable getDrawable() {
        return frames != null ? (Drawable) frames.get(frameIndex) : super.getDrawable();
    }

    static class MyHandler extends Handler{
    }
}
