/*
 * Catalog song item filled by setters from feed fields, many of them strings, and turned into a
 * new playable Music by getMusic. Several setter pairs write the same field: setRid and setMusicId
 * write rid, setMvFlag and setHasMv write mvFlag, setDisable and setCopyright write disable,
 * setPayFlag and setPay write payFlag, and setFpay and setPaid write freePay. In each pair,
 * whichever runs last wins. getMusic parses the numeric strings leniently and copies the other
 * fields.
 */
package cn.zenrevik.base.bean.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;

/**
 * 曲库中的一首歌，getMusic 转成可播放的 Music
 */
public class MusicInfo extends BaseQukuItem {

    private long rid = 0;
    private String artist = null;
    private String album = null;
    private int duration = 0;
    private String format = null;
    private String formats = null;
    private String hot = null;
    private String res = null;
    private String mvFlag = null;
    private String mvQuality = null;
    private String minfo = null;
    private String kmark = null;
    private String trend = null;
    private boolean disable = false;
    private String audioId = null;
    private String floatAdId = null;
    private int payFlag = 0;
    private boolean freePay = false;

    public MusicInfo() {
        // Passes the kind "music" to BaseQukuItem; subclasses pass their own kind through the
        // other constructor.
        super("music");
    }

    public MusicInfo(String kind) {
        super(kind);
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    /**
     * The recommend feeds call the song id "id"; it is the rid.
     */
    public void setMusicId(long id) {
        this.rid = id;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFormats(String formats) {
        this.formats = formats;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setMvFlag(String mvFlag) {
        this.mvFlag = mvFlag;
    }

    /**
     * Same field as setMvFlag: "1" (or any positive number) means the song has an MV.
     */
    public void setHasMv(String hasMv) {
        this.mvFlag = hasMv;
    }

    public void setMvQuality(String mvQuality) {
        this.mvQuality = mvQuality;
    }

    public void setMinfo(String minfo) {
        this.minfo = minfo;
    }

    public void setKmark(String kmark) {
        this.kmark = kmark;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    /**
     * "1" or "true" marks a song taken off line.
     */
    public void setDisable(String disable) {
        // Any other value, including null or "0", clears the flag.
        this.disable = "1".equals(disable) || "true".equalsIgnoreCase(disable);
    }

    /**
     * "false" means no copyright, so the song is disabled.
     */
    public void setCopyright(String copyright) {
        // Only "false" sets the flag; "true", null or anything else clears it, and this overrides
        // an earlier setDisable call.
        this.disable = "false".equalsIgnoreCase(copyright);
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setFloatAdId(String floatAdId) {
        this.floatAdId = floatAdId;
    }

    public String getFloatAdId() {
        return floatAdId;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setPay(int pay) {
        this.payFlag = pay;
    }

    public void setFpay(boolean fpay) {
        this.freePay = fpay;
    }

    public void setPaid(boolean paid) {
        this.freePay = paid;
    }

    /**
     * Builds a new Music from this item on each call.
     */
    public Music getMusic() {
        Music music = new Music();
        music.rid = rid;
        music.name = getName();
        music.artist = artist;
        music.album = album;
        music.duration = duration;
        // hot and kmark are held as strings and become 0 when empty or not numeric.
        music.hot = parseInt(hot);
        music.res = res;
        music.kmark = parseInt(kmark);
        // Prefers formats and falls back to the single format; with formats null and format "MP3",
        // the Music gets "MP3".
        music.formats = formats != null ? formats : format;
        // For example, "1" gives true, while "0", an empty value or "abc" gives false.
        music.hasMv = parseInt(mvFlag) > 0;
        music.mvQuality = mvQuality;
        music.mvIconUrl = getImageUrl();
        music.payFlag = payFlag;
        music.freePay = freePay;
        // Music.disable is private, so it is set through its setter.
        music.setDisable(disable);
        // With minfo null or empty, the new Music keeps an empty resource list.
        music.parseResourceInfo(minfo);
        return music;
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Trims before parsing, so " 12 " gives 12, while "1.5" throws and gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
