/*
 * Catalog playlist item of kind "songlist", holding text fields for caption, info, display name,
 * owner uid and user name, plus a favorite count that defaults to 0. Setters store values
 * unchanged and getters return them; every text field is null until set.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 歌单
 */
public class SongListInfo extends BaseQukuItem {

    private String caption = null;
    private String info = null;
    private String disname = null;
    private String uid = null;
    private String userName = null;
    private int favoriteCount = 0;

    public SongListInfo() {
        super("songlist");
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDisname() {
        return disname;
    }

    public void setDisname(String disname) {
        this.disname = disname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
