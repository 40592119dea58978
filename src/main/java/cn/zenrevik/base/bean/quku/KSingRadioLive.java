/*
 * Live-stream entry with public fields; its public id is separate from getId's value.
 */
package cn.zenrevik.base.bean.quku;

/**
 * 直播信息
 *
 *
 */
public class KSingRadioLive extends BaseQukuItem {
    public long id;
    public String name3;
    public String title5;
    public String picUrl;
    public int viewers;
    public KSinger singer;
}
