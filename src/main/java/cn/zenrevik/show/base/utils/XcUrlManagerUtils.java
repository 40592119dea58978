/*
 * Builds request URLs for the live-streaming backend by joining query strings onto a few static
 * base addresses. Most methods append to proxyCmdUrl, which already ends in "cmd=", so the command
 * name and its parameters follow directly after it. Others target servlet paths under liveBaseUrl,
 * and a few use hosts of their own. Several builders add a random value through appendRandomParam,
 * and the gift and heartbeat URLs carry an MD5 digest. Parameter values are appended as given, so
 * callers must pass text that already fits in a query string; only getCarPayUrl encodes its
 * picture and nickname.
 */
package cn.zenrevik.show.base.utils;

import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.ui.room.control.RoomRecommendType;

import java.net.URLEncoder;
import java.security.SecureRandom;

public class XcUrlManagerUtils extends UrlManagerUtils {
    /**
     * Sent as src on most requests, and already built into proxyCmdUrl.
     */
    public static String appSource = "android_cbox";
    public static String serverHost = "http://live-server.example";
    public static String jxHost = "http://live-web.example/";
    /**
     * Computed once, when the class is initialized, from jxHost; assigning jxHost later does not
     * change liveBaseUrl.
     */
    public static String liveBaseUrl = jxHost + "KuwoLive/";
    public static String proxyUrl = "http://live-server.example/proxy.p";
    /**
     * Also fixed at class initialization, so a later change to proxyUrl or appSource does not
     * reach this prefix.
     */
    public static String proxyCmdUrl = proxyUrl + "?src=" + appSource + "&cmd=";
    public static String imageHost = "http://live-images.example";

    /**
     * startPosition is sent as type, uid and sid are sent empty, and uidList goes into idlist
     * unchanged, so its separator is the caller's choice.
     */
    public static String getUsersInfoByIdsUrl(int startPosition, String uidList) {
        return proxyCmdUrl + "getusersinfobyids&type=" + startPosition + "&uid=&sid=&idlist=" + uidList;
    }

    /**
     * Same command as getUsersInfoByIdsUrl but with type fixed at 1 and no uid or sid keys at all.
     */
    public static String getUsersInfoByIdsType1Url(String uidList) {
        return proxyCmdUrl + "getusersinfobyids&type=1&idlist=" + uidList;
    }

    /**
     * App supplies channel, device id and version; get is always 2.
     */
    public static String getMyInfoUrl(String uid, String sid, String secrectName, String loginType) {
        return proxyCmdUrl + "getmyinfo&uid=" + uid + "&sid=" + sid + "&secrectname=" + secrectName + "&logintype=" + loginType + "&from=" + App.SHOW_CHANNEL + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME + "&channel=" + App.INSTALL_CHANNEL + "&get=2";
    }

    /**
     * The query already starts with "?userid", so the random value is joined with "&".
     */
    public static String getMyFocusListUrl(String uid, String sid, int startPosition) {
        StringBuilder builder = new StringBuilder();
        builder.append(liveBaseUrl);
        builder.append("GetMyFocusForIndex");
        builder.append("?userid=").append(uid);
        builder.append("&websid=").append(sid);
        builder.append("&type=").append(startPosition);
        appendRandomParam(builder, true);
        return builder.toString();
    }

    /**
     * Same opfav command as getFavUrl; type=2 here and type=1 there pick the operation.
     */
    public static String getUnfavUrl(String uid, String sid, String singerId) {
        return proxyCmdUrl + "opfav&uid=" + uid + "&sid=" + sid + "&tid=" + singerId + "&type=2";
    }

    /**
     * startIndex is sent as type and count as page.
     */
    public static String getHallMobileUrl(int startIndex, int count) {
        StringBuilder builder = new StringBuilder();
        builder.append(proxyCmdUrl);
        builder.append("gethallmobile3&type=").append(startIndex);
        builder.append("&page=").append(count);
        appendRandomParam(builder, true);
        return builder.toString();
    }

