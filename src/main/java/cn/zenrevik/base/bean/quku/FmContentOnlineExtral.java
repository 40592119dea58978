/*
 * OnlineExtra for content entries: passes section id, sid and type to OnlineExtra. It adds title,
 * uid, sid, picture, count, likes and status fields, all set through their own setters.
 */
package cn.zenrevik.base.bean.quku;

import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

public class FmContentOnlineExtral extends OnlineExtra {

    public FmContentOnlineExtral(long sectionId, String sid, OnlineType type) {
        super(sectionId, sid, type);
    }

    private String title3;
    /**
     * An int here, unlike the long uid in FmCategroyOnlineExtral.
     */
    private int uid;
    /**
     * The constructor's sid argument does not fill this field; getSid returns null until setSid is
     * called.
     */
    private String sid;
    private String picUrl;
    private int count2;
    private int likes;
    /**
     * Starts at 0; setStatus accepts any int.
     */
    private int status = 0;

    public String getTitle3() {
        return title3;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public int getUid() {
        return uid;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount2() {
        return count2;
    }

    public int getLikes() {
        return likes;
    }

    public int getStatus() {
        return status;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
