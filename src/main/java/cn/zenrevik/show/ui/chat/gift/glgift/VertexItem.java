/*
 * Describes one textured square sprite as two triangles. The sprite can stay at a fixed centre or
 * move along a quadratic curve from a start point to an end point as a progress value t runs from
 * 0 to 1.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

public class VertexItem {
    /**
     * 24 floats: 6 vertices, each x, y, s, t.
     */
    public float[] vertexData;
    public float centerX;
    public float centerY;
    public float size;
    public float halfSize;

    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float deltaX;
    public float deltaY;

    /**
     * Used for sprites that stay in place; the curve fields stay at 0.
     */
    public VertexItem(float x, float y, float size) {
        this.centerX = x;
        this.centerY = y;
        this.size = size;
        this.halfSize = size / 2;

        buildQuad();
    }

    /**
     * The sprite begins at the start point; moveAlongCurve places it along the path.
     */
    public VertexItem(float startX, float startY, float size, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.deltaX = this.endX - this.startX;
        this.deltaY = this.endY - this.startY;

        this.centerX = this.startX;
        this.centerY = this.startY;
        this.size = size;
        this.halfSize = size / 2;

        buildQuad();
    }

    /**
     * Quadratic Bezier: t = 0 gives a, t = 1 gives c, and t = 0.5 gives 0.25a + 0.5b + 0.25c.
     */
    private float quadraticBezier(float t, float a, float b, float c) {
        float u = 1 - t;
        return u * u * a + 2 * u * t * b + t * t * c;
    }

    /**
     * 生成一个 Quad, 由两个三角型组成
     * Triangle A = 左上角 -> 左下角 -> 右下角
     * Triangle B = 左上角 -> 右下角 -> 右上角
     */
    private void buildQuad() {
        // Texture t is 0 along the top edge, matching a bitmap's top-left origin so the image is
        // drawn upright.
        vertexData = new float[]{
                // Triangle A    // S,T 代表texture的坐标
                centerX - halfSize, centerY + halfSize, 0f, 0f, // 左上角
                centerX - halfSize, centerY - halfSize, 0f, 1f, // 左下角
                centerX + halfSize, centerY - halfSize, 1f, 1f, // 右下角

                // Triangle B
                centerX - halfSize, centerY + halfSize, 0f, 0f, // 左上角
                centerX + halfSize, centerY - halfSize, 1f, 1f, // 右下角
                centerX + halfSize, centerY + halfSize, 1f, 0f  // 右上角
        };
    }

    /**
     * A new array is built each time, so uploadVertices always copies the latest positions.
     */
    private void setPosition(float nx, float ny) {
        this.centerX = nx;
        this.centerY = ny;
        vertexData = new float[]{
                // Triangle A    // S,T 代表texture的坐标
                centerX - halfSize, centerY + halfSize, 0f, 0f, // 左上角
                centerX - halfSize, centerY - halfSize, 0f, 1f, // 左下角
                centerX + halfSize, centerY - halfSize, 1f, 1f, // 右下角

                // Triangle B
                centerX - halfSize, centerY + halfSize, 0f, 0f, // 左上角
                centerX + halfSize, centerY - halfSize, 1f, 1f, // 右下角
                centerX + halfSize, centerY + halfSize, 1f, 0f  // 右上角
        };
    }

    /**
     * x uses startX as its control point and y uses endY, so y moves ahead of x and the path
     * bends. From (0, 0) to (1, 1) at t = 0.5 the sprite is at (0.25, 0.75).
     */
    public void moveAlongCurve(float t) {
        float nextX = quadraticBezier(t, startX, startX, endX);
        float nextY = quadraticBezier(t, startY, endY, endY);
        setPosition(nextX, nextY);
    }

}
