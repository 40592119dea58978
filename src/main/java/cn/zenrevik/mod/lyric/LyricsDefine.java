package cn.zenrevik.mod.lyric;

/**
 * Types shared by the lyrics module: lyric formats, download and search states, the play position
 * inside the lyrics, and the picture holders used by KwImage.
 */
public final class LyricsDefine {

    private LyricsDefine() {
    }

    /**
     * LRC is timed per line, LRCX is timed per word (verbatim), TXT has no time tags.
     */
    public enum LyricsType {
        LRC, LRCX, TXT;

        public boolean isVerbatim() {
            return this == LRCX;
        }
    }

    public enum DownloadStatus {
        BEGIN, SUCCESS, FAILED, NONE
    }

    public enum LyricsSearchStatus {
        INITIALIZATION, SEARCHING, SUCCESS, FAIL, CANCEL
    }

    public enum ImageType {
        HEADPIC("headpic"), BACKGROUNDPIC("backgroundpic");

        private final String typeName;

        ImageType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Part of the cache file name, see KwImage.buildFileName.
         */
        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * The line being sung and, for verbatim lyrics, how far into it the singer is (0-100).
     */
    public static class LyricsPlayInfo {
        public int lineIndex = -1;
        public int percent = 0;
    }

    /**
     * Raw picture bytes. expired marks a cache entry past its keep time.
     */
    public static class BitmapInfo {
        public byte[] data;
        public boolean expired;
    }

    /**
     * Raw lyrics text as read or downloaded, before parsing.
     */
    public static class LyricsInfo {
        public String content;
        public LyricsType type = LyricsType.LRC;
    }
}
