/*
 * Builds and sends the room's network requests (live-play entry URL, audience, gift, badge,
 * follow, recommendation and message requests) and keeps the current singer. Each request runs on
 * KwThreadPool with a handler. Results come back through MessageManager to the room observer
 * created in the constructor, which retries failed gift, badge and audience loads, clears
 * in-flight guards, and updates RoomData or the user's page info. Room state itself lives in the
 * RoomData singleton, which most getters simply read. init() must run before any result reaches
 * the observers, and release() detaches them again.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;
import cn.zenrevik.show.base.netrunner.NetRequestType;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.IChatMgrObserver;
import cn.zenrevik.show.core.observers.ext.ChatMgrObserver;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;
import cn.zenrevik.show.ui.chat.gift.ChatGift;
import cn.zenrevik.show.ui.room.control.RoomRecommendType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RoomMgrImpl implements IRoomMgr {
    /**
     * Default enter-room parameters, filled lazily by getEnterRoomParams and handed to every
     * caller as this same mutable map.
     */
    private HashMap defaultParams;
    RoomBaseHttpRequestThread followResultThread;
    /**
     * Non-null while a follow request is in flight; followUser refuses to start another until
     * onRoomStatusDetail with fav 1 clears it.
     */
    RoomBaseHttpRequestThread followThread;
    /**
     * Count of gift-list retries after failed loads; capped at 3 and reset to 0 only by a
     * successful load.
     */
    int giftListRetries;
    RoomBaseHttpRequestThread otherInfoThread;
    private HashMap pendingMap;
    private RoomMgrObserver roomObserver;
    Singer singer;
    RoomBaseHttpRequestThread storeGiftThread;
    RoomBaseHttpRequestThread unfollowResultThread;
    /**
     * Non-null while an unfollow request is in flight; onRoomStatusDetail clears it when fav is
     * not 1.
     */
    RoomBaseHttpRequestThread unfollowThread;
    /**
     * Guard so that requestAudienceList runs one audience request at a time; onAudienceLoad sets
     * it back to null whatever the status.
     */
    RoomBaseHttpRequestThread userListThread;
    /**
     * Audience-list retries, with the same cap of 3 and the same reset-on-success rule as
     * giftListRetries.
     */
    int userListRetries;
    IChatMgrObserver chatObserver;
    /**
     * Badge-list retries, with the same cap of 3 and the same reset-on-success rule as
     * giftListRetries.
     */
    int badgeListRetries;
    /** Set by the show module's start-up (Init). */
    boolean initialized;
    boolean enabled;

    public RoomMgrImpl() {
        this.singer = null;
        this.storeGiftThread = null;
        this.userListThread = null;
        this.followThread = null;
        this.followResultThread = null;
        this.unfollowThread = null;
        this.userListRetries = 0;
        this.giftListRetries = 0;
        this.badgeListRetries = 0;
        this.pendingMap = new HashMap();
        this.defaultParams = new HashMap();
        // Handles the chat command notifydj by setting the current room title from the message
        // type: type 2 gives "1" and type 1 gives "2". Any other type, or no current room, changes
        // nothing.
        this.chatObserver = new ChatMgrObserver() {
            @Override
            public void onChatCommand(final JSONObject json) {
                final String cmd = json.optString("cmd", "");
                if (!TextUtils.isEmpty(cmd) && cmd.equalsIgnoreCase("notifydj")) {
                    final int type = json.optInt("type");
                    final RoomInfo room = ModMgr.getRoomMgr().getRoomInfo();
                    if (2 == type) {
                        if (room != null) {
                            room.setRoomTitle("1");
                        }
                    } else if (1 == type && room != null) {
                        room.setRoomTitle("2");
                    }
                }
            }
        };
        this.unfollowResultThread = null;
        this.otherInfoThread = null;
        // Receives room results posted through MessageManager once init() has attached it; its
        // callbacks own the retry counters and in-flight guards declared above.
        this.roomObserver = new RoomMgrObserver() {
            @Override
            public void onSingerChanged(final Singer singer, final int pageType) {
                // A null singer or an id of 0 is ignored, so the stored singer keeps its previous
                // value.
                if (singer == null || singer.getId() == 0L) {
                    return;
                }
                RoomMgrImpl.this.singer = singer;
                final String id = Long.toString(singer.getId());
                final String url = App.SHOW_CHANNEL;
                // getLivePlayUrl returns null when offline or when the user info is incomplete; in
                // that case no live-play request is made and no notice is sent.
                final String livePlayUrl = RoomMgrImpl.this.getLivePlayUrl(id, url, null);
                if (!TextUtils.isEmpty(livePlayUrl)) {
                    final NetRequestRunner<LivePlayResult> request = new NetRequestRunner<LivePlayResult>(livePlayUrl, NetRequestType.GET, LivePlayResult.class) {
                        @Override
                        public void onRequestSuccess(final LivePlayResult result) {
                            // Both the success and the failure notice carry the caller's pageType.
                            SendNotice.notifyLivePlayInfo(true, result, pageType);
                        }

                        @Override
                        public void onRequestFailed(final String url, final Throwable t) {
                            SendNotice.notifyLivePlayInfo(false, null, pageType);
                        }
                    };
                    KwThreadPool.runThread(JobType.NET, request);
                }
            }

            @Override
            public void onRoomDetailLoad(final RequestStatus status, final String json, final int type, final int num, final int singer_id, final String into_count) {
                RoomMgrImpl.this.otherInfoThread = null;
            }

            @Override
            public void onRoomStatusDetail(final RequestStatus status, final String nickName, final int fav, final String sinfo) {
                // fav 1 answers a follow and any other value answers an unfollow, so only the
                // matching pair of guards is cleared, which lets a new request of that kind start.
                if (fav == 1) {
                    RoomMgrImpl.this.followThread = null;
                    RoomMgrImpl.this.followResultThread = null;
                } else {
                    RoomMgrImpl.this.unfollowThread = null;
                    RoomMgrImpl.this.unfollowResultThread = null;
                }
                try {
                    if (status == RequestStatus.SUCCESS) {
                        final UserPageInfo userPageInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
                        // The stored count is a string. A value that is not a number makes
                        // parseInt throw, and the empty catch swallows it, leaving the count
                        // unchanged. Example: "10" becomes "11" after a follow and "9" after an
                        // unfollow; a negative stored count is left alone.
                        final int offset = Integer.parseInt(userPageInfo.getFav());
                        if (offset >= 0) {
                            int fa = 0;
                            if (fav == 1) {
                                fa = 1;
                            } else {
                                fa = -1;
                            }
                            final int favCount = offset + fa;
                            userPageInfo.setFav(String.valueOf(favCount));
                            SendNotice.notifyFavCountChanged(RequestStatus.SUCCESS, true);
                        }
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onSettingListLoad(final RequestStatus status, final ArrayList list) {
                // A failed or empty list leaves the room's existing user list in place.
                if (RequestStatus.SUCCESS == status && list != null && list.size() > 0) {
                    RoomInfo roomInfo = RoomMgrImpl.this.getRoomInfo();
                    if (roomInfo != null) {
                        roomInfo.setUserList(list);
                    }
                }

            }

            @Override
            public void onStoreGiftListLoaded(final RequestStatus status, final ArrayList giftList, final int giftId) {
                // Status is not checked: giftId 1 stores the list as the regular gift list, and
                // any other id stores it as the lucky gift list.
                if (giftId == 1) {
                    RoomData.getInstance().setGiftList(giftList);
                } else {
                    RoomData.getInstance().setLuckyGiftList(giftList);
                }

            }

            @Override
            public void onGiftListLoad(final RequestStatus status, final HashMap map, final ChatGift[] array, final ArrayList list, boolean giftLoaded, boolean luckyListLoaded) {
                // Only the load with both flags false drives the retry and the store into
                // RoomData.
                if (!giftLoaded) {
                    if (!luckyListLoaded) {
                        if (status == RequestStatus.FAILED) {
                            // Retries with a forced network fetch while fewer than 3 retries have
                            // run and the network is up. After the third retry fails, no further
                            // retry happens until a success resets the counter.
                            if (RoomMgrImpl.this.giftListRetries < 3 && NetworkStateUtil.isAvaliable()) {
                                ++RoomMgrImpl.this.giftListRetries;
                                RoomMgrImpl.this.requestGiftList(true);
                            }
                        } else if (status == RequestStatus.SUCCESS) {
                            RoomMgrImpl.this.giftListRetries = 0;
                            RoomData.getInstance().setGiftMap(map, list);
                        }

                    }
                }
            }

            @Override
            public void onAudienceLoad(final RequestStatus status, final boolean b) {
                RoomMgrImpl.this.userListThread = null;
                if (RequestStatus.FAILED == status) {
                    if (RoomMgrImpl.this.userListRetries < 3 && NetworkStateUtil.isAvaliable()) {
                        ++RoomMgrImpl.this.userListRetries;
                        // The retry uses the current singer's id. With no singer set, the retry is
                        // dropped although the counter has already advanced.
                        final Singer current = RoomMgrImpl.this.singer;
                        if (current != null) {
                            RoomMgrImpl.this.requestAudienceList(Long.toString(current.getId()));
                        }
                    }
                } else {
                    if (RequestStatus.SUCCESS == status) {
                        RoomMgrImpl.this.userListRetries = 0;
                    }
                }
            }

            @Override
            public void onBadgeListLoad(final RequestStatus status, final HashMap badgeMap) {
                if (status == RequestStatus.FAILED) {
                    if (RoomMgrImpl.this.badgeListRetries < 3 && NetworkStateUtil.isAvaliable()) {
                        ++RoomMgrImpl.this.badgeListRetries;
                        // setMuted(true) forces a network fetch of the badge list, so this call is
                        // the badge retry.
                        RoomMgrImpl.this.setMuted(true);
                    }
                } else {
                    if (status == RequestStatus.SUCCESS) {
                        RoomMgrImpl.this.badgeListRetries = 0;
                        RoomData.getInstance().setExtraMap(badgeMap);
                    }
                }
            }
        };
    }

    /**
     * Shows the no-network toast itself, so callers just return on false without showing a message
     * of their own.
     */
    private boolean checkNetworkAvailable() {
        final boolean flag = NetworkStateUtil.isAvaliable();
        if (!flag) {
            ToastUtil.show(App.getInstance().getResources().getString(R.string.network_no_available));
        }
        return flag;
    }

    @Override
    public GifInfo getGiftInfo(final int giftId) {
        return RoomData.getInstance().getGifInfo(giftId);
    }

    @Override
    public String getLivePlayUrl(final String rid, final String channel_id, final String startTime) {
        if (!this.checkNetworkAvailable()) {
            return null;
        }
        // Clears the cached audience and starts a fresh audience request for this room before any
        // user check, so both happen even when no URL is returned.
        RoomData.getInstance().setUserList((ArrayList) null);
        ModMgr.getRoomMgr().requestAudienceList(rid);
        // the show user (signed-in or anonymous), as syncLogin and the guest login set it
        final UserPageInfo userPageInfo = ModMgr.getUserinfoXCMgr().getPageInfo();
        if (userPageInfo == null) {
            ToastUtil.show(App.getInstance().getResources().getString(R.string.myinfo_null));
            return null;
        }
        final String uid = userPageInfo.getId();
        final String sid = userPageInfo.getSid();
        String nickname = "";
        try {
            // The nickname is URL-encoded as UTF-8 and falls back to the name. If both are empty
            // or encoding fails, it stays an empty string.
            if (!TextUtils.isEmpty(userPageInfo.getNickname())) {
                nickname = StringUtils.encodeUrl(userPageInfo.getNickname(), "UTF-8");
            } else if (!TextUtils.isEmpty(userPageInfo.getName())) {
                nickname = StringUtils.encodeUrl(userPageInfo.getName(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
        String accountType = "";
        // Maps the account page type to the code the enter-room URL takes: ACCOUNT gives "1",
        // THIRD_QQ "5" and THIRD_SINA "6". Anonymous, other or null types give an empty string.
        if (userPageInfo.getPageType() == null) {
            accountType = "";
        } else {
            switch (userPageInfo.getPageType()) {
                case ANONY: {
                    accountType = "";
                    break;
                }
                case ACCOUNT: {
                    accountType = "1";
                    break;
                }
                case THIRD_QQ: {
                    accountType = "5";
                    break;
                }
                case THIRD_SINA: {
                    accountType = "6";
                    break;
                }
                default: {
                    accountType = "";
                    break;
                }
            }
        }
        // These checks also guarantee that uid, sid and rid each have at least one character for
        // the substring calls below.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sid) ||
                TextUtils.isEmpty(rid)) {
            ToastUtil.show(App.getInstance().getResources().getString(R.string.myinfo_null));
            return null;
        }
        String merchantCode = "1";
        final String accountType2 = "1";
        // The signature input is the merchant code, an underscore, uid, rid and sid, then the
        // first character of each (accountType2 has length 1), then "enterroom". Example: uid
        // "123", rid "456" and sid "ab" give "1_123456ab14aenterroom", which is then MD5-encoded
        // into the URL.
        String sign = merchantCode + "_" + uid + rid + sid +
                uid.substring(0, accountType2.length()) +
                rid.substring(0, accountType2.length()) +
                sid.substring(0, accountType2.length()) + "enterroom";
        // this room id is signed with "0" in place of the room id
        if ("-10001".equals(rid)) {
            sign = merchantCode + "_" + uid + "0" + sid +
                    uid.substring(0, accountType2.length()) + "0".substring(0, accountType2.length()) +
                    sid.substring(0, accountType2.length()) + "enterroom";
        }
        String url = null;
        // The timed enter-room URL is used only for this room id and only when a start time is
        // given; every other case gets the plain URL.
        if (StringUtils.equalsIgnoreCase("3344518", rid) && StringUtils.isNotEmpty(startTime)) {
            url = XcUrlManagerUtils.getEnterRoomUrlWithTime(uid, sid, nickname, rid, MD5.encode(sign), accountType, channel_id, startTime);
        } else {
            url = XcUrlManagerUtils.getEnterRoomUrl(uid, sid, nickname, rid, MD5.encode(sign), accountType, channel_id);
        }
        return url;

    }

    @Override
    public void init() {
        // Until this runs, no room or chat results reach the observers built in the constructor.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ROOM, this.roomObserver);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CHAT_MGR, this.chatObserver);
    }

    @Override
    public void updateGiftState(final int giftId, final String message) {
        // A non-positive gift id, no current room, an empty session id or a room user without an
        // id ends the call without sending a request.
        if (giftId <= 0) {
            return;
        }
        final RoomInfo roomInfo = ModMgr.getRoomMgr().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        final String sid = ModMgr.getUserInfoMgr().getSessionId();
        if (StringUtils.isNotEmpty(sid)) {
            final UserInfo userInfo = roomInfo.getUserInfo();
            String uid = null;
            if (userInfo != null) {
                uid = userInfo.getId();
            }
            if (!StringUtils.isNotEmpty(uid)) {
                return;
            }
            // The request is fire-and-forget: the thread gets no handler, so nothing reports the
            // result.
            final String url = XcUrlManagerUtils.getSendMessageUrl(uid, sid, message, String.valueOf(giftId), 210001);
            LogMgr.e("roomLog", "url=" + url);
            final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(url, null);
            KwThreadPool.runThread(JobType.NET, thread);
        }

    }

    @Override
    public void setCurrentSinger(final Singer singer) {
        this.singer = singer;
    }

    @Override
    public void requestRecommendSingers(final RoomRecommendType type, final String uid) {
        if (!this.checkNetworkAvailable()) {
            return;
        }
        final String url = XcUrlManagerUtils.getRecommendSingerUrl(type, uid);
        final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(url, new RecomendSingerHandler());
        KwThreadPool.runThread(JobType.NORMAL, thread);
    }

    @Override
    public void requestAudienceList(final String id) {
        // Skipped while an earlier request is in flight; onAudienceLoad clears the guard.
        if (this.userListThread == null) {
            this.userListThread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getRoomUserListUrl(id), new RoomUserHandler(false));
            KwThreadPool.runThread(JobType.NET, this.userListThread);
        }
    }

    @Override
    public void addRoomEntry(final String rid, final String status, final int pageType) {
        // Each call replaces storeGiftThread and starts a new request without checking whether one
        // is in flight.
        this.storeGiftThread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getStoreGiftListUrl(rid, status, pageType), new StoreGiftListHandler(pageType));
        KwThreadPool.runThread(JobType.NET, this.storeGiftThread);
    }

    @Override
    public void checkTrueLove(final String giftId, final String sid, final String page, final boolean isFree) {
        if (!this.checkNetworkAvailable()) {
            return;
        }
        // The room's user must be known before the status request is sent.
        if (RoomData.getInstance().getRoomInfo().getUserInfo() == null) {
            return;
        }
        final String url = XcUrlManagerUtils.getZhenaituanStatusUrl(giftId, sid, page);
        final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(url, new ZhenaituanStatusHandler(isFree));
        KwThreadPool.runThread(JobType.NORMAL, thread);
    }

    @Override
    public void requestGiftList(final boolean forceFetch) {
        // The cache read and parse run on a pool thread, not on the caller's thread.
        KwThreadPool.runThread(JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                if (forceFetch) {
                    final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getGiftListUrl(), new GiftListHandler(false, false));
                    KwThreadPool.runThread(JobType.NORMAL, thread);
                } else {
                    final String h5data = CacheMgr.getInstance().readString("SHOW_CACHE", "show_all_gift");
                    // Falls back to the network when the cached gift list is missing or expired,
                    // or when parsing it yields no gifts. Otherwise no request is made.
                    if (TextUtils.isEmpty(h5data) || CacheMgr.getInstance().isExpired("SHOW_CACHE", "show_all_gift")) {
                        final RoomBaseHttpRequestThread thread2 = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getGiftListUrl(), new GiftListHandler(false, false));
                        KwThreadPool.runThread(JobType.NORMAL, thread2);
                    } else if (new GiftListHandler(false, false).parseGiftList(h5data) <= 0) {
                        final RoomBaseHttpRequestThread thread3 = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getGiftListUrl(), new GiftListHandler(false, false));
                        KwThreadPool.runThread(JobType.NORMAL, thread3);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ROOM, this.roomObserver);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CHAT_MGR, this.chatObserver);
    }

    @Override
    public void followUser(final String id) {
        // Only one follow request runs at a time; only onRoomStatusDetail clears this guard.
        if (this.followThread != null) {
            return;
        }
        if (!this.checkNetworkAvailable()) {
            return;
        }
        final UserPageInfo userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
        // FavHandle gets 1 here, while unfollowUser passes 2.
        this.followThread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getFavUrl(userInfo.getId(), userInfo.getSid(), id), new FavHandle(id, 1));
        KwThreadPool.runThread(JobType.NET, this.followThread);
    }

    @Override
    public void setMuted(final boolean refresh) {
        // Loads the badge list. With refresh set it always fetches from the network. Otherwise it
        // uses the cached show_all_badge entry unless that entry is missing or expired, or parsing
        // it yields no badges.
        KwThreadPool.runThread(JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getBadgeListUrl(), new BadgeListHandler());
                    KwThreadPool.runThread(JobType.NORMAL, thread);
                } else {
                    final String h5data = CacheMgr.getInstance().readString("SHOW_CACHE", "show_all_badge");
                    if (TextUtils.isEmpty(h5data) || CacheMgr.getInstance().isExpired("SHOW_CACHE", "show_all_badge")) {
                        final RoomBaseHttpRequestThread thread2 = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getBadgeListUrl(), new BadgeListHandler());
                        KwThreadPool.runThread(JobType.NORMAL, thread2);
                    } else if (new BadgeListHandler().parseBadgeList(h5data) <= 0) {
                        final RoomBaseHttpRequestThread thread3 = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getBadgeListUrl(), new BadgeListHandler());
                        KwThreadPool.runThread(JobType.NORMAL, thread3);
                    }
                }
            }
        });
    }

    @Override
    public Singer getCurrentSinger() {
        return this.singer;
    }

    @Override
    public void unfollowUser(final String rid) {
        if (this.unfollowThread != null) {
            return;
        }
        if (!this.checkNetworkAvailable()) {
            return;
        }
        final UserPageInfo userInfo = ModMgr.getUserInfoMgr().getUserPageInfo();
        this.unfollowThread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getUnfavUrl(userInfo.getId(), userInfo.getSid(), rid), new FavHandle(rid, 2));
        KwThreadPool.runThread(JobType.NET, this.unfollowThread);
        // The unfollow notice goes out as soon as the request starts, before the server answers.
        SendNotice.notifyUnfollow(true);
    }

    @Override
    public RoomInfo getRoomInfo() {
        return RoomData.getInstance().getRoomInfo();
    }

    /**
     * Returns the same RoomData value as getRoomInfo and getCurrentRoom.
     */
    @Override
    public RoomInfo getCurrentRoomInfo() {
        return RoomData.getInstance().getRoomInfo();
    }

    @Override
    public RoomInfo getCurrentRoom() {
        return RoomData.getInstance().getRoomInfo();
    }

    @Override
    public UserInfo findUserInfo(final String uid) {
        return RoomData.getInstance().getUserInfo(uid);
    }

    @Override
    public void setSinger(final Singer singer) {
        this.singer = singer;
    }

    @Override
    public Singer getSinger() {
        return this.singer;
    }

    @Override
    public void setInitialized(final boolean initialized) {
        this.initialized = initialized;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public UserInfo getUserInfo(final String uid) {
        return RoomData.getInstance().getUserInfo(uid);
    }

    @Override
    public HashMap getGiftMap() {
        return RoomData.getInstance().getValidGiftMap();
    }

    @Override
    public void requestRoomOtherInfo(final String uid) {
        final RoomBaseHttpRequestThread thread = new RoomBaseHttpRequestThread(XcUrlManagerUtils.getRoomOtherInfoUrl(uid), new RoomOtherInfoHandler());
        KwThreadPool.runThread(JobType.NET, thread);
    }

    @Override
    public HashMap getEnterRoomParams() {
        // Defaults are written only while the map is empty, so any entries a caller puts into the
        // returned map stay there for later callers.
        if (this.defaultParams.size() == 0) {
            this.defaultParams.put("positionInList", "-1");
            this.defaultParams.put("homeTabCategoryType", "-1");
            this.defaultParams.put("id", "");
        }
        return this.defaultParams;
    }

    public ArrayList getRoomList() {
        return RoomData.getInstance().getManagerUsers();
    }

}
