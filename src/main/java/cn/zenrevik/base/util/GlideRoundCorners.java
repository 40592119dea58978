/*
 * Glide bitmap transformation that center-crops to the requested size. It then redraws the crop
 * through a shader, filling a rounded-rectangle path whose corners are rounded only where
 * selected. equals, hashCode and updateDiskCacheKey all derive from the radius and the four flags,
 * so Glide can tell transformations apart in its memory and disk caches.
 */
package cn.zenrevik.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 变换：居中裁剪后只把指定的角切成半径 radius 的圆角（左上、右上、左下、右下）。
 */
public class GlideRoundCorners extends BitmapTransformation {

    /**
     * Fixed identifier mixed into both hashCode and the disk cache key.
     */
    private static final String ID = "cn.zenrevik.base.util.GlideRoundCorners";

    private final int radius;
    private final boolean topLeft;
    private final boolean topRight;
    private final boolean bottomLeft;
    private final boolean bottomRight;

    public GlideRoundCorners(int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.radius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // Taken from the pool at the cropped size, as ARGB_8888 with alpha, so the cut-off corners
        // stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the cropped source pixels wherever the path is filled. CLAMP only
        // matters outside the bitmap, which the path never reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // addRoundRect takes an x and a y radius for each corner, clockwise from top-left:
        // top-left, top-right, bottom-right, bottom-left. Radius 12 with only the top corners
        // gives {12,12,12,12,0,0,0,0}.
        float[] radii = {
                topLeft ? r : 0, topLeft ? r : 0,
                topRight ? r : 0, topRight ? r : 0,
                bottomRight ? r : 0, bottomRight ? r : 0,
                bottomLeft ? r : 0, bottomLeft ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundCorners)) {
            return false;
        }
        GlideRoundCorners other = (GlideRoundCorners) o;
        return radius == other.radius && topLeft == other.topLeft && topRight == other.topRight
                && bottomLeft == other.bottomLeft && bottomRight == other.bottomRight;
    }

    @Override
    public int hashCode() {
        // The flags count as 8, 4, 2 and 1, added to radius*16 and to the id hash times 31. For
        // example, radius 10 with only the top corners adds 160+8+4=172.
        return ID.hashCode() * 31 + radius * 16 + (topLeft ? 8 : 0) + (topRight ? 4 : 0)
                + (bottomLeft ? 2 : 0) + (bottomRight ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Five bytes: the radius as a big-endian int, then the four flags packed into one byte, so
        // each combination of radius and flags gives its own disk key.
        messageDigest.update(ByteBuffer.allocate(5).putInt(radius)
                .put((byte) ((topLeft ? 8 : 0) | (topRight ? 4 : 0) | (bottomLeft ? 2 : 0) | (bottomRight ? 1 : 0)))
                .array());
    }
}
