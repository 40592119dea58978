/*
 * Plays a gift as a number of sprites placed at random inside the gift's bounds. The behaviour
 * depends on the sprite count. Ten or fewer sprites fly in from a shared start point to their
 * random spots, then hold until the gift's duration. More than ten sprites are drawn in place with
 * no motion and end after three seconds. Frame flow matches the preset-formation gift: update()
 * calls render() until ready, then draws and advances the layout.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.opengl.GLES20;

public class GiftRandom extends AbsGift {
    private int pointCount = 0;
    private float size = 0.2f;
    private int layoutMode = 0;
    private long startTime;

    public GiftRandom(Context context, int pointCount) {
        super(context);
        this.pointCount = pointCount;
        // Mode 1 is the fly-in layout for up to ten sprites; mode 0 is the static layout for
        // larger counts.
        layoutMode = this.pointCount <= 10 ? 1 : 0;
        setSizeForCount(pointCount);
    }

    @Override
    public void render() {
        if (!visible) {
            initVertices();
        }
        if (!textureLoaded) {
            prepare();
        }
    }

    /**
     * In mode 0 the quad is centred on the random point and never moved, because applyProgress
     * runs only in mode 1. In mode 1 every sprite starts at (0, right) and curves to its random
     * point.
     */
    private VertexItem createVertexItem(float[] arr) {
        if (layoutMode == 0) {
            return new VertexItem(arr[0], arr[1], size);
        } else {
            return new VertexItem(0, right, size, arr[0], arr[1]);
        }
    }

    private void setSizeForCount(int count) {
        // Larger counts get smaller sprites: 5 gives 0.25, 15 gives 0.2, 30 gives 0.15 and 60
        // gives 0.1. A count of zero or less keeps the default 0.2.
        if (count > 0 && count <= 10) {
            size = 0.25f;
        } else if (count > 10 && count <= 20) {
            size = 0.2f;
        } else if (count > 20 && count < 50) {
            size = 0.15f;
        } else if (count >= 50) {
            size = 0.1f;
        }
    }


    private void applyProgress(long duration, long passed) {
        float t;
        for (int i = 0; i < pointCount; i++) {
            t = passed * 1.0f / duration;
            vertexItems[i].moveAlongCurve(t);
        }
        uploadVertices();
    }

    private void initVertices() {
        RandomPointHelper helper;

        // For small counts the third range argument is raised so the points crowd toward the upper
        // end of that range. With left -1, top 1 and bottom 2, offset = 2 × 0.75 = 1.5, so the
        // range becomes 0.5 to 2.
        if (this.pointCount <= 10) {
            float factor = 3 / 4f;
            float offset = (top - left) * factor;
            float vertBottom = bottom - offset;
            helper = new RandomPointHelper(pointCount, left, top, vertBottom, bottom);
        } else {
            // The helper is sized to pointCount, so each sprite gets its own point with no
            // repeats.
            helper = new RandomPointHelper(pointCount, left, top, right, bottom);
        }

        // Each sprite has 24 floats: 6 vertices of x, y, s and t.
        float[] vertices = new float[4 * 6 * pointCount];
        vertexItems = new VertexItem[pointCount];
        int offset = 0;

        VertexItem item;
        for (int i = 0; i < pointCount; i++) {
            item = createVertexItem(helper.nextPoint());
            vertexItems[i] = item;
            System.arraycopy(item.vertexData, 0, vertices, offset, item.vertexData.length);
            offset += item.vertexData.length;
        }

        vertexArray = new VertexArray(vertices);
        visible = true;
    }

    private void uploadVertices() {
        // This matches the layout in initVertices, because updateBuffer overwrites the whole
        // buffer from index 0.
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
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long passed = System.currentTimeMillis() - startTime;

        // The static layout ends after a fixed 3000 ms whatever duration is. Fly-in animates for
        // 1000 ms, holds until duration, then ends.
        if (layoutMode == 0) {
            // The static layout ignores duration and always lasts 3000 ms.
            if (passed > 3000L) {
                // Releasing clears active, which lets GiftsManager poll the next gift on its next frame.
                release();
            }
        } else if (layoutMode == 1) {
            if (passed > 0) {

                // 礼物动画时间
                if (passed <= 1000L) {
                    applyProgress(1000L, passed - 0);
                } else if (passed <= duration) {
                    applyProgress(1000L, 1000L);
                } else if (passed > duration) {
                    // 动画结束
                    release();
                }
            }
        }
    }


    @Override
    public void update() {
        if (isActive()) {
            if (isReady()) {
                // Draws two triangles per sprite using the positions uploaded on the previous
                // frame.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6 * pointCount);
                // 更新变换参数
                updateAnimation();
            } else {
                render();
            }


        }
    }
}
