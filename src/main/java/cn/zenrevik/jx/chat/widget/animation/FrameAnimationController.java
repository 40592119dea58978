package cn.zenrevik.jx.chat.widget.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.jx.base.image.KwImageLoader;

import java.io.File;

/**
 * Plays the frames "&lt;dir&gt;&lt;id&gt;_0.png", "&lt;dir&gt;&lt;id&gt;_1.png" ... on a
 * FrameAnimationSimpleDraweeView, one every FRAME_INTERVAL ms, once or in a loop. Without a
 * loop the last frame stays shown.
 */
public class FrameAnimationController {

    private static final long FRAME_INTERVAL = 100;

    private final FrameAnimationSimpleDraweeView view;
    private final Handler handler;
    private boolean loop = true;
    public boolean running;

    private String dir;
    private int id;
    private int width;
    private int height;
    private int frameCount;
    private int frame;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (frame >= frameCount) {
                if (!loop) {
                    stop(true);
                    return;
                }
                frame = 0;
            }
            Bitmap bitmap = KwImageLoader.decodeSampledBitmap(
                    String.format("%s%d_%d.png", dir, id, frame), width, height);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            frame++;
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    /** handler may be null (view not attached yet): the main thread's is used then. */
    public FrameAnimationController(FrameAnimationSimpleDraweeView view, Handler handler) {
        this.view = view;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Starts at frame 0; the frames are decoded at width x height. */
    public void start(String dir, int id, int width, int height) {
        stop(true);
        frameCount = 0;
        while (new File(String.format("%s%d_%d.png", dir, id, frameCount)).exists()) {
            frameCount++;
        }
        if (frameCount == 0) {
            return;
        }
        this.dir = dir;
        this.id = id;
        this.width = width;
        this.height = height;
        frame = 0;
        running = true;
        view.setRunning(true);
        handler.post(nextFrame);
    }

    /** Stops the animation; keepFrame false also clears the view. */
    public void stop(boolean keepFrame) {
        handler.removeCallbacks(nextFrame);
        running = false;
        view.setRunning(false);
        if (!keepFrame) {
            view.setImageBitmap(null);
        }
    }
}
