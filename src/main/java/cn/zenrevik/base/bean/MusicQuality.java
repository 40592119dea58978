package cn.zenrevik.base.bean;

/**
 * 歌曲音质，从低到高排列；ordinal 的大小即音质的高低
 */
public enum MusicQuality {
    FLUENT("s"),
    HIGHQUALITY("h"),
    PERFECT("p"),
    LOSSLESS("ff");

    // minfo 中 level 字段的取值
    private final String level;

    MusicQuality(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the quality whose level code matches, ignoring case, or null.
     */
    public static MusicQuality fromLevel(String level) {
        for (MusicQuality quality : values()) {
            if (quality.level.equalsIgnoreCase(level)) {
                return quality;
            }
        }
        return null;
    }
}
