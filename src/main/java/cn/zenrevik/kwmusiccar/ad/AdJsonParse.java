/*
 * Builds the JSON body of an ad request and turns the ad server's JSON reply into entity objects.
 * getRequestJson assembles the id, site, app, device, user and version sections from device state,
 * location, network, login state and an optional AdSiteEntity that describes the ad slot and the
 * current songs. initJsonAd walks the returned array and, for each ad, reads the InLine block,
 * then calls initAudioAd, initAdImgs (which fills each image through initImg) and initAdLyric.
 * Format problems found while parsing are reported through the callback that initJsonAd stores in
 * a static field, so that callback must be set before the parse helpers run.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.util.CopyrightInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwLocationClient;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.ad.entity.AdEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdImgEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdLyricEntity;
import cn.zenrevik.kwmusiccar.ad.entity.AdSiteEntity;
import cn.zenrevik.kwmusiccar.ad.entity.MediaFilesEntity;
import cn.zenrevik.mod.lyric.LyricsDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonParse {

    /**
     * Set on each initJsonAd call and read by error(). Because it is static, parses running at the
     * same time report to whichever callback was stored last.
     */
    private static TencentAdController.IAdCallbackError callbackError;

    /**
     * 格式校验异常
     */
    private static void error() {
        // Without a stored callback, the format error is dropped silently.
        if (callbackError != null)
            callbackError.callbackError();
    }

    /**
     * Strips the hyphens from a random UUID and forces the result to exactly 16 characters. A UUID
     * string has 32 hex characters once its four hyphens are removed, so the first 16 are
     * returned. The padding loop with random lowercase letters runs only if fewer than 16
     * characters remain.
     */
    private static String get16UUID() {
        String uuid = UUID.randomUUID().toString();
        StringBuilder id = new StringBuilder(uuid.replace("-", ""));

        int len = id.length();
        if (len > 16) {
            return id.substring(0, 16);
        }

        for (int i = 0; i < 16 - len; i++) {
            id.append((char) (Math.random() * 26 + 'a'));
        }
        return id.toString();
    }

    /**
     * Fixed app identity sent with every request; nothing here depends on runtime state.
     */
    private static JSONObject getAppObj() throws JSONException {
        JSONObject app = new JSONObject();
        app.putOpt("name", "exampleapp");
        app.putOpt("ver", "5.0.0.0");
        app.putOpt("channel", "B_examplevendor_vh_test");
        app.putOpt("installType", 2);
        return app;
    }

    /**
     * Fills the device section from static device fields, the location client and network helpers;
     * the geo object is nested first.
     */
    private static JSONObject getDeviceObj() throws JSONException {
        JSONObject device = new JSONObject();

        JSONObject geo = getGeoObj();
        device.putOpt("geo", geo);

        // An IP captured at runtime wins and the stored config value is the fallback; an empty
        // string is sent if both are missing.
        String ip = "";
        if (CopyrightInfo.CLIENT_IP != null && CopyrightInfo.CLIENT_IP.length() > 0) {
            ip = CopyrightInfo.CLIENT_IP;
        } else {
            ip = ConfMgr.getStringValue("appconfig", "ipdomian_client_ip", "");
        }
        device.putOpt("ip", ip);

        device.putOpt("devicetype", 1);

        device.putOpt("make", android.os.Build.BRAND);
        device.putOpt("model", "car");
        device.putOpt("os", "android");
        device.putOpt("osv", android.os.Build.VERSION.RELEASE);
        device.putOpt("hwv", android.os.Build.HARDWARE);
        // When isVertical() is true, WIDTH goes into "h" and HEIGHT into "w", swapping the two
        // constants; otherwise they are sent as named.
        if (DeviceUtils.isVertical()) {
            device.putOpt("h", DeviceUtils.WIDTH);
            device.putOpt("w", DeviceUtils.HEIGHT);
        } else {
            device.putOpt("h", DeviceUtils.HEIGHT);
            device.putOpt("w", DeviceUtils.WIDTH);
        }
        device.putOpt("ppi", DeviceUtils.DENSITY_DPI);

        device.putOpt("carrier", NetworkStateUtil.getOperatorType());

        // 0:Unknown 2:WIFI 4:2G 5:3G 6:4G
        int networkState = 0;
        // Any type name other than the four listed, including null, stays 0. For example, "3G"
        // maps to 5 and is sent as the string "5".
        String networkTypeName = NetworkStateUtil.getNetworkTypeName();
        if ("WIFI".equals(networkTypeName)) {
            networkState = 2;
        } else if ("2G".equals(networkTypeName)) {
            networkState = 4;
        } else if ("3G".equals(networkTypeName)) {
            networkState = 5;
        } else if ("4G".equals(networkTypeName)) {
            networkState = 6;
        }
        device.putOpt("connectiontype", String.valueOf(networkState));

        // The IMEI is sent only as its MD5 digest. When it is null, putOpt skips the key entirely
        // rather than writing a null.
        String imei = DeviceUtils.IMEI == null ? null : MD5.encode(DeviceUtils.IMEI);
        device.putOpt("imei", imei);
        device.putOpt("mac", MD5.encode(NetworkStateUtil.getLocalMacAddressFromIp()));
        return device;
    }

    /**
     * Location fields are written only when both the client singleton and its recorded location
     * exist; otherwise an empty geo object is returned.
     */
    private static JSONObject getGeoObj() throws JSONException {
        JSONObject geo = new JSONObject();
        KwLocationClient instance = KwLocationClient.getInstance();
        if (instance != null) {
            KwLocationClient.KwLocation location = instance.getLocation4Record();
            if (location != null) {
                double lat = location.getLatitude();// 纬度
                double lon = location.getLongitude();// 经度
                // Coordinates that are both within 1e-6 of zero count as no fix. For example,
                // (0.0000004, 0.0) returns an empty geo object, while (0.0000004, 116.3) is
                // written with all fields.
                if (Math.abs(lat) < 1e-6 && Math.abs(lon) < 1e-6) {
                    return geo;
                }
                geo.putOpt("lat", lat);
                geo.putOpt("lon", lon);
                geo.putOpt("type", 1);
                geo.putOpt("accuracy", 1000);
                geo.putOpt("lastfix", location.getRecordTime());
                geo.putOpt("country", location.getCountry());
                geo.putOpt("city", location.getAreaCityCode());
            }
        }
        return geo;
    }

    /**
     * Without a slot entity, the request falls back to the default site section.
     */
    public static String getRequestJson() {
        return getRequestJson(null);
    }

    public static String getRequestJson(AdSiteEntity entity) {
        JSONObject requset = new JSONObject();

        // A JSONException from any builder is only printed, so the returned string holds just the
        // sections added before the failure. For example, a failure in getDeviceObj yields id,
        // site and app, with no device, user or version.
        try {
            requset.put("id", get16UUID());
            if (entity == null) {
                requset.put("site", getSiteObj());
            } else {
                requset.put("site", getSiteObj(entity));
            }
            requset.put("app", getAppObj());
            requset.put("device", getDeviceObj());
            requset.put("user", getUserObj());
            requset.put("version", "5.0.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requset.toString();
    }

    /**
     * Default site section: a fixed position id and a request for one ad.
     */
    private static JSONObject getSiteObj() throws JSONException {
        JSONObject site = new JSONObject();
        site.putOpt("posid", 1020000001);
        site.putOpt("adcnt", 1);
        return site;
    }

    /**
     * Builds the site section from the caller's slot description. Empty tab and subtab values are
     * left out; posid and adcnt are copied as given.
     */
    private static JSONObject getSiteObj(AdSiteEntity entity) throws JSONException {
        JSONObject site = new JSONObject();
        if (!TextUtils.isEmpty(entity.tab)) {
            site.putOpt("tab", entity.tab);
        }
        if (!TextUtils.isEmpty(entity.subtab)) {
            site.putOpt("subtab", entity.subtab);
        }
        site.putOpt("posid", entity.posid);
        site.putOpt("adcnt", entity.adcnt);

        if (entity.musicList != null && entity.musicList.size() > 0) {
            JSONArray contentArr = new JSONArray();
            Music music;
            // "sequence" is the index in musicList, not in the output array, so null songs leave
            // gaps: a list [a, null, b] yields entries with sequences 0 and 2. "livestream" is
            // always 0.
            for (int i = 0; i < entity.musicList.size(); i++) {
                music = (Music) entity.musicList.get(i);
                if (music == null)
                    continue;
                JSONObject content = new JSONObject();
                content.putOpt("id", music.rid);
                content.putOpt("sequence", i);
                content.putOpt("title", music.name);
                content.putOpt("artist", music.artist);
                content.putOpt("album", music.album);
                content.putOpt("livestream", 0);
                content.putOpt("len", music.duration);
                contentArr.put(content);
            }
            site.putOpt("content", contentArr);
        }

        // A playList adds its id and name, plus a nested page object holding sequence, begin and
        // end.
        if (entity.playList != null) {
            JSONObject playList = new JSONObject();
            JSONObject page = new JSONObject();
            playList.putOpt("id", entity.playList.id);
            playList.putOpt("name", entity.playList.name);
            page.putOpt("sequence", entity.playList.sequence);
            page.putOpt("begin", entity.playList.begin);
            page.putOpt("end", entity.playList.end);
            playList.putOpt("page", page);
            site.putOpt("playList", playList);
        }
        return site;
    }

    /**
     * Guests are identified by device id with memberLevel 0. Logged-in users send their uid as a
     * string, plus an idType and a memberLevel of 1 or 2 depending on VIP status.
     */
    private static JSONObject getUserObj() throws JSONException {
        JSONObject user = new JSONObject();
        if (ModMgr.getUserInfoMgr().getLoginStatus() == UserInfo.LOGIN_STATUS_NOT_LOGIN) {
            user.putOpt("id", DeviceUtils.getDeviceId());
            user.putOpt("login", false);
            user.putOpt("memberLevel", 0);
        } else {
            user.putOpt("id", String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()));
            user.putOpt("login", true);
            String account = ModMgr.getUserInfoMgr().getUserInfo().getAccount();
            int accountType = 3;//0:Anonymous 1:Mobile 2:Email 3:Oneid 4:Youku 5:QQ 6:Weibo 7:Kuwo 8:Facebook 9:Gtalk 10:Rdio 11:Twitter
            // idType stays 3 unless the account string equals one of three login-type constants:
            // mobile gives 1, weibo gives 6 and email gives 2.
            if (UserInfo.LOGIN_TYPE_MOBILE.equals(account)) {
                accountType = 1;
            } else if (UserInfo.LOGIN_TYPE_WEIBO.equals(account)) {
                accountType = 6;
            } else if (UserInfo.LOGIN_TYPE_EMAIL.equals(account)) {
                accountType = 2;
            }
            user.putOpt("idType", accountType);
            user.putOpt("memberLevel", ModMgr.getVipMgr().isVipAvailable(false) ? 2 : 1);//0:游客 1:普通用户 2:VIP
        }
        return user;
    }

    /**
     * Maps companion images by AdSlotID. It returns an empty map when CompanionAds is absent, but
     * null when CompanionAds is present with no Companion entries, so callers must handle both. A
     * duplicate slot id overwrites the earlier entry, so the last one wins.
     */
    private static Map initAdImgs(JSONObject jObject) {
        Map adImgs = new HashMap();

        JSONObject jCompanionAds = jObject.optJSONObject("CompanionAds");
        if (jCompanionAds != null) {
            String required = jCompanionAds.optString("Required");
            JSONArray jCompanions = jCompanionAds.optJSONArray("Companion");
            if (jCompanions == null || jCompanions.length() == 0) {
                return null;
            }
            int length = jCompanions.length();
            for (int i = 0; i < length; i++) {
                JSONObject jCompanion = jCompanions.optJSONObject(i);
                String ad_slot_id = jCompanion.optString("AdSlotID");
                AdImgEntity adImg = new AdImgEntity();
                // Every image in the block shares the block-level Required string.
                adImg.required = required;
                initImg(adImg, jCompanion);
                adImgs.put(ad_slot_id, adImg);
            }
        }

        return adImgs;
    }

    /**
     * Returns null when InLine has no Lyric URL; otherwise it records the URL and picks the lyric
     * type from its suffix.
     */
    private static AdLyricEntity initAdLyric(JSONObject jobj) {
        AdLyricEntity lyric = null;
        JSONObject in_line_obj = jobj.optJSONObject("InLine");
        String lyricUrl = in_line_obj.optString("Lyric", null);
        if (lyricUrl != null) {
            lyric = new AdLyricEntity();
            lyric.staticResource = lyricUrl;
            // The suffix check is case-sensitive: "a.lrc" gives LRC, while "a.LRC" or "a.txt"
            // gives TXT.
            if (lyricUrl.endsWith("lrc")) {
                lyric.type = LyricsDefine.LyricsType.LRC;
            } else {
                lyric.type = LyricsDefine.LyricsType.TXT;
            }
        }
        return lyric;
    }

    /**
     * Follows InLine, then the first Creatives entry, then its first MediaFiles entry. A missing
     * step calls error() and returns null; otherwise it copies media, timing, tracking, icon and
     * click fields.
     */
    private static MediaFilesEntity initAudioAd(JSONObject jObject) throws JSONException {
        MediaFilesEntity media = null;
		/*in line*/
        JSONObject jObj = jObject.optJSONObject("InLine");

        JSONArray creativesArr = jObj.optJSONArray("Creatives");
        if (creativesArr == null || creativesArr.length() == 0) {
            error();
            return null;
        }

        JSONObject creativesObj = creativesArr.optJSONObject(0);
        if (creativesObj == null) {
            error();
            return null;
        }

        /*MediaFiles*/
        JSONArray mediaFiles = creativesObj.optJSONArray("MediaFiles");
        if (mediaFiles == null || mediaFiles.length() == 0) {
            error();
            return null;
        }
        JSONObject mediaFileObj = mediaFiles.optJSONObject(0);
        if (mediaFileObj == null) {
            error();
            return null;
        } else {
            media = new MediaFilesEntity();
            media.id = mediaFileObj.optInt("Id");
            media.bitrate = mediaFileObj.optInt("Bitrate");
            media.staticResource = mediaFileObj.optString("StaticResource");
        }

        media.duration = creativesObj.optInt("Duration");
        // Skip offset defaults to 5 when absent, whereas initImg defaults it to 0.
        media.skipoffset = creativesObj.optInt("Skipoffset", 5);
        media.trackingEvents = creativesObj.optString("TrackingEvents");
        media.thirdPartyTracking = creativesObj.optString("ThirdPartyTracking");

        // Only the first icon is read.
        JSONArray icons = creativesObj.optJSONArray("Icons");
        if (icons == null || icons.length() == 0) {
            media.icons = null;
        } else {
            JSONObject iconsObj = icons.getJSONObject(0);
            initImg(media.icons, iconsObj);
        }

        JSONObject clicks = creativesObj.optJSONObject("Clicks");
        // A missing Clicks object is reported, but the media entity is still returned with its
        // click fields left at their defaults.
        if (clicks == null) {
            error();
        } else {
            media.clickThrough = clicks.optString("ClickThrough");
            media.clickTracking = clicks.optString("ClickTracking");
        }

        return media;
    }

    /**
     * Copies one image or icon JSON object into the given entity, reading the nested Clicks object
     * last.
     */
    private static void initImg(AdImgEntity img, JSONObject jImg) {
        img.adSlotID = jImg.optString("AdSlotID");
        img.width = jImg.optInt("Width");
        img.height = jImg.optInt("Height");
        img.staticResource = jImg.optString("StaticResource");
        img.altText = jImg.optString("AltText");
        img.trackingEvents = jImg.optString("TrackingEvents");
        img.thirdPartyTracking = jImg.optString("ThirdPartyTracking");
        img.duration = jImg.optInt("Duration");
        img.skipoffset = jImg.optInt("Skipoffset");
        img.skipText = jImg.optString("SkipText");
        // HeapStayPeriod arrives in seconds and is stored in milliseconds, defaulting to 300 s:
        // absent gives 300000, and 60 gives 60000.
        img.heapStayPeriod = jImg.optInt("HeapStayPeriod", 5 * 60) * 1000;
        JSONObject clicks = jImg.optJSONObject("Clicks");
        // On a missing Clicks object, the fields set above are kept and the click fields stay
        // untouched.
        if (clicks == null) {
            error();
            return;
        }
        img.clickThrough = clicks.optString("ClickThrough");
        img.clickPicUrl = clicks.optString("ClickPicUrl");
        img.clickTracking = clicks.optString("ClickTracking");
        img.clickThirdPartyTracking = clicks.optString("ThirdPartyTracking");
    }

    /**
     * 加载接入广告Json内容
     */
    public static List initJsonAd(JSONArray jAds, TencentAdController.IAdCallbackError callback)
            throws JSONException {
        // Stored before any parsing so that the helpers' error() calls reach this caller.
        callbackError = callback;
        List adArr = new ArrayList();
        AdEntity adEntity;

        JSONObject jObject;
        JSONObject jInLine;
        int length = jAds.length();
        for (int i = 0; i < length; i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole call and
            // discards ads already parsed.
            jObject = jAds.getJSONObject(i);
            jInLine = jObject.optJSONObject("InLine");
            // Entries without InLine are reported and skipped, so the returned list can be shorter
            // than jAds.
            if (jInLine == null) {
                error();
                continue;
            }

            int ad_id = jObject.optInt("Id");
            int campaign_id = jObject.optInt("CampaignId");

            adEntity = new AdEntity();
            adEntity.adId = ad_id;
            adEntity.campaignId = campaign_id;
            adEntity.adTitle = jInLine.optString("AdTitle");
            adEntity.advertiser = jInLine.optString("Advertiser");
            adEntity.description = jInLine.optString("Description");
            // Effective and Expires are seconds converted to milliseconds; absent values become 0.
            adEntity.startTime = jInLine.optLong("Effective") * 1000;
            adEntity.endTime = jInLine.optLong("Expires") * 1000;
            adEntity.errorUrl = jInLine.optString("Error");
            // The entity is added even when initAudioAd returned null, so media may be null.
            adEntity.media = initAudioAd(jObject);

            Map adImgs = initAdImgs(jObject);
            // initAdImgs returns null when the companion list is empty
            adEntity.splashImg = adImgs != null ? (AdImgEntity) adImgs.get("splash") : null;
            adEntity.songCover = adImgs != null ? (AdImgEntity) adImgs.get("songcover") : null;

            adEntity.lyric = initAdLyric(jObject);

            adArr.add(adEntity);
        }

        return adArr;
    }

}
