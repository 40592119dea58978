package cn.zenrevik.base.image;

import cn.zenrevik.kwmusiccas.R;

public class GalleryImageLoader extends SimpleImageLoader {

    /**
     * The constructor is private, so no other class can create an instance.
     */
    private GalleryImageLoader() {
    }

    @Override
    protected ImageDisplayOptions getDefaultOptions() {
        return ImageDisplayOptions.createGalleryOptions(R.drawable.lyric_cover_loading);
    }

}
