package cn.zenrevik.mod.indicator.model;

/**
 * Where one tab lies inside the indicator, in pixels.
 */
public class LocationModel {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int centerX() {
        return left + width() / 2;
    }

    public int centerY() {
        return top + height() / 2;
    }
}
