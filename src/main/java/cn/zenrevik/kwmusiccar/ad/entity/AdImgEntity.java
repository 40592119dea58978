/*
 * Carries one ad image's resource, tracking and click URLs, size, duration and skip settings.
 * SPLASH and SONG_COVER name the kinds of image, and the REQUIRED_* constants are the values
 * compared against required.
 */
package cn.zenrevik.kwmusiccar.ad.entity;

public class AdImgEntity {

    public static final String SPLASH = "splash";        // 启动图
    public static final String SONG_COVER = "songcover";        // 推荐歌曲封面
    public static final String REQUIRED_ALL = "all";
    public static final String REQUIRED_ANY = "any";
    public static final String REQUIRED_NONE = "none";

    public String adSlotID;
    public String staticResource;
    public String trackingEvents;
    public String thirdPartyTracking; // 展现上报
    public String clickTracking;    // 点击上报
    public String clickThirdPartyTracking;  // 点击上报
    public String clickThrough; // 点击时跳转的URL地址

    public int width;
    public int height;
    public int duration; // 广告持续时间
    public String altText;  // 描述
    public int skipoffset;
    public String skipText; // 跳过按钮的问候语
    public String required;
    public String clickPicUrl;  // 开屏大图点击的跳转地址
    public int heapStayPeriod = 5 * 60 * 1000;  // 图标，在热堆中的停留时间，默认5分钟

    /**
     * True only for exactly "all" or "any"; "none", null, "ALL" or any other value gives false.
     */
    public boolean isRequred() {
        return REQUIRED_ALL.equals(required) || REQUIRED_ANY.equals(required);
    }
}
