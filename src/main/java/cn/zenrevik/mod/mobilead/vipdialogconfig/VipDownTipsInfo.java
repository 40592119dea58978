/*
 * Eight prompt strings, one per case named by its field, each replaced unchanged by its own
 * setter. No field depends on another and none has a default, so any field never set stays null.
 * The numbers in names such as finish300 and finish500 are part of the names only; nothing here
 * reads or checks them.
 */
package cn.zenrevik.mod.mobilead.vipdialogconfig;

/**
 * 下载列表上部的提示配置，由 VipConfigMgr 从服务端配置解析填入。
 */
public class VipDownTipsInfo {
    private String addButtonFinish300;
    private String downloadSomeSongBeforeScoreFinishNoPass;
    private String downloadSomeSongBeforeScoreFinishPass;
    private String downloadSomeSongHasDecreaseScore;
    private String downloadSongBeforeScoreFinish;
    private String downloadSongHasDecreaseScore;
    private String finish300;
    private String finish500;

    public void setAddButtonFinish300(String addButtonFinish300) {
        this.addButtonFinish300 = addButtonFinish300;
    }

    /**
     * Each setter's name mirrors its field's name exactly, and each stores what it is given, empty
     * strings included.
     */
    public void setDownloadSomeSongBeforeScoreFinishNoPass(String downloadSomeSongBeforeScoreFinishNoPass) {
        this.downloadSomeSongBeforeScoreFinishNoPass = downloadSomeSongBeforeScoreFinishNoPass;
    }

    public void setDownloadSomeSongBeforeScoreFinishPass(String downloadSomeSongBeforeScoreFinishPass) {
        this.downloadSomeSongBeforeScoreFinishPass = downloadSomeSongBeforeScoreFinishPass;
    }

    public void setDownloadSomeSongHasDecreaseScore(String downloadSomeSongHasDecreaseScore) {
        this.downloadSomeSongHasDecreaseScore = downloadSomeSongHasDecreaseScore;
    }

    public void setDownloadSongBeforeScoreFinish(String downloadSongBeforeScoreFinish) {
        this.downloadSongBeforeScoreFinish = downloadSongBeforeScoreFinish;
    }

    public void setDownloadSongHasDecreaseScore(String downloadSongHasDecreaseScore) {
        this.downloadSongHasDecreaseScore = downloadSongHasDecreaseScore;
    }

    public void setFinish300(String finish300) {
        this.finish300 = finish300;
    }

    public void setFinish500(String finish500) {
        this.finish500 = finish500;
    }
}
