/*
 * Describes an ad's MP3: URL, tracking and click URLs, bitrate and duration; skipoffset starts at
 * 5 and icons starts as an empty AdImgEntity instead of null.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

public class MediaFilesEntity {
    public int id;        // 媒体文件ID
    public String staticResource;   // MP3文件URL
    public String trackingEvents;    // 媒体文件上报监测
    public String thirdPartyTracking;       // 第三方监播
    public String clickTracking;        // CLICK上报监测

    public String clickThrough;     // 点击跳转URL
    public int bitrate;     // MP3码率
    public int duration;    // 广告时长

    public int skipoffset = 5;
    public AdImgEntity icons = new AdImgEntity();       // 图标
}
