/*
 * Produces random points inside a rectangle, keeping a 0.3 margin on each side. The points are
 * generated once, on the first request, and are then handed out in order, starting again from the
 * beginning after the last one.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

/**
 * 在一定区域内产生随机点，存一个缓存数组，调用nextPoint时遍历这个数组
 */
public class RandomPointHelper {
    private float[] points;
    private int count;
    private int index;
    private float minX, maxX, minY, maxY;

    /**
     * The count is clamped to at least 1 so the point array and the modulo in nextPoint never work
     * with zero.
     */
    public RandomPointHelper(int count, float minX, float maxX, float minY, float maxY) {
        this.count = count;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        if (this.count < 1) {
            this.count = 1;
        }
    }

    // 随机生成N个点，存在数组里，坐标在设定的区域范围内
    private float[] generatePoints() {
        float expand = 0.3f;
        float[] arr = new float[this.count * 2];
        for (int i = 0; i < count; i++) {
            // 这个程序的坐标系中, 原点是窗口的中心, 上(y)下(-y)左(-x)右(x)分别是1和-1
            float randMinX = minX + expand;// 四周各留0.3的边距
            // With minX -1 and maxX 1, x falls in [-0.7, 0.7). Ranges narrower than 0.6 give a
            // reversed interval.
            float randMaxX = maxX - expand;
            float randMinY = minY + expand;
            float randMaxY = maxY - expand;

            arr[i * 2] = (float) (randMinX + (randMaxX - randMinX) * Math.random());
            arr[i * 2 + 1] = (float) (randMinY + (randMaxY - randMinY) * Math.random());
        }
        return arr;

    }

    // 遍历生成的点的数组，不够时就从头重新遍历
    public float[] nextPoint() {
        // Points are generated lazily on the first call. With count 3 the indices returned are 0,
        // 1, 2, 0 and so on.
        if (points == null) {
            points = generatePoints();
            index = 0;
        }
        float x = points[index * 2];
        float y = points[index * 2 + 1];
        index++;
        index = index % count;
        // A new two-element array is returned each time, so callers can keep it.
        return new float[] { x, y };
    }
}
