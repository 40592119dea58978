/*
 * Loads images into SimpleDraweeView instances through Fresco. The public setters forward to one
 * loader, which picks a network URL first and then a drawable resource id, turns it into an
 * ImageRequest resized to the given or screen dimensions, and installs a new controller that
 * reuses the view's current one. The value -1 marks an absent resource or placeholder id. One
 * static controller builder and one static request builder are shared by every call.
 */
package cn.zenrevik.show.base.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtils {

    private static PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

    /**
     * This single builder is reconfigured on each load, so every request overwrites the source and
     * resize options left by the previous one.
     */
    private static ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("def"));

    public static void setImageResource(SimpleDraweeView pDraweeView, int resId) {
        // The resource id goes into the resId slot and the placeholder stays at -1, so no
        // placeholder is set.
        FrescoUtils.loadImage(pDraweeView, null, resId, -1, 0, 0);
    }

    public static void setImageUrl(SimpleDraweeView pDraweeView, String url) {
        FrescoUtils.loadImage(pDraweeView, url, -1, -1, 0, 0);
    }

    public static void setImageUrlWithPlaceholder(SimpleDraweeView pDraweeView, String url, int resId) {
        FrescoUtils.loadImage(pDraweeView, url, -1, resId, 0, 0);
    }

    private static void loadImage(SimpleDraweeView draweeView, String url, int resId, int placeholderId, int width, int height) {
        loadImageWithListener(draweeView, url, resId, placeholderId, width, height, null);
    }

    /**
     * A non-empty url wins over resId; when neither is usable, the view is handed the url as
     * given.
     */
    private static void loadImageWithListener(SimpleDraweeView draweeView, String url, int resId, int placeholderId, int width, int height, FrescoUtils.OnImageLoadingListener listener) {
        if (draweeView != null) {
            ImageRequestBuilder requestBuilder = null;
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
            if (hierarchy != null)
                if (placeholderId != -1)
                    hierarchy.setPlaceholderImage(placeholderId);
            if (StringUtils.isNotEmpty(url)) {
                requestBuilder = imageRequestBuilder.setSource(Uri.parse(url));
            } else if (resId != -1) {
                // Builds a "res" scheme URI whose path is the numeric id, e.g. id 42 gives res:42,
                // which Fresco resolves as a local resource.
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
                requestBuilder = imageRequestBuilder.setSource(uri);
            }
            if (requestBuilder != null) {
                // Sizes of zero or below fall back to the screen size; every public setter passes
                // 0 and 0, so all requests resize to DeviceUtils.WIDTH by DeviceUtils.HEIGHT.
                if (width <= 0) {
                    width = DeviceUtils.WIDTH;
                }
                if (height <= 0) {
                    height = DeviceUtils.HEIGHT;
                }
                ImageRequest imageRequest = requestBuilder.setResizeOptions(new ResizeOptions(width, height)).build();
                // Passing the old controller lets Fresco reuse it instead of allocating a new one
                // for each load; animations start on their own.
                draweeView.setController(controllerBuilder.setOldController(draweeView.getController())
                        .setControllerListener(listener)
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .build());
            } else {
                // Reached when url is empty and resId is -1.
                draweeView.setImageURI(url);
            }
        }
    }

    /**
     * Forwards every callback to BaseControllerListener unchanged; override these methods to react
     * to load results.
     */
    public static class OnImageLoadingListener extends BaseControllerListener<ImageInfo> {

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }

        @Override
        public void onFinalImageSet(String str, ImageInfo obj, Animatable anim) {
            super.onFinalImageSet(str, obj, anim);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onIntermediateImageSet(String str, ImageInfo obj) {
            super.onIntermediateImageSet(str, obj);
        }
    }
}
