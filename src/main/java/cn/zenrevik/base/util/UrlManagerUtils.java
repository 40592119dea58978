/*
 * Builds the request URLs for the app's servers as plain strings. Each builder starts a
 * StringBuilder from one of the host constants and appends its path and query parameters,
 * URL-encoding free-text values through enc. Most builders finish with appendCommon, which adds
 * device, source, version and platform parameters. The ad builders instead read a domain kept in a
 * static field that switchTencentAdDomain can replace at run time, and every method touching that
 * field is synchronized on the class.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineType;

/**
 * 应用服务端请求地址的拼装。所有主机名都集中在下面的常量里，改指向（例如指到本地的替身服务）只需改这里。
 * 列表类请求都带上客户端公共参数（见 appendCommon）。
 */
public class UrlManagerUtils {

    // ---- 主机 ----
    private static final String HOST_QUKU = "http://qukudata.music.example";
    private static final String HOST_SEARCH = "http://search.music.example";
    private static final String HOST_MOBI = "http://mobi.music.example";
    private static final String HOST_FM = "http://fm.music.example";
    private static final String HOST_ARTIST_PIC = "http://artistpic.music.example";
    private static final String HOST_LYRIC = "http://wapi.music.example";
    private static final String HOST_USER = "http://i.musicservice.example";
    private static final String HOST_VIP = "http://vip1.music.example";
    private static final String HOST_LOG = "http://log.musicapp.example";
    /**
     * This is the starting value of tencentAdDomain, used until switchTencentAdDomain receives a
     * non-empty domain.
     */
    private static final String DEFAULT_TENCENT_AD_DOMAIN = "http://ad.tencentmusic.com";

    /**
     * Read and written only inside the synchronized static methods below, so a switch made on one
     * thread is seen by builders running on another.
     */
    private static String tencentAdDomain = DEFAULT_TENCENT_AD_DOMAIN;

    // ---- 登录（前缀后接 KSingUrlManagerUtils.createUrl 加密的参数） ----
    public static final String LOGIN_URL_PREFIX = HOST_USER + "/US/2014/api/login.jsp?q=";
    public static final String AUTO_LOGIN_URL_PREFIX = HOST_USER + "/US/2014/api/autologin.jsp?q=";
    public static final String EXIT_LOGIN_INFO = HOST_USER + "/US/2014/api/logoutinfo.jsp?q=";

    protected UrlManagerUtils() {
    }

    /**
     * 加上客户端公共参数：设备、渠道、版本。
     */
    private static String appendCommon(StringBuilder sb) {
        // Chooses the separator by whether a query already exists. getFMLocationListUrl has no
        // '?', so its parameters start with '?devid=', while builders whose path already holds '?'
        // get '&devid='. The values from App and DeviceUtils are appended without encoding.
        sb.append(sb.indexOf("?") < 0 ? "?" : "&");
        sb.append("devid=").append(App.getAppUid())
                .append("&src=").append(DeviceUtils.INSTALL_SOURCE)
                .append("&version=").append(DeviceUtils.VERSION_NAME)
                .append("&from=android");
        // The builder is left extended as well, and buildOpenVipUrl relies on that when it ignores
        // this return value.
        return sb.toString();
    }

    private static String enc(String s) {
        // null becomes an empty value rather than the text null. If encoding throws, encodeUrlTry
        // returns the raw string. Spaces come out as '+', as URLEncoder produces form encoding.
        return s == null ? "" : StringUtils.encodeUrlTry(s, "UTF-8");
    }

    // ---- 曲库 ----

    /**
     * 曲库列表：start 为条目偏移，count 为条数，page 为服务端页号。
     */
    public static String getQukuRequestNew(OnlineType type, long id, int start, int count, String subtitle,
                                           String keyword, int page) {
        // Parameters go in a fixed order: cont, node, start, rn, pn, then the optional ones. For
        // example, start 20, count 10 and page 2 append &start=20&rn=10&pn=2.
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query");
        sb.append("&cont=").append(type.getRequestName());
        sb.append("&node=").append(id);
        sb.append("&start=").append(start).append("&rn=").append(count);
        sb.append("&pn=").append(page);
        // subtitle and keyword are left out entirely when null or empty, rather than being sent as
        // empty values.
        if (!TextUtils.isEmpty(subtitle)) {
            sb.append("&subtitle=").append(enc(subtitle));
        }
        if (!TextUtils.isEmpty(keyword)) {
            sb.append("&key=").append(enc(keyword));
        }
        return appendCommon(sb);
    }

    /**
     * 搜索，pageNumber 从0开始。
     */
    public static String getSearchRequest(String keyword, OnlineType type, int pageNumber, int pageSize) {
        StringBuilder sb = new StringBuilder(HOST_SEARCH).append("/r.s?ft=").append(type.getRequestName());
        // Unlike the optional filters above, the keyword is always sent, so a null keyword yields
        // '&all=' with nothing after it.
        sb.append("&all=").append(enc(keyword));
        sb.append("&pn=").append(pageNumber).append("&rn=").append(pageSize);
        return appendCommon(sb);
    }

