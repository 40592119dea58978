/*
 * Catalog radio item of kind "radio", with an int cid that defaults to 0 and a listen count kept
 * as raw text.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 电台，cid 是播放用的电台 id
 */
public class RadioInfo extends BaseQukuItem {

    private int cid = 0;
    private String listenCount = null;

    public RadioInfo() {
        super("radio");
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }
}
