package cn.zenrevik.kwmusiccar.ad.entity;

/**
 * One ad with its time window, ids, texts and optional lyric, audio and image parts, all set
 * directly.
 */
public class AdEntity {
    public long startTime;    // 开始时间
    public long endTime;        // 结束时间
    public int adId;            // 广告id
    public int campaignId;      // 计划ID
    public String advertiser;        // 第三方广告商
    public String adTitle;        // 广告标题
    public String description;        // 广告简介
    public String errorUrl;                // 上报失败回调

    public AdLyricEntity lyric;            // 歌词
    public MediaFilesEntity media;        // 广告MP3
    public AdImgEntity songCover;        // 推荐歌曲封面
    public AdImgEntity splashImg;        // 开屏大图

}
