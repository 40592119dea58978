package cn.zenrevik.base.bean.quku;

import cn.zenrevik.base.bean.Music;

/**
 * 曲库中的一个 MV
 */
public class MvInfo extends MusicInfo {

    private String uploader = null;
    private String uploadTime = null;

    public MvInfo() {
        super("mv");
    }

    public MvInfo(String kind) {
        super(kind);
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * The song to hand to the MV player; an MV item always has an MV.
     */
    public Music getMvData() {
        Music music = getMusic();
        music.hasMv = true;
        music.id = music.rid;
        return music;
    }
}
