/*
 * Queues gifts and plays them one at a time on the GL thread. Adding a gift picks the
 * preset-formation or random-layout kind from the count and sets its bounds from the current
 * screen aspect. Each onDrawFrame either takes the next gift from the queue, when none is playing,
 * or draws and advances the current one. The shader program and projection matrix must come from
 * the surface callbacks before frames are drawn. stop() and onDrawFrame share this object's lock,
 * so a gift is never released in the middle of a frame.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.util.concurrent.ConcurrentLinkedQueue;

public class GiftsManager {
    /**
     * Holds AbsGift objects; the concurrent queue lets gifts be added from other threads while the
     * GL thread polls.
     */
    private ConcurrentLinkedQueue giftQueue;
    private GLGiftShaderProgram shaderProgram;

    private int width;
    private int height;
    /**
     * Always the longer side divided by the shorter, so it is at least 1.
     */
    private float aspect;

    private AbsGift currentGift;
    private boolean stopped;

    private final float[] projectionMatrix = new float[16];
    private Context context;

    public GiftsManager(Context context) {
        this.giftQueue = new ConcurrentLinkedQueue();
        this.context = context;
    }

    /**
     * The projection and the gift's texture are set before the draw. update() then issues the draw
     * call and moves the animation on.
     */
    private void drawGift(AbsGift gift) {
        shaderProgram.setUniforms(projectionMatrix, gift.getTextureId());
        gift.draw(shaderProgram);
        gift.update();
    }

    /**
     * A frame that polls a new gift only calls render() on it; drawing starts on a later frame. An
     * empty queue leaves currentGift null until something is added.
     */
    private void drawNext() {
        shaderProgram.useProgram();
        // 第一个礼物动画播放结束，播放第二个
        if (currentGift == null || !currentGift.isActive()) {
            currentGift = (AbsGift) this.giftQueue.poll();
            if (currentGift != null) {
                currentGift.render();
            }
        } else {
            drawGift(currentGift);
        }
    }

    public void clearQueue() {
        this.giftQueue.clear();
    }

    public void addGiftCount(int giftIndex, int count) {
        addGift(giftIndex, null, null, count);
    }

    public void addGift(int giftIndex, Bitmap bitmap, String url, int count) {

        AbsGift giftImpl;
        // Sets the static DURATION, which the gift made next keeps as its own duration.
        GiftSetType type = GiftSetType.fromCount(count);

        // Counts with a preset formation get GiftMultiple; every other count gets a random layout
        // sized by GiftPointSet.
        if (type == GiftSetType.TYPE_NONE) {
            int pointCount = GiftPointSet.getPointCount(count);
            GiftRandom gift = new GiftRandom(context, pointCount);
            giftImpl = gift;
        } else {
            GiftMultiple gift = new GiftMultiple(context, type);
            giftImpl = gift;
        }

        giftImpl.setSource(giftIndex, bitmap, url);

        // Bounds use the aspect at the time of adding, so they match the projection from the last
        // onSurfaceChanged.
        if (width > height) {
            giftImpl.setBounds(-aspect, aspect, -1f, 1f);
        } else {
            giftImpl.setBounds(-1f, 1f, -aspect, aspect);
        }

        this.giftQueue.add(giftImpl);
    }

    public void addGiftBitmap(Bitmap bitmap, int count) {
        addGift(0, bitmap, null, count);
    }

    public void addGiftText(String text, int count) {
        addGift(0, null, text, count);
    }

    /**
     * 与onDrawFrame同步，停止绘制并释放当前礼物
     */
    public void stop() {
        // Shares the lock with onDrawFrame so the current gift cannot be released while a frame is
        // drawing it.
        synchronized (this) {
            stopped = true;
            if (currentGift != null) {
                currentGift.release();
                currentGift = null;
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * The queue is left untouched, so gifts added while stopped play once drawing resumes.
     */
    public void start() {
        stopped = false;
    }

    public void onSurfaceCreated() {
        shaderProgram = new GLGiftShaderProgram(context);
    }

    public void onSurfaceChanged(int width, int height) {
        // Clamping to 1 keeps the aspect division away from a zero divisor.
        if (width == 0) {
            width = 1;
        }
        if (height == 0) {
            height = 1;
        }
        this.width = width;
        this.height = height;

        // 本质是将渲染范围（一般是视锥体）转化成一个2*2*2的立方体，这样渲染范围外的图元就会被裁剪掉
        // 图形将会保持原本的比例显示（正视角），不会受屏幕尺寸影响
        if (width > height) {
            // For a 1080×1920 portrait surface the aspect is 1920/1080 ≈ 1.78, giving x from -1 to
            // 1 and y from -1.78 to 1.78.
            aspect = (float) width / height;
            Matrix.orthoM(projectionMatrix, 0, -aspect, aspect, -1f, 1f, -1f, 1f);
        } else {
            aspect = (float) height / width;
            Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -aspect, aspect, -1f, 1f);
        }

    }

    public void onDrawFrame() {
        synchronized (this) {
            if (!isStopped()) {
                drawNext();
            }
        }
    }

}
