package cn.zenrevik.show.ui.chat.gift.glgift;

/**
 * Where the sprites of a gift end up. A tier count (GiftSetType) gets a shape as x,y pairs in the
 * renderer's units, inside -0.8..0.8 on both axes so it fits either orientation: a ring for 50,
 * a heart for the larger tiers, drawn with more sprites the larger the tier. Other counts fly
 * sprites to random points, as many as getPointCount gives.
 */
public class GiftPointSet {

    private static final float SCALE = 0.8f;
    private static final int MAX_RANDOM_POINTS = 50;

    /** Number of sprites for a count that has no shape: the count itself, 1 to 50. */
    public static int getPointCount(int count) {
        return Math.max(1, Math.min(count, MAX_RANDOM_POINTS));
    }

    public static float[] getPoints(GiftSetType type) {
        switch (type) {
            case TYPE_50:
                return ring(50);
            case TYPE_99:
                return heart(99);
            case TYPE_200:
                return heart(110);
            case TYPE_300:
                return heart(120);
            case TYPE_520:
                return heart(130);
            case TYPE_999:
                return heart(140);
            case TYPE_1314:
                return heart(150);
            case TYPE_3344:
                return heart(160);
            case TYPE_9999:
                return heart(180);
            case TYPE_NONE:
            default:
                return new float[0];
        }
    }

    private static float[] ring(int count) {
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            double t = 2 * Math.PI * i / count;
            points[i * 2] = (float) (SCALE * Math.cos(t));
            points[i * 2 + 1] = (float) (SCALE * Math.sin(t));
        }
        return points;
    }

    /** The classic heart curve, its point at the bottom (y grows upwards). */
    private static float[] heart(int count) {
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            double t = 2 * Math.PI * i / count;
            double x = 16 * Math.pow(Math.sin(t), 3);
            double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            points[i * 2] = (float) (SCALE * x / 17);
            points[i * 2 + 1] = (float) (SCALE * (y + 3) / 17);
        }
        return points;
    }
}
