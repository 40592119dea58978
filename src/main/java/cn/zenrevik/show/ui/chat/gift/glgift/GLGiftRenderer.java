/*
 * GLSurfaceView.Renderer that sets up alpha blending, caps drawing at 30 frames per second and
 * clears to fully transparent black on each frame. It hands drawing and surface events to a
 * GiftsManager it owns. Its public methods pass gift requests and start, stop and clear calls to
 * that same manager.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLGiftRenderer implements GLSurfaceView.Renderer {

    private long lastFrameTime;
    private GiftsManager giftsManager;

    public GLGiftRenderer(Context context) {
        giftsManager = new GiftsManager(context);
    }

    /**
     * The frame interval is 1000 / fps ms, for example 33 ms at 30 fps; if the last frame took 10
     * ms, the thread sleeps 23 ms.
     */
    private void limitFrameRate(int fps) {
        long elapsed = SystemClock.elapsedRealtime() - lastFrameTime;
        long sleep = 1000 / fps - elapsed;
        if (sleep > 0)
            SystemClock.sleep(sleep);
        // The timestamp is taken after sleeping, so the next frame's elapsed time is counted from
        // here.
        lastFrameTime = SystemClock.elapsedRealtime();
    }

    private void beforeDraw() {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        limitFrameRate(30);
        beforeDraw();
        // Clearing with alpha 0 lets whatever lies behind the transparent surface show through
        // around the gifts.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        // Object drawing
        giftsManager.onDrawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The viewport already uses the real height; only the manager receives 1 instead of 0.
        if (height == 0) {
            height = 1;
        }
        giftsManager.onSurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Source-alpha blending lets transparent texture pixels show through.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        giftsManager.onSurfaceCreated();
    }
    
    public void pause() {
    	giftsManager.stop();
    }
    
    /**
     * Passes the resource id and count to addGiftCount.
     */
    public void setSurfaceSize(int rId, int frameCount) {
        giftsManager.addGiftCount(rId, frameCount);
    }

    public void showGift(Bitmap bmp, int count) {
        giftsManager.addGiftBitmap(bmp, count);
    }

    public void showGift(String path, int count) {
        giftsManager.addGiftText(path, count);
    }

    public void resume() {
        giftsManager.start();
    }

    public void onDestroy() {
        giftsManager.clearQueue();
    }
}