    /**
     * 泛听首页。
     */
    public static String getPanContentHomeRequest() {
        return appendCommon(new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=pancontent_home"));
    }

    /**
     * 泛听二级列表。
     */
    public static String getPanContentTagListRequest(long id, int start, int count, String tag) {
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=pancontent_list");
        sb.append("&node=").append(id).append("&start=").append(start).append("&rn=").append(count);
        if (!TextUtils.isEmpty(tag)) {
            sb.append("&tag=").append(enc(tag));
        }
        return appendCommon(sb);
    }

    public static String getSimilarSongUrl(String requestName, long id, int offset, int sortType) {
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=").append(requestName);
        sb.append("&rid=").append(id).append("&start=").append(offset).append("&sort=").append(sortType);
        return appendCommon(sb);
    }

    public static String getDailyRecommendUrl() {
        return appendCommon(new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=daily_recommend"));
    }

    public static String getHotTagUrl() {
        return appendCommon(new StringBuilder(HOST_SEARCH).append("/r.s?op=hot_tag"));
    }

    /**
     * 歌手榜，type 如 "hot"。
     */
    public static String getArtistBangUrl(String type, int uid, long id, int count) {
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=artist_bang");
        // type is appended without encoding, so it must already be URL-safe, like the example
        // value hot.
        sb.append("&type=").append(type).append("&uid=").append(uid);
        sb.append("&node=").append(id).append("&rn=").append(count);
        return appendCommon(sb);
    }

    public static String getSonglistCategoryUrl() {
        return appendCommon(new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=songlist_category"));
    }

    /**
     * 标签下的歌单列表，pageNumber 从0开始。
     */
    public static String getNewListUrl(OnlineExtra extra, int pageNumber, int pageSize) {
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=tag_list");
        // extra must not be null, because its id becomes the node value.
        sb.append("&node=").append(extra.getId()).append("&pn=").append(pageNumber).append("&rn=").append(pageSize);
        return appendCommon(sb);
    }

    /**
     * 专区模板。
     */
    public static String getTemplateAreaUrl(OnlineExtra extra) {
        StringBuilder sb = new StringBuilder(HOST_QUKU).append("/q.k?op=query&cont=template_area");
        sb.append("&node=").append(extra.getId());
        return appendCommon(sb);
    }

    // ---- 电台 ----

    public static String getFMCategoryUrl(long uid) {
        return appendCommon(new StringBuilder(HOST_FM).append("/fm/category?uid=").append(uid));
    }

    public static String getFMContentByLocationUrl(int locationId) {
        return appendCommon(new StringBuilder(HOST_FM).append("/fm/content?type=location&id=").append(locationId));
    }

    public static String getFMContentByCategoryUrl(int categoryId) {
        return appendCommon(new StringBuilder(HOST_FM).append("/fm/content?type=category&id=").append(categoryId));
    }

    public static String getFMLocationListUrl() {
        return appendCommon(new StringBuilder(HOST_FM).append("/fm/location"));
    }

    public static String getFMProgramUrl(String albumId) {
        // The album id is encoded because it arrives as a String; the numeric ids of the other
        // station builders need no encoding.
        return appendCommon(new StringBuilder(HOST_FM).append("/fm/program?albumid=").append(enc(albumId)));
    }

    /**
     * 收藏电台。
     */
    public static String getFavFmUrl(String title, int uid, String sid, String picUrl, int count, int likes) {
        StringBuilder sb = new StringBuilder(HOST_FM).append("/fm/fav?uid=").append(uid);
        sb.append("&sid=").append(enc(sid)).append("&title=").append(enc(title));
        sb.append("&pic=").append(enc(picUrl)).append("&count=").append(count).append("&likes=").append(likes);
        return appendCommon(sb);
    }

    /**
     * 收藏、取消收藏、查询收藏电台：op 为 add、del 或 check，fmId 为电台的 channel_key。
     */
    public static String getFmCollectUrl(String op, long uid, String sid, String fmId) {
        // op is appended raw and must be one of the plain words listed above, while sid and fmId
        // are encoded.
        StringBuilder sb = new StringBuilder(HOST_FM).append("/fm/collect?op=").append(op).append("&uid=").append(uid);
        sb.append("&sid=").append(enc(sid)).append("&id=").append(enc(fmId));
        return appendCommon(sb);
    }

    // ---- 图片 / MV ----

    /**
     * 歌曲小图（专辑封面）。
     */
    public static String getSongSmallPicUrl(String name, long songId, String artist, String album) {
        StringBuilder sb = new StringBuilder(HOST_ARTIST_PIC).append("/pic.web?type=rid_pic&pictype=url&size=240");
        sb.append("&rid=").append(songId).append("&name=").append(enc(name));
        sb.append("&artist=").append(enc(artist)).append("&album=").append(enc(album));
        return appendCommon(sb);
    }

    /**
     * 歌手写真，fileName 是本地文件名（无歌手信息时辅助匹配）。
     */
    public static String getSongPicUrl(long artistId, String artist, String fileName) {
        StringBuilder sb = new StringBuilder(HOST_ARTIST_PIC).append("/pic.web?type=big_artist_pic&pictype=url");
        sb.append("&artistid=").append(artistId).append("&artist=").append(enc(artist));
        sb.append("&filename=").append(enc(fileName));
        return appendCommon(sb);
    }

    /**
     * 歌词（JSON，data.lrclist 为各行的 time 与 lineLyric）。
     */
    public static String getLyricsUrl(long rid) {
        // Unlike its neighbours here, this builder skips appendCommon, so the URL carries only
        // musicId.
        return new StringBuilder(HOST_LYRIC).append("/lyric?musicId=").append(rid).toString();
    }

    /**
     * MV 各清晰度的文件大小。
     */
    public static String getMvFileSizeUrl(long rid) {
        return appendCommon(new StringBuilder(HOST_MOBI).append("/mobi.s?type=get_mv_size&rid=").append(rid));
    }

    /**
     * 歌曲的音质资源（minfo）。
     */
    public static String getMusicQualityUrl(long rid) {
        return appendCommon(new StringBuilder(HOST_MOBI).append("/mobi.s?type=get_minfo&rid=").append(rid));
    }

    /**
     * 设备活跃上报。
     */
    public static String getDosoyUrl() {
        // Device id, MAC and IMEI are encoded because they are free-form strings, and appendCommon
        // then adds the shared parameters after them.
        StringBuilder sb = new StringBuilder(HOST_LOG).append("/dosoy?devid=").append(enc(DeviceUtils.getDeviceId()));
        sb.append("&mac=").append(enc(DeviceUtils.MAC_ADDR)).append("&imei=").append(enc(DeviceUtils.IMEI));
        return appendCommon(sb);
    }

    // ---- 用户 / VIP ----

    public static String ExitLoginUrl(String uid, String sid) {
        // Returns a bare parameter string, not a URL, with uid, sid and the device id joined
        // without encoding.
        return "uid=" + uid + "&sid=" + sid + "&dev=" + DeviceUtils.getDeviceId();
    }

    /**
     * 发送手机验证码，type 是验证码用途（4为登录）。sx 是本次的 K歌 key，返回内容用它加密（见 KSingUtils.decodeKSing）。
     */
    public static String sendPhoneCodeUrl(String phone, int type) {
        // A null or empty phone yields null instead of a URL, so callers must check the result
        // before requesting.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        StringBuilder sb = new StringBuilder(HOST_USER).append("/US/2014/api/send_code.jsp?mobile=").append(enc(phone));
        // The key from getKsingSecretKey is appended as is, without enc.
        sb.append("&type=").append(type).append("&sx=").append(DeviceUtils.getKsingSecretKey());
        return appendCommon(sb);
    }

    public static String SendPhoneLogin(String phone, String code, String token) {
        // Unlike sendPhoneCodeUrl, this does not reject an empty phone; enc turns null into an
        // empty value.
        StringBuilder sb = new StringBuilder(HOST_USER).append("/US/2014/api/mobile_login.jsp?mobile=").append(enc(phone));
        sb.append("&code=").append(enc(code)).append("&tm=").append(enc(token));
        sb.append("&sx=").append(DeviceUtils.getKsingSecretKey());
        return appendCommon(sb);
    }

    public static StringBuilder buildOpenVipUrl() {
        // Returns the builder rather than a string so the caller can add more parameters.
        // appendCommon has already added '?', so any further ones need '&'.
        StringBuilder sb = new StringBuilder(HOST_VIP).append("/vip/car/openvip.html");
        appendCommon(sb);
        return sb;
    }

    // ---- 腾讯音频广告 ----

    /**
     * 广告配置里下发的域名替换默认域名。
     */
    public static synchronized void switchTencentAdDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            tencentAdDomain = domain.startsWith("http") ? domain : "http://" + domain;
        }
    }

    public static synchronized String getTencentAdBaseUrl() {
        // Reads the domain under the class lock, so it reflects any earlier switch.
        return tencentAdDomain + "/ad/get";
    }

    public static synchronized String getTencentAdGlobalConfigUrl(String appId, String version, String deviceId) {
        // Each value is encoded, so a null argument becomes an empty parameter rather than the
        // text null.
        return tencentAdDomain + "/ad/globalconfig?appid=" + enc(appId) + "&ver=" + enc(version)
                + "&devid=" + enc(deviceId);
    }

    public static synchronized String getTencentAdPosConfigUrl(String posId, String appId, String version) {
        return tencentAdDomain + "/ad/posconfig?posid=" + enc(posId) + "&appid=" + enc(appId)
                + "&ver=" + enc(version);
    }
}
