package cn.zenrevik.base.bean;

/**
 * 音频文件格式
 */
public enum MusicFormat {
    NONE("none"),
    MP3("mp3"),
    AAC("aac"),
    WMA("wma"),
    APE("ape"),
    FLAC("flac"),
    MP4("mp4");

    private final String name;

    MusicFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the format named by the text, ignoring case; NONE when nothing matches.
     */
    public static MusicFormat fromName(String name) {
        if (name != null) {
            for (MusicFormat format : values()) {
                if (format.name.equalsIgnoreCase(name.trim())) {
                    return format;
                }
            }
        }
        return NONE;
    }
}
