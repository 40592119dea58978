package cn.zenrevik.base.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * 按目标尺寸采样解码位图
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight. A
     * non-positive request leaves that side unconstrained; e.g. 1000x800 for 200x200 gives 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 && reqHeight <= 0) {
            return inSampleSize;
        }
        if ((reqHeight > 0 && height > reqHeight) || (reqWidth > 0 && width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((reqHeight <= 0 || halfHeight / inSampleSize >= reqHeight)
                    && (reqWidth <= 0 || halfWidth / inSampleSize >= reqWidth)) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Like decodeSampledBitmapFromFile, but an OutOfMemoryError gives null instead of being
     * thrown.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        try {
            return decodeSampledBitmapFromFile(path, reqWidth, reqHeight);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * True for null, recycled or zero-sized bitmaps.
     */
    public static boolean isEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0;
    }

    /**
     * A bitmap that cannot be drawn.
     */
    public static boolean isInvalid(Bitmap bitmap) {
        return isEmpty(bitmap);
    }
}