    public static String getUserInfoUrl(String uid, String touristId) {
        return proxyCmdUrl + "getuserinfo&uid=" + uid + "&tid=" + touristId + "&from=" + App.SHOW_CHANNEL + "&appversion=" + App.VERSION_NAME + "&channel=" + App.INSTALL_CHANNEL + "&get=2";
    }

    /**
     * Same servlet as getMyFocusListUrl, with pageSize added as singertype.
     */
    public static String getMyFocusForIndexUrl(String uid, String sid, int startPage, int pageSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(liveBaseUrl);
        builder.append("GetMyFocusForIndex");
        builder.append("?userid=").append(uid);
        builder.append("&websid=").append(sid);
        builder.append("&type=").append(startPage);
        builder.append("&singertype=").append(pageSize);
        appendRandomParam(builder, true);
        return builder.toString();
    }

    public static String getRoomUserListUrl(String roomId) {
        return proxyCmdUrl + "getroomuser&rid=" + roomId;
    }

    public static String getStoreGiftListUrl(String uid, String sid, int startIndex) {
        return proxyCmdUrl + "getgiftstorehouselist&uid=" + uid + "&sid=" + sid + "&type=" + startIndex;
    }

    public static String getPhoneConfigUrl() {
        return liveBaseUrl + "GetAppPhoneConfigNew?type=2";
    }

    /**
     * singerId is sent as type and macId as sdktype.
     */
    public static String getMicConnectReqUrl(String uid, String sid, String roomId, int singerId, String macId) {
        StringBuilder builder = new StringBuilder();
        builder.append(proxyCmdUrl).append("micconnectreq");
        builder.append("&uid=").append(uid);
        builder.append("&sid=").append(sid);
        builder.append("&rid=").append(roomId);
        builder.append("&type=").append(singerId);
        builder.append("&sdktype=").append(macId);
        appendRandomParam(builder, true);
        return builder.toString();
    }

    public static String getAnonyUserUrl() {
        return proxyCmdUrl + "getanonyuser&from=" + App.SHOW_CHANNEL + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME;
    }

    /**
     * The word text is appended unchanged after the room and user keys.
     */
    public static String getSendFlyScreenUrl(String type, String roomId, String uid, String sid, String text) {
        return liveBaseUrl + "FlyWord?&type=" + type + "&rid=" + roomId + "&userid=" + uid + "&websid=" + sid + "&word=" + text;
    }

    public static String getHottestSingersUrl() {
        return liveBaseUrl + "GetHottestSingers";
    }

    /**
     * With bAppend true the value joins an existing query with "&"; with false it opens the query
     * with "?". Math.random returns a number in [0,1), for example "&r=0.7341", so two calls
     * almost never yield the same URL. The same builder is returned for chaining, and every caller
     * here ignores the result.
     */
    public static StringBuilder appendRandomParam(StringBuilder builder, boolean bAppend) {
        if (bAppend) {
            builder.append("&r=" + Math.random());
        } else {
            builder.append("?r=" + Math.random());
        }
        return builder;
    }

    public static String getGiftListUrl() {
        return liveBaseUrl + "GetPhoneGiftList";
    }

    /**
     * Packs the fields into one value parameter as pipe-separated key:value pairs that begin with
     * cmd:begintm. For uid "42", type "a", tm 1000, rid "7" and url "u" the tail is
     * "value=cmd:begintm|src:android_cbox|uid:42|type:a|tm:1000|rid:7|url:u". The source appears
     * only inside value, not as a query key.
     */
    public static String getUploadLogUrl(String uid, String type, long tm, String rid, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(proxyUrl + "?cmd=uploadlog&value=cmd:begintm|");
        builder.append("src:").append(appSource).append("|");
        builder.append("uid:").append(uid).append("|");
        builder.append("type:").append(type).append("|");
        builder.append("tm:").append(tm).append("|");
        builder.append("rid:").append(rid).append("|");
        builder.append("url:").append(url);
        return builder.toString();
    }

