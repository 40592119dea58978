/*
 * Holds a song's ad in fields with getters only. AudioAdMgrImpl shows the ad only when getPicPath
 * names an existing file, and AdMgrImpl.sendStatistics skips the report when the data it receives
 * is null or empty.
 */
package cn.zenrevik.mod.mobilead.audioad;

/**
 * 随歌曲下发的广告：底部图片、点击跳转和统计参数（Music.adInfo）
 */
public class SongAdInfo {
    private String picPath;// 已缓存的广告图片路径
    private String jumpUrl;
    private String jumpTitle;
    private String jumpType;
    private String clickAction;// 为空时图片不可点击
    private String statisticsData;// 上报统计时带的参数

    public String getPicPath() {
        return picPath;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpTitle() {
        return jumpTitle;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getStatisticsData() {
        return statisticsData;
    }
}
