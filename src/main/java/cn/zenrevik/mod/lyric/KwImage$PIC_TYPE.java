package cn.zenrevik.mod.lyric;

/**
 * Which stored picture KwImage.getLocalPicPath names: the small album cover, or the big artist
 * picture in portrait or landscape form.
 */
public enum KwImage$PIC_TYPE {
    SMALL_ALBUM, BIG_PORTARIT, BIG_LANDSCAPE
}