    public static String getRoomGiftUrl(String rid) {
        return proxyCmdUrl + "getroomgift&rid=" + rid;
    }

    /**
     * The enum's getType value is sent as type and roomId is sent as num.
     */
    public static String getRecommendSingerUrl(RoomRecommendType roomType, String roomId) {
        return liveBaseUrl + "GetMobileRecSingers?type=" + roomType.getType() + "&num=" + roomId;
    }

    public static String getSendGiftUrl(String uid, String sid, String rid, String roomId, String giftId, String time) {
        // The digest covers time followed by sid; for time "1700" and sid "abc" it is
        // MD5.encode("1700abc"), so it matches only that tm and sid pair.
        String md5 = MD5.encode(time + sid);
        // Always sends one item, type 0, batch 0.
        return proxyCmdUrl + "sendgift&uid=" + uid + "&sid=" + sid + "&rid=" + rid + "&tid=" + roomId + "&gid=" + giftId + "&cnt=1&type=0&tm=" + time + "&md5=" + md5 + "&batch=0";
    }

    public static String getMyFocusUidUrl(String userId, String sId) {
        return liveBaseUrl + "GetMyFocusUid?userid=" + userId + "&websid=" + sId;
    }

    /**
     * roomId picks the endpoint. "0" asks a servlet for a random live room and "-10001" for a
     * random radio room; both send no rid. Any other id enters that room through the proxy. The
     * constant is on the left of equals, so a null roomId reaches the last branch and is sent as
     * "null".
     */
    public static String getEnterRoomUrl(String uid, String sid, String secrectName, String roomId, String token, String loginType, String from) {
        if ("0".equals(roomId)) {
            return liveBaseUrl + "getLiveRoomRandomOfMobile?src=" + appSource + "&cmd=enterroom&uid=" + uid + "&sid=" + sid + "&secrectname=" + secrectName + "&from=" + from + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME + "&plat=1&token=" + token + "&logintype=" + loginType;
        } else if ("-10001".equals(roomId)) {
            return liveBaseUrl + "getRadioLiveRoomRandomOfMobile?src=" + appSource + "&cmd=enterroom&uid=" + uid + "&sid=" + sid + "&secrectname=" + secrectName + "&from=" + from + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME + "&plat=1&token=" + token + "&logintype=" + loginType;
        } else {
            return proxyCmdUrl + "enterroom&uid=" + uid + "&sid=" + sid + "&rid=" + roomId + "&secrectname=" + secrectName + "&from=" + from + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME + "&plat=1&token=" + token + "&logintype=" + loginType;
        }
    }

    /**
     * Always uses the strategy servlet and adds content; it has no rid, whatever roomId holds.
     */
    public static String getEnterRoomUrlWithTime(String uid, String sid, String secrectName, String roomId, String token, String loginType, String from, String content) {
        return liveBaseUrl + "getStrategyLiveRoom?src=" + appSource + "&cmd=enterroom&uid=" + uid + "&sid=" + sid + "&secrectname=" + secrectName + "&from=" + from + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME + "&plat=1&token=" + token + "&logintype=" + loginType + "&content=" + content;
    }

    public static String getHeartBeatUrl(String uid, String sid, String chatId, String roomId, String tm, String onlineTime, String onlineTotal, String from) {
        // Drawn anew on each call in the range 0 to 999999, then used both as r and inside the
        // token.
        String random = String.valueOf(new SecureRandom().nextInt(1000000));
        // The token hashes uid, sid, roomId, tm and the random value between two fixed strings;
        // chatId and the online counts are not part of it.
        String token = MD5.encode("TOKEN_SALT_PREFIX" + uid + sid + roomId + tm + random + "TOKEN_SALT_SUFFIX");
        // onlineTime is sent as chatnum and onlineTotal as strnum; from appears twice, as src2 and
        // as from.
        return proxyUrl + "?src=" + appSource + "&src2=" + from + "&cmd=heartbeat&uid=" + uid + "&sid=" + sid + "&chatid=" + chatId + "&rid=" + roomId + "&chatnum=" + onlineTime + "&strnum=" + onlineTotal + "&r=" + random + "&tm=" + tm + "&token=" + token + "&from=" + from + "&macid=" + App.getAppUid() + "&appversion=" + App.VERSION_NAME;
    }

