package cn.zenrevik.base.image;

import android.widget.ImageView;

/**
 * 显示图片的参数：加载中的占位图、两种缩放方式和所用的内存缓存
 */
public class ImageDisplayOptions {
    // 加载中显示的图片资源
    public int loadingResId;
    // 显示占位图时的缩放方式，null 为不改变
    public ImageView.ScaleType loadingScaleType;
    // 显示图片时的缩放方式，null 为不改变
    public ImageView.ScaleType displayScaleType;
    // 使用一级内存缓存
    public boolean useMemoryCache;
    // 一级缓存关闭时使用二级（软引用）缓存
    public boolean useSecondaryCache;

    /**
     * One-off images: no memory caching.
     */
    public static ImageDisplayOptions createSimpleOptions(int loadingResId) {
        ImageDisplayOptions options = new ImageDisplayOptions();
        options.loadingResId = loadingResId;
        options.loadingScaleType = ImageView.ScaleType.FIT_XY;
        options.displayScaleType = ImageView.ScaleType.FIT_XY;
        return options;
    }

    /**
     * List items scroll in and out, so their images stay in the memory cache.
     */
    public static ImageDisplayOptions createListOptions(int loadingResId) {
        ImageDisplayOptions options = createSimpleOptions(loadingResId);
        options.useMemoryCache = true;
        return options;
    }

    /**
     * Gallery images are large, so they use only the secondary cache the system may clear.
     */
    public static ImageDisplayOptions createGalleryOptions(int loadingResId) {
        ImageDisplayOptions options = createSimpleOptions(loadingResId);
        options.displayScaleType = ImageView.ScaleType.CENTER_CROP;
        options.useSecondaryCache = true;
        return options;
    }
}
