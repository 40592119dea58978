/*
 * Simple background loader that shows the lyric cover placeholder while loading, using the gallery
 * display options instead of the simple ones.
 */
package cn.zenrevik.base.image;

import cn.zenrevik.kwmusiccas.R;

public class GalleryImageLoader extends SimpleImageLoader {

    public GalleryImageLoader() {
    }

    @Override
    protected ImageDisplayOptions getDefaultOptions() {
        return ImageDisplayOptions.createGalleryOptions(R.drawable.lyric_cover_loading);
    }

}