    public static String getChatSigUrl(String uid, String sid, String roomId, String chatId) {
        // The capacity of 100 only sizes the first buffer; the builder grows if the URL is longer.
        StringBuilder builder = new StringBuilder(100);
        builder.append(proxyCmdUrl);
        builder.append("getchatsig");
        builder.append("&uid=").append(uid);
        builder.append("&sid=").append(sid);
        builder.append("&rid=").append(roomId);
        builder.append("&chatid=").append(chatId);
        return builder.toString();
    }

    public static String getChatBlackListUrl(String uid, String sid) {
        return proxyCmdUrl + "getchatblacklist&uid=" + uid + "&sid=" + sid;
    }

    public static String getRoomOtherInfoUrl(String rid) {
        return proxyCmdUrl + "getroominfo&rid=" + rid;
    }

    public static String getSingerNicknameUrl() {
        return liveBaseUrl + "GetSingerNickname";
    }

    public static String getHfServletUrl(String isRoomPage) {
        return liveBaseUrl + "HFServlet?isRoomPage=" + isRoomPage;
    }

    public static String getFavUrl(String uid, String sid, String singerId) {
        return proxyCmdUrl + "opfav&uid=" + uid + "&sid=" + sid + "&tid=" + singerId + "&type=1";
    }

    public static String getZhenaituanStatusUrl(String uid, String sid, String singerId) {
        return proxyCmdUrl + "getfanspoint&uid=" + uid + "&sid=" + sid + "&singerid=" + singerId;
    }

    public static String getPhotoInfoUrl(String uid) {
        return liveBaseUrl + "XphotoInfo?act=getall&ptype=0&uid=" + uid;
    }

    public static String getBadgeListUrl() {
        return liveBaseUrl + "GetAppBadgeList";
    }

    public static String getLiveSigUrl(String uid, String sid, String roomId, String op) {
        StringBuilder builder = new StringBuilder(100);
        builder.append(proxyCmdUrl);
        builder.append("getlivesig");
        builder.append("&uid=").append(uid);
        builder.append("&sid=").append(sid);
        builder.append("&rid=").append(roomId);
        builder.append("&op=listen");
        builder.append("&method=1");
        // Fixed method=1 and the app version follow the room keys.
        builder.append("&appversion=").append(App.VERSION_NAME);
        return builder.toString();
    }

    public static String getMicConnKeyUrl(String uid, String sid, String roomId, String totalNum) {
        StringBuilder builder = new StringBuilder();
        builder.append(proxyCmdUrl).append("getmicconnkey");
        builder.append("&uid=").append(uid);
        builder.append("&sid=").append(sid);
        builder.append("&rid=").append(roomId);
        // totalNum is sent as sdktype.
        builder.append("&sdktype=").append(totalNum);
        appendRandomParam(builder, true);
        return builder.toString();
    }

    public static String getSetConnMicStatUrl(String uid, String sid, String roomId, int type, String slaveRoomId) {
        StringBuilder builder = new StringBuilder();
        builder.append(proxyCmdUrl).append("setconnmicstat");
        builder.append("&uid=").append(uid);
        builder.append("&sid=").append(sid);
        builder.append("&rid=").append(roomId);
        builder.append("&type=").append(type);
        // tid is added only when slaveRoomId is neither null nor empty; the random value comes
        // after it in both cases.
        if (StringUtils.isNotEmpty(slaveRoomId)) {
            builder.append("&tid=").append(slaveRoomId);
        }
        appendRandomParam(builder, true);
        return builder.toString();
    }

    public static String getUserParentsCtlUrl() {
        return liveBaseUrl + "getUserParentsCtl";
    }

