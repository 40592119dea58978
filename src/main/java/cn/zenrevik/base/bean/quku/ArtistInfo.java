/*
 * Artist entry of kind "artist" whose count setters parse text. Song, album and fan counts fall
 * back to 0 on bad input, while the MV count keeps its old value.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 歌手信息
 *
 *
 */
public class ArtistInfo extends BaseQukuItem {
    public static String TYPE_ARTIST = "artist";
    public static String TYPE_ALBUM = "album";
    public static String TYPE_MV = "mv";

    public ArtistInfo() {
        super(TYPE_ARTIST);
    }

    private String picUrl = null;
    private String remark = null;
    /**
     * -1 means never set; any setSongCount or setAlbumCount call replaces it, with 0 when parsing
     * fails.
     */
    private int songCount = -1;
    private int albumCount = -1;
    private int mvCount = 0;
    private int fansCount = 0;
    private boolean followed;


    public void setSongCount(String value) {
        int c = 0;
        try {
            c = Integer.parseInt(value);
        } catch (Exception e) {
        }

        songCount = c;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setFansCount(String value) {
        int c = 0;
        try {
            c = Integer.parseInt(value);
        } catch (Exception e) {
        }

        fansCount = c;
    }

    @Override
    public String getItemType() {
        return "4";
    }

    public boolean getFollowed() {
        return followed;
    }


    public void setAlbumCount(String value) {
        int c = 0;
        try {
            c = Integer.parseInt(value);
        } catch (Exception e) {
        }
        albumCount = c;
    }

    /**
     * Has no local default: if parsing fails, for example for null or "n/a", mvCount stays at its
     * previous value.
     */
    public void setMvCount(String value) {
        try {
            mvCount = Integer.parseInt(value);
        } catch (Exception e) {
        }
    }

}
