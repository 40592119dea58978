/*
 * Turns bitmaps into GL textures with mipmaps and edge clamping. A bitmap can come from an app
 * resource, from a caller, or from Fresco's image pipeline by URI or by gift id. Every loader
 * returns 0 when it has no bitmap or GL gives no texture name. Only the resource loader recycles
 * its bitmap; bitmaps from Fresco stay owned by its cache.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.GifInfo;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

public class TextureHelper {
    public static int loadTextureResource(Context context, int resId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, the decoder scales the bitmap to the screen density.
        options.inScaled = false; // No pre-scaling
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return loadTexture(bitmap, true);

    }

    /**
     * Returns 0 for a null or recycled bitmap, or when GL does not give a texture name. Recycling
     * is left to the caller through the flag.
     */
    public static int loadTexture(final Bitmap bitmap, boolean recycle) {
        /**
         *  1 create texture local variable，
         *  2 bind texture target ，
         *  3 set texture parameters，
         *  4 bind texture data，(nBitmap->texture)
         *  5 free image bytes memory，(recyleBitmap)
         *  6 unbind texture target。
         *
         * glGenTextures，创建纹理，然后使用纹理ID引用相应的纹理对象并绑定
         */

        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);
        if (textureHandle[0] != 0) {
            // Bind to the texture in OpenGL
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            // Set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // 图像如果显示不下，默认GL_REPEAT容易产生锯齿，可改为GL_CLAMP_TO_EDGE
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Load the bitmap into the bound texture.

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The mipmap chain is required by the LINEAR_MIPMAP_LINEAR minifying filter set above;
            // without it the texture is incomplete and does not sample.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            // Callers pass false when the bitmap belongs to someone else, as with the Fresco cache
            // below.
            if (recycle) {
                bitmap.recycle(); // No longer need the Bitmap in Java.
            }
        } else {
            return 0;
        }

        // Unbinding leaves later texture calls unaffected by this one.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureHandle[0];
    }

    /**
     * The url is either a full URI or, when isUri is false, a numeric gift id resolved through
     * GifInfo; a non-numeric id throws NumberFormatException. The prefetch starts a fill of the
     * memory cache, but getResult only returns what is available now. If neither the cache nor the
     * decode source has a result yet, this returns 0.
     */
    public static int loadTextureUri(String url, boolean isUri) {
        if (StringUtils.isNotEmpty(url)) {
            Bitmap bitmap;
            Uri uri = isUri ? Uri.parse(url) : Uri.parse(GifInfo.getGiftImageUrl(Integer.parseInt(url)));
            ImageRequest request = ImageRequest.fromUri(uri);
            if (!Fresco.getImagePipeline().isInBitmapMemoryCache(uri)) {
                // 预缓存
                Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
            }
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource dataSource = imagePipeline.fetchImageFromBitmapCache(request, null);
            // 这里先直接取缓存，取不到再从另一个数据源获取
            CloseableReference imageRef = (CloseableReference) dataSource.getResult();
            DataSource decodeSource = null;
            try {
                if (imageRef == null) {
                    decodeSource = imagePipeline.fetchDecodedImage(request, null);
                    imageRef = (CloseableReference) decodeSource.getResult();
                }
                if (null != imageRef) {
                    // The texture is uploaded while the reference is still held, and the bitmap is
                    // not recycled because the cache owns it.
                    bitmap = ((CloseableBitmap) imageRef.get()).getUnderlyingBitmap();
                    int texture = loadTexture(bitmap, false);
                    return texture;
                } else {
                    return 0;
                }
            } finally {
                // Both data sources and the image reference are closed on every path, including
                // the early returns.
                dataSource.close();
                if (decodeSource != null) {
                    decodeSource.close();
                }
                CloseableReference.closeSafely(imageRef);
            }
        }
        return 0;
    }

}
