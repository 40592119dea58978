/*
 * Decodes drawable resources down-sampled toward the heart dimensions and caches each resulting
 * bitmap by resource id. loadCachedBitmap reads the target size from the dimens and calls
 * decodeSampledBitmap on a cache miss. decodeSampledBitmap reads only the image bounds first, then
 * decodes with a power-of-two sample size from calculateSampleSize.
 */
package cn.zenrevik.show.ui.chat.light;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.SparseArray;

import cn.zenrevik.kwmusiccas.R;

/**
 * 主要的工具方法
 * 
 */
public class LightHelper {

    private static final int[] heartIds = {R.drawable.heart_blue, R.drawable.heart_green, R.drawable.heart_red, R.drawable.heart_pink,
            R.drawable.heart_purple};
    /**
     * Static, so cached bitmaps outlive any Context; nothing in this class removes entries, so
     * each loaded resource stays cached for the life of the class.
     */
    private static SparseArray bitmapCache = new SparseArray();

    /**
     * 根据选择图片的大小来决定取样的比例，如果图片更大，则取更大的取样，换句话说，就是取样更小。
     * 
     * @param options
     *            图片加载属性。
     * @param reqWidth
     *            需要的宽度。
     * @param reqHeight
     *            需要的高度。
     * @return 取样比例。
     */
    private static int calculateSampleSize(Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int s = 1;
        // Example: a 400x400 source with a 100x100 request gives halves of 200; s doubles to 2,
        // then 200/2 = 100 is not above 100, so the loop stops and the decode is 200x200, keeping
        // both sides at least the requested size.
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;

            while (halfWidth / s > reqWidth && halfHeight / s > reqHeight) {
                s *= 2;
            }
        }

        return s;
    }

    /**
     * 加载缓存的位图信息。
     * 
     * @param ctx
     *            上下文。
     * @param resId
     *            资源Id。
     * @return 位图信息。
     */
    public static Bitmap loadCachedBitmap(Context ctx, int resId) {
        Resources res = ctx.getResources();
        // The raw SparseArray returns Object, hence the cast.
        Bitmap bitmap = (Bitmap) bitmapCache.get(resId);
        if (bitmap == null) {
            // Every bitmap cached here is sized for heart_width/heart_height whatever resId is, so
            // the first decode of an id fixes what later calls get.
            int reqWidth = res.getDimensionPixelOffset(R.dimen.heart_width);
            int reqHeight = res.getDimensionPixelOffset(R.dimen.heart_height);
            bitmap = decodeSampledBitmap(ctx, resId, reqWidth, reqHeight);
            // A null decode result is stored as well, but get then returns null again, so the next
            // call retries the decode.
            bitmapCache.put(resId, bitmap);
        }
        return bitmap;
    }

    /**
     * 加载缩放过的图片信息。
     * 
     * @param context
     *            上下文。
     * @param resId
     *            资源Id。
     * @param reqWidth
     *            需要的宽度。
     * @param reqHeight
     *            需要的高度。
     * @return 图片信息。
     */
    public static Bitmap decodeSampledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        Options options = new Options();
        // This pass only fills outWidth and outHeight, without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
