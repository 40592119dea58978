/*
 * Callbacks for the start, success and failure of loading one url into an ImageView; only the
 * failure callback carries an error message.
 */
package cn.zenrevik.base.image;

import android.widget.ImageView;

/**
 * 图片加载的回调，都在主线程上调用
 */
public interface OnImageLoaderListener {

    void onImageStart(String url, ImageView view);

    void onImageSuccess(String url, ImageView view);

    void onImageFailed(String url, ImageView view, String errorMessage);
}
