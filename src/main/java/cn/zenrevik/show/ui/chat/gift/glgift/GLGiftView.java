/*
 * GLSurfaceView that draws gifts on top of other views with a transparent background. When the
 * device lacks OpenGL ES 2.0 it hides itself and creates no renderer. Every public method passes
 * its call to GLGiftRenderer after checking for null, so on such devices, or when setup fails, the
 * calls do nothing. Counts and durations below 1 are raised to 1.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public class GLGiftView extends GLSurfaceView {
    private GLGiftRenderer mRanderer;
    private Context mContext;

    public GLGiftView(Context context) {
        this(context, null);
    }

    public GLGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Any exception during setup is swallowed, which can leave mRanderer null.
        try {
            init(context);
        } catch (Exception e) {
        }
    }

    private void init(Context context) {
        // Check if the system supports OpenGL ES 2.0.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
        // Hidden on devices without OpenGL ES 2.0
        this.setVisibility(supportsEs2 ? View.VISIBLE : View.GONE);
        if (supportsEs2) {
            setEGLContextClientVersion(2);
            //设置surface置前,一切置前都要记得设置背景透明
            setZOrderOnTop(true);
            // This asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and
            // no stencil; the alpha channel is what makes the transparent format work.
            this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            this.getHolder().setFormat(PixelFormat.TRANSPARENT);
            mRanderer = new GLGiftRenderer(context);
            this.setRenderer(mRanderer);
        }
    }

    public void onDestroy() {
        if (mRanderer != null) {
            mRanderer.onDestroy();
        }
    }
    
    public void pause(){
    	if (mRanderer != null) {
            mRanderer.pause();
    	}
    }

    public void resume() {
        if (mRanderer != null) {
            mRanderer.resume();
        }
    }

    /**
     * @param rId 图片的res id
     */
    public void showGift(int rId) {
        showGift(rId, 1);
    }

    public void showGift(int rId, int frameCount) {
        // A count of 0 or below becomes 1, for example -3 becomes 1.
        frameCount = frameCount < 1 ? 1 : frameCount;
        if (mRanderer != null)
        	mRanderer.setSurfaceSize(rId, frameCount);
    }
    
    public void showGift(Bitmap bitmap){
        showGift(bitmap,1);
    }
    
    public void showGift(Bitmap bitmap, int duration) {
        // The clamped value is passed to the renderer as its count argument.
        duration = (duration < 1) ? 1 : duration;
        if (mRanderer != null)
            mRanderer.showGift(bitmap, duration);
    }

    public void showGift(String path) {
        showGift(path, 1);
    }

    public void showGift(String path, int duration) {
        duration = (duration < 1) ? 1 : duration;
        if (mRanderer != null)
            mRanderer.showGift(path, duration);
    }
}