    public static String getSearchSingerUrl(String keyword, int page) {
        // Page size is fixed at 10, and pageno is sent as given.
        return liveBaseUrl + "lb/SearchSinger?name=" + keyword + "&pageno=" + page + "&pagesize=10";
    }

    public static String getLogStatUrl(String appSource2, String operation, String uid, String sid, String value) {
        StringBuilder builder = new StringBuilder();
        // The whole record goes into msg as pipe-separated key:value pairs, each ending with a
        // pipe.
        builder.append(serverHost + "/log.stat?cmd=log&msg=");
        builder.append("src:").append(appSource2).append("|");
        builder.append("ssid:").append(operation).append("|");
        // url and cookie are sent with empty values.
        builder.append("url:").append("|");
        builder.append("cookie:").append("|");
        // By position, uid fills type, sid fills uid, and value fills appver, while operation
        // fills ssid.
        builder.append("type:").append(uid).append("|");
        builder.append("uid:").append(sid).append("|");
        builder.append("appver:").append(value).append("|");
        // The device id comes from a DeviceUtils static and is not passed in.
        builder.append("ifj:").append(DeviceUtils.DEVICE_ID).append("|");
        return builder.toString();
    }

    public static String getUserParentsStatusUrl(String uid, String sid) {
        // getUserParentsCtlUrl has no query of its own, so "?" starts it here.
        return getUserParentsCtlUrl() + "?oper=get&userid=" + uid + "&websid=" + sid;
    }

    public static String getBatchSendGiftUrl(String uid, String sid, String rid, String tid, String value, String gid, String cnt, String tm) {
        // Signed like getSendGiftUrl, with MD5 of tm then sid; here count and type come from the
        // caller and batch is 1.
        String md5 = MD5.encode(tm + sid);
        return proxyCmdUrl + "sendgift&uid=" + uid + "&sid=" + sid + "&rid=" + rid + "&tid=" + tid + "&gid=" + gid + "&cnt=" + cnt + "&type=" + value + "&tm=" + tm + "&md5=" + md5 + "&batch=1";
    }

    /**
     * Room message carrying a gift id; type is the message type (210001 for a gift state).
     */
    public static String getSendMessageUrl(String uid, String sid, String message, String giftId, int type) {
        return proxyCmdUrl + "sendmsg&uid=" + uid + "&sid=" + sid + "&gid=" + giftId + "&type=" + type + "&msg=" + message;
    }

    public static String getRoomLeaveStatUrl(String sessionId, String uid, String cookie, String add, int url) {
        // Sent to a separate statistics host. sessionId is sent as rid, add as leavetm, cookie as
        // from and url as entrance.
        return "http://live-stats.example/KuwoLive/statistics/roomleavetm.jpg?rid=" + sessionId + "&leavetm=" + add + "&uid=" + uid + "&from=" + cookie + "&src=" + appSource + "&macid=" + App.getAppUid() + "&appver=" + App.VERSION_NAME + "&entrance=" + url + "&ic=" + App.INSTALL_CHANNEL;
    }

    public static String getCarPayUrl() {
        StringBuilder builder = new StringBuilder();
        // Reads the id and session of the current user from the user module, so a user must be
        // loaded before this is called.
        builder.append("https://live-web.example/").append("KuwoLive_Mobile/jsp/paycenter/carPay.jsp?userid=").append(ModMgr.getUserinfoXCMgr().getCurrentUserId()).append("&websid=").append(ModMgr.getUserinfoXCMgr().getCurrentUserSid()).append("&srctype=").append(appSource).append("&userpic=");
        String pic = ModMgr.getUserinfoXCMgr().getCurrentUser().getPic();
        // An empty or null picture yields an empty userpic, while the nickname is always encoded;
        // URLEncoder throws on a null nickname. This URLEncoder.encode overload uses the
        // platform's default charset.
        return builder.append(StringUtils.isNotEmpty(pic) ? URLEncoder.encode(pic) : "").append("&username=").append(URLEncoder.encode(ModMgr.getUserinfoXCMgr().getCurrentUser().getNickname())).toString();
    }
}
