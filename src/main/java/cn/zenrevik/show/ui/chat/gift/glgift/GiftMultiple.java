/*
 * Plays a gift as a fixed formation of sprites. Each sprite starts at a random spot in the gift's
 * bounds and flies along a curve to its slot in the preset point set for the gift's type.
 * Per-frame update() calls render() until the gift is ready: render() builds the vertex buffer
 * once and loads the texture. After that, each frame draws every quad and then advances the
 * animation. Animation time starts on the first ready frame. The fly-in runs for one second, the
 * sprites hold in formation until the gift's duration, and then the gift releases itself.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.opengl.GLES20;

public class GiftMultiple extends AbsGift {
    /**
     * Flat pairs x0, y0, x1, y1 and so on; a 10-float array gives five sprites, so pointCount is
     * half the length.
     */
    private float[] points;
    private int pointCount = 0;
    private GiftSetType type;
    private long startTime;

    public GiftMultiple(Context context, GiftSetType type) {
        super(context);
        this.type = type;
        points = GiftPointSet.getPoints(type);
        pointCount = points.length / 2;
    }

    @Override
    public void render() {
        // render() is re-entered from update() on each frame until the gift is ready; the visible
        // flag makes sure the vertices are built only once while the texture load is retried.
        if (!visible) {
            initVertices();
        }
        if (!textureLoaded) {
            prepare();
        }
    }

    /**
     * The same t is used for every sprite, so all of them move in step, and then the whole buffer
     * is re-uploaded; passed 500 over duration 1000 gives t = 0.5.
     */
    private void applyProgress(long duration, long passed) {
        float t;
        for (int i = 0; i < pointCount; i++) {
            t = passed * 1.0f / duration;
            vertexItems[i].moveAlongCurve(t);
        }
        uploadVertices();
    }

    private void initVertices() {
        // The helper caches 99 random points and cycles through them, so with more than 99 sprites
        // the start positions repeat.
        RandomPointHelper helper = new RandomPointHelper(99, left, top, right, bottom);

        // Each sprite has 6 vertices of 4 floats (x, y, s, t), which is 24 floats; 50 sprites need
        // 1200.
        float[] vertices = new float[4 * 6 * pointCount];
        vertexItems = new VertexItem[pointCount];
        int offset = 0;

        float x;
        float y;
        float x2;
        float y2;
        float[] arr;
        VertexItem item;
        for (int i = 0; i < pointCount; i++) {
            arr = helper.nextPoint();
            x = arr[0];
            y = arr[1];
            x2 = points[i * 2];
            y2 = points[i * 2 + 1];
            // The random point is the curve start and the preset point is the end; all sprites use
            // size 0.1.
            item = new VertexItem(x, y, 0.1f, x2, y2);
            vertexItems[i] = item;
            System.arraycopy(item.vertexData, 0, vertices, offset, item.vertexData.length);
            offset += item.vertexData.length;
        }

        vertexArray = new VertexArray(vertices);
        visible = true;
    }

    private void uploadVertices() {
        // This must match the 24-floats-per-sprite layout used in initVertices, or updateBuffer
        // writes past the buffer or leaves stale vertices behind.
        int totalSize = pointCount * 4 * 6;
        int offset = 0;
        float[] vertices = new float[totalSize];

        for (int i = 0; i < pointCount; i++) {
            VertexItem item = vertexItems[i];
            System.arraycopy(item.vertexData, 0, vertices, offset, item.vertexData.length);
            offset += item.vertexData.length;
        }
        vertexArray.updateBuffer(vertices, 0, totalSize);
    }

    private void updateAnimation() {
        // A zero startTime means not started yet, so the clock begins on the first drawn frame,
        // not at construction.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long passed = System.currentTimeMillis() - startTime;

        // The sprites fly in over the first 1000 ms (passed 250 gives t = 0.25), hold at t = 1
        // until duration, then release.
        if (passed > 0) {

            // 礼物动画时间
            if (passed <= 1000L) {
                applyProgress(1000L, passed - 0);
            } else if (passed <= duration) {
                // t = 1 puts each sprite exactly on its end point, because the curve's value at 1
                // is the end coordinate.
                applyProgress(1000L, 1000L);
            } else if (passed > duration) {
                // 动画结束
                release();
            }
        }
    }


    @Override
    public void update() {
        // The quads are drawn before updateAnimation uploads new positions, so each frame shows
        // the positions computed on the frame before.
        if (isActive()) {
            if (isReady()) {
                // Each sprite is two triangles, so 6 vertices per sprite.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6 * pointCount);
                // 更新变换参数
                updateAnimation();
            } else {
                render();
            }
        }
    }
}
