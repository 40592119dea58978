/*
 * Holds a 128-bit value as two longs, high and low, which never change after construction.
 * Equality compares both halves, and copies are shallow clones.
 */
package cn.zenrevik.base.bean;

public class Sign implements Cloneable {
    public final long high, low;

    public Sign() {
        high = low = 0L;
    }

    public Sign(long h, long l) {
        high = h;
        low = l;
    }

    public Sign copy() {
        try {
            return (Sign) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof Sign) {
            Sign that = (Sign) other;
            return that.high == high && that.low == low;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the halves and truncates the sum to int, so equal signs hash equal; for example,
        // (1,2) and (2,1) both hash to 3.
        return (int) (high + low);
    }
}
