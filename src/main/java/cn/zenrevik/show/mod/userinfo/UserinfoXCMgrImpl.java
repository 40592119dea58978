/*
 * Holds the current user's page info for the show module and keeps it current from observer
 * callbacks and background requests. init attaches two observers to MessageManager and release
 * detaches them. Between those calls, xcObserver replaces or patches userPageInfo (coin, base
 * level, online status) and nulls a request's thread field when its reply arrives, while
 * logoutObserver resets the new-user flag. Most loaders start a request on KwThreadPool's NET pool
 * only while their thread field is null, so that field guards against duplicate requests until the
 * matching callback clears it. Several getters are synonyms returning the same page info, id or
 * sid.
 */
package cn.zenrevik.show.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.Constants;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.SharedPreferenceUtil;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.room.RoomData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserinfoXCMgrImpl implements IUserinfoXCMgr {

    /**
     * Package-visible so the numbered callback classes in this package log under the same tag.
     */
    static final String TAG = UserinfoXCMgrImpl.class.getName();

    /**
     * Starts as an empty page info so the getters, and setPageInfo (which reads its base level),
     * have an object before any login. It is later replaced wholesale by onLoginFinish,
     * setPageInfo and onMyInfoRefreshed.
     */
    UserPageInfo userPageInfo = new UserPageInfo();
    /**
     * Follow map from the last follow-id reply; it stays null until loaded, and getListMgr returns
     * it as is, so callers must handle null.
     */
    HashMap followIdMap = null;
    /**
     * Server time from setServerTime, paired with syncStartTime, the local clock reading taken at
     * the same call.
     */
    private long systemTime;
    private long syncStartTime;

    private boolean shielded = false;

    private boolean pending = false;

    public boolean isSpecialType = false;
    /**
     * Set by setLoading and returned by isAnonymous; syncAll sets it to true after starting its
     * loads.
     */
    public boolean sendEnabled = false;

    UserinfoThread anonyUserinfoThread = null; // 匿名用户信息获取

    int status = 0;

    UserinfoThread fThread = null;

    UserinfoThread xcUserinfoThread = null;

    UserinfoThread loginThread = null; //登录

    UserinfoThread infoThread = null;

    SendGiftThread sendGiftThread = null; //送礼物
    SendPlumesThread sendPlumesThread = null; //送鲜花

    UserinfoThread shieldThread = null;

    UserinfoThread photoListThread = null; // 用户相册列表
    UserinfoThread refreshUserinfoThread = null; // 刷新用户信息
    UserinfoThread listThread = null;
    UserinfoThread goodsListThread = null;
    UserinfoThread giftListThread = null;
    UserinfoThread boolThread = null;
    UserinfoThread useGiftThread = null;
    UserinfoThread flagThread = null;

    UserinfoThread blackListThread = null; // 黑名单
    UserinfoThread followIdThread = null; // 关注的好有ID列表
    UserinfoThread userInfoCntThread = null;
    KwjxUserinfoPostThread postThread = null;
    UserinfoThread parentsThread = null;

    /**
     * On a successful logout sets isnewuser for the current id alias to -1, the same value the
     * new-user callback writes for an unsuccessful reply.
     */
    UserInfoMgrObserver logoutObserver = new UserInfoMgrObserver() {

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean success, String errmsg,
                                                  int code) {
            if (success) {
                LogMgr.debug(TAG, "退出登录，清空配置");
                ConfMgr.setIntValue("appconfig", "isnewuser" + ModMgr.getUserinfoXCMgr().getPageInfo().getIdAlias(), -1, false);
            }
        }
    };
    UserInfoXCObserver xcObserver = new UserInfoXCObserver() {

        @Override
        public void onLoginFinish(boolean http, UserPageInfo userPageInfo) {
            // Keeps the caller's object itself, not a copy, so later edits on either side are
            // shared.
            UserinfoXCMgrImpl.this.userPageInfo = userPageInfo;
        }

        @Override
        public void onGoodsListLoaded(boolean bSuccess, List list, String errString) {
            goodsListThread = null;
        }

        @Override
        public void onBlackListLoaded(boolean bSuccess, String data, String errString) {
            UserinfoXCMgrImpl.this.blackListThread = null;
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(
                        mainActivity);

                // Skipped entirely when MainActivity has no instance. Success with data caches the
                // comma list under backList and, only if Constants.mBackList is still empty,
                // splits it into that list, for example "a,b" becomes entries a and b. Success
                // with no data caches -1. Failure caches an empty string, which getBlackList
                // treats as not loaded and requests again; -1 stops further requests.
                if (bSuccess) {
                    if (!TextUtils.isEmpty(data)) {
                        preferenceUtil.saveString("backList", data);
                        if (Constants.mBackList.size() <= 0
                                && !TextUtils.isEmpty(data)) {
                            String[] s = data.split(",");
                            for (int i = 0; i < s.length; i++) {
                                Constants.mBackList.add(s[i]);
                            }
                        }
                    } else {

                        preferenceUtil.saveString("backList", "-1");
                    }
                } else {
                    preferenceUtil.saveString("backList", "");
                }

            }

        }

        @Override
        public void onLoginFinished(boolean bSuccess, LoginInfo userInfo, String errString) {
            loginThread = null;
        }

        @Override
        public void onUserPageInfoLoaded(boolean bSuccess, UserPageInfo userPageInfo, String errString) {
            xcUserinfoThread = null;
        }

        @Override
        public void onSendGiftResult(boolean bSuccess, String data, int errorcode, String errString,
                               String type) {
            // 送礼
            sendGiftThread = null;
            // The reply data is taken as the new coin balance only when it is a non-empty numeric
            // string.
            if (bSuccess && StringUtils.isNotEmpty(data)
                    && StringUtils.isNumeric(data)) {
                UserPageInfo userPageInfo = UserinfoXCMgrImpl.this.userPageInfo;

                if (userPageInfo != null) {
                    userPageInfo.setCoin(data);
                }
                MainActivity mainActivity = MainActivity.getInstance();
                if (mainActivity != null) {

                }

            }
            if (bSuccess && "plumes".equals(type) && userPageInfo != null) {
                String.valueOf(errorcode);

            }

        }

        @Override
        public void onSendGiftCoin(boolean bSuccess, String data, String errString) {
            sendGiftThread = null;
            if (userPageInfo != null && bSuccess) {
                userPageInfo.setCoin(data);
            }
        }

        @Override
        public void onCoinReceived(boolean bSuccess, String data, String errString) {
            if (bSuccess && StringUtils.isNotEmpty(data)
                    && StringUtils.isNumeric(data) && userPageInfo != null) {
                userPageInfo.setCoin(data);
            }
        }

        @Override
        public void onCoinChanged(boolean bSuccess, String data, String errString) {
            if (bSuccess && StringUtils.isNotEmpty(data)
                    && StringUtils.isNumeric(data) && userPageInfo != null) {
                userPageInfo.setCoin(data);
            }
        }

        @Override
        public void onPhotoListLoaded(boolean bSuccess, List list,
                                      String errString, PhotoSizeType inst) {
            photoListThread = null;

        }

        @Override
        public void onUserInfoCntLoaded(boolean bSuccess, UserInfoCntInfo userPageInfo,
                                        String errString) {
            userInfoCntThread = null;
        }

        @Override
        public void onGiftInfoUpdated(GifInfo gifInfo) {
            // 礼物信息
            mergeGifInfo(gifInfo);
        }

        @Override
        public void onCoinAdded(boolean bSuccess, String data, String errString) {

            // Adds the reply amount to the stored balance: coin "120" plus data "30" stores "150".
            // Nothing changes unless both values are numeric.
            if (bSuccess && StringUtils.isNotEmpty(data)
                    && StringUtils.isNumeric(data)) {
                UserPageInfo userPageInfo = UserinfoXCMgrImpl.this.userPageInfo;
                if (userPageInfo != null
                        && StringUtils.isNumeric(userPageInfo.getCoin())) {
                    int coinBefore = Integer.parseInt(userPageInfo.getCoin());
                    int _data = Integer.parseInt(data);
                    int total = coinBefore + _data;
                    userPageInfo.setCoin(String.valueOf(total));
                }

            }

        }

        @Override
        public void onFollowListLoaded(boolean bSuccess, List data, String errString) {
            listThread = null;
        }

        @Override
        public void onFollowIdsLoaded(boolean bSuccess, HashMap data,
                                      String dataTime) {
            // 获取关注列表的ID
            if (bSuccess) {
                followIdMap = data;

            }
            // A success stores the map as given. If the reply carried no map while the user is
            // logged in, an empty map replaces it so getListMgr returns non-null. A failure that
            // still carries data leaves the old map.
            if (ModMgr.getUserinfoXCMgr().isLoggedIn() && data == null) {
                followIdMap = new HashMap<String, String>();
            }
            followIdThread = null;
        }

        @Override
        public void onPostResult(boolean bSuccess, int bean, String msg) {
            postThread = null;
            if (bSuccess) {

                // Marks the special type when the base level, set by onParentsCtlLoaded, equals
                // "2".
                if (userPageInfo != null && StringUtils.isNotEmpty(userPageInfo.getBaseLevel()) && StringUtils.equalsIgnoreCase("2", userPageInfo.getBaseLevel())) {
                    isSpecialType = true;
                }
                SendNotice.notifyTitleClear(true, String.valueOf(bean), "");
            }
        }

        @Override
        public void onParentsCtlLoaded(boolean bSuccess, String baseLevel, String errString) {
            parentsThread = null;
            // A failure or an empty level resets the base level to "0", so a failed check does not
            // leave the previous level in place.
            if (bSuccess && StringUtils.isNotEmpty(baseLevel)) {
                if (userPageInfo != null) {
                    userPageInfo.setBaseLevel(baseLevel);
                }
            } else {
                if (userPageInfo != null) {
                    userPageInfo.setBaseLevel("0");
                }
            }
        }

        @Override
        public void onFreeGiftStatusLoaded(boolean bSuccess, boolean status, String errString) {

            boolThread = null;
        }

        @Override
        public void onFlagLoaded(boolean bSuccess, boolean goodsList, String errString) {
            flagThread = null;
        }

        public void onUseGiftResult(boolean bSuccess, boolean goodsList, int m,
                                    String errString) {
            useGiftThread = null;
        }

        @Override
        public void onGiftListLoaded(boolean bSuccess, List list, String errString) {
            giftListThread = null;
        }

        @Override
        public void onOnlineStatusSet(boolean bSuccess, int status, String errString) {
            LogMgr.debug("show", "set onlinestatus1 back onlineStatus=" + status);
            if (bSuccess) {
                // Stored as a decimal string, for example status 1 becomes "1".
                userPageInfo.setOnlineStatus("" + status);
            }
        }

        @Override
        public void onMyInfoRefreshed(boolean bSuccess, UserPageInfo data, String errString) {
            refreshUserinfoThread = null;
            // Works on a clone of the reply, copying sid and type explicitly and carrying over the
            // current base level, so a level loaded by the parents-control request survives the
            // swap. syncAll then starts the per-user loads. If cloning fails, the old page info
            // stays, but the room's gifts are still refreshed below.
            if (bSuccess) {
                try {
                    UserPageInfo info = (UserPageInfo) data.clone();
                    info.setSid(data.getSid());
                    info.setType(data.getType());
                    info.setBaseLevel(userPageInfo.getBaseLevel());
                    userPageInfo = info;
                    syncAll();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                RoomData.getInstance().refreshGifts();
            }
        }
    };
    UserinfoThread userinfoThread = null;

    public UserinfoXCMgrImpl() {
    }

    /**
     * Merges a gift update into the room's available gift list in place, matching by order. The
     * first entry with the same order whose version is not newer than the update takes the
     * update's sort and version. If no entry qualifies, the update is appended. For example, with
     * an existing order 5 at version 3, an update for order 5 at version 2 matches nothing and is
     * added as a second order-5 entry. A null update or list changes nothing.
     */
    private synchronized void mergeGifInfo(GifInfo gifInfo) {
        if (gifInfo != null) {
            final ArrayList<GifInfo> list = RoomData.getInstance()
                    .getAvailableGifts();

            if (list != null) {
                boolean hasFound = false;

                for (GifInfo aList : list) {
                    if (gifInfo.getOrder() == aList.getOrder()) {
                        if (gifInfo.getVersion() >= aList.getVersion()) {
                            aList.setSort(gifInfo.getSort());
                            aList.setVersion(gifInfo.getVersion());
                            hasFound = true;
                            break;
                        }
                    }
                }

                if (!hasFound) {
                    list.add(gifInfo);
                }
            }
        }
    }

    @Override
    public void init() {
        MessageManager.getInstance().attachObserver(
                MessageID.OBSERVER_USERINFOSHOW, xcObserver);
        MessageManager.getInstance().attachObserver(
                MessageID.OBSERVER_USERINFO, logoutObserver);
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(
                MessageID.OBSERVER_USERINFOSHOW, xcObserver);
        MessageManager.getInstance().detachObserver(
                MessageID.OBSERVER_USERINFO, logoutObserver);
    }

    @Override
    public void setServerTime(long user) {
        // Records the local clock alongside the server time so the two readings can be related
        // later.
        syncStartTime = System.currentTimeMillis();

        LogMgr.e("systm", "set systm=" + new KwDate(user).toDateTimeString());

        systemTime = user;
    }

    @Override
    public String getUserId() {

        // Null only when there is no page info; otherwise the id alias, which refreshUserInfo may
        // have blanked to "".
        String userId = null;

        if (userPageInfo != null) {
            userId = userPageInfo.getIdAlias();
        }

        return userId;
    }

    @Override
    public String getSid() {
        String sid = null;

        if (userPageInfo != null) {
            sid = userPageInfo.getSid();
        }

        return sid;
    }

    @Override
    public void setPageInfo(UserPageInfo pageInfo) {
        // Null is ignored. The incoming info first inherits the current base level, which needs
        // userPageInfo to be non-null. The balance is then reloaded if the user is newly
        // registered or if updateTime (seconds) is more than an hour old: an updateTime exactly
        // 3600 s ago gives a difference of 3,600,000 ms, which is not greater, so there is no
        // reload; one second older triggers it.
        if (pageInfo != null) {
            pageInfo.setBaseLevel(userPageInfo.getBaseLevel());
            this.userPageInfo = pageInfo;

            if (pageInfo.isNewRegister()) {
                loadMoneyData();
            } else {
                long updateTime = pageInfo.getUpdateTime() * 1000L;
                long nowTime = System.currentTimeMillis();
                if (nowTime - updateTime > 1000 * 60 * 60) {
                    loadMoneyData();
                }
            }
        }
    }

    @Override
    public synchronized UserPageInfo getPageInfo() {
        return userPageInfo;
    }

    @Override
    public synchronized UserPageInfo getCurrentUser() {
        return userPageInfo;
    }

    @Override
    public synchronized UserPageInfo getCurrentUserPageInfo() {
        return userPageInfo;
    }

    @Override
    public synchronized UserPageInfo getUserPageInfo() {
        return userPageInfo;
    }

    @Override
    public synchronized UserPageInfo getCurrentUserInfo() {
        return userPageInfo;
    }

    @Override
    public String getCurrentUserId() {
        return getUserId();
    }

    @Override
    public String getCurrentUid() {
        return getUserId();
    }

    @Override
    public String getCurrentUserSid() {
        return getSid();
    }

    @Override
    public String getCurrentSessionId() {
        return getSid();
    }

    /** The name the chat knows the current user by: the user's id. */
    @Override
    public String getCurrentUserName() {
        return getUserId();
    }

    @Override
    public boolean isLogin() {
        return isLoggedIn();
    }

    /** Server time in ms, as the heartbeat and the user info replies give it. */
    @Override
    public void syncServerTime(long time) {
        setServerTime(time);
    }

    @Override
    public void selectItem(final String data, int i) {

    }

    @Override
    public void sendPlume(String giftId, String count, String userlevel) {

        // Guarded by sendGiftThread, the field sendGift also uses, so a plume is not sent while a
        // gift request is pending. Nothing is sent outside a room. Page info is read through
        // ModMgr here.
        if (sendGiftThread == null) {
            RoomInfo bean = ModMgr.getRoomMgr().getCurrentRoomInfo();
            if (bean != null) {
                UserPageInfo userPageInfo = ModMgr.getUserinfoXCMgr().getPageInfo();
                String url = XcUrlManagerUtils.getSendGiftUrl(
                        userPageInfo.getId(), userPageInfo.getSid(), bean.getRoomId(), giftId, count, userlevel);
                sendPlumesThread = new SendPlumesThread(url, new SendPlumesHandle());
                KwThreadPool.runThread(KwThreadPool.JobType.NET, sendPlumesThread);
            }
        }
    }

    @Override
    public void sendGift(String usercoin,
                                       String giftCount, String showId, String giftId) {

        // One gift request at a time: sendGiftThread stays set until onSendGiftResult or
        // onSendGiftCoin clears it. The room's current system time goes into the URL as a string.
        if (sendGiftThread == null) {
            RoomInfo bean = ModMgr.getRoomMgr().getCurrentRoomInfo();
            if (bean != null) {

                String url = XcUrlManagerUtils.getBatchSendGiftUrl(userPageInfo.getId(), userPageInfo.getSid(), bean.getRoomId(),
                        usercoin, giftId, giftCount, showId, String.valueOf(bean.getCurrentSystemTime()));
                sendGiftThread = new SendGiftThread(url, new SendGiftHandle());
                KwThreadPool.runThread(KwThreadPool.JobType.NET, sendGiftThread);
            }
        }
    }

    @Override
    public void setLoading(boolean isEnabled) {
        this.sendEnabled = isEnabled;
    }

    @Override
    public void syncLogin() {

        // Takes the main user manager's page info, building one if it is absent, and replaces an
        // anonymous one with a freshly built info when that one is not anonymous.
        UserPageInfo myinfo = ModMgr.getUserInfoMgr().getUserPageInfo();

        LogMgr.debug(TAG, "syncXCUserInfo: myinfo = " + myinfo);

        if (myinfo == null) {
            myinfo = ModMgr.getUserInfoMgr().buildUserPageInfo();
        } else if (myinfo.getPageType() == UserPageInfo.TYPE.ANONY) {
            UserPageInfo tmpInfo = ModMgr.getUserInfoMgr().buildUserPageInfo();
            if (tmpInfo.getPageType() != UserPageInfo.TYPE.ANONY) {
                LogMgr.debug(TAG, "syncXCUserInfo: 自动登录成功后发现直播间使用的是匿名登录!");
                myinfo = tmpInfo;
            }
        }

        if (myinfo != null) {
            LogMgr.debug(TAG, "syncXCUserInfo: myinfo.getType = " + myinfo.getPageType());
        }

        // A non-anonymous info with a sid is adopted through setPageInfo and announced. Otherwise
        // an existing anonymous info with id alias and sid is announced as is. Failing both, the
        // info is reset to anonymous and loadFollowList restores or fetches guest credentials.
        if (myinfo != null && !TextUtils.isEmpty(myinfo.getSid())
                && myinfo.getPageType() != null
                && myinfo.getPageType() != UserPageInfo.TYPE.ANONY) {
            ModMgr.getUserinfoXCMgr().setPageInfo(myinfo);
            SendNotice.notifyUserPage(true, myinfo);
        } else {
            UserPageInfo myinfoXC = ModMgr.getUserinfoXCMgr().getPageInfo();

            if (myinfoXC != null) {
                LogMgr.debug(TAG, "syncXCUserInfo: myinfoXC.getType = " + myinfoXC.getPageType());
            }

            if (myinfoXC != null
                    && !TextUtils.isEmpty(myinfoXC.getIdAlias())
                    && !TextUtils.isEmpty(myinfoXC.getSid())
                    && myinfoXC.getPageType() != null
                    && myinfoXC.getPageType() == UserPageInfo.TYPE.ANONY) {
                SendNotice.notifyUserPage(true, myinfoXC);
            } else {

                LogMgr.debug(TAG, "syncXCUserInfo: anonyLogin");

                ModMgr.getUserinfoXCMgr().refreshUserInfo();
                ModMgr.getUserinfoXCMgr().loadFollowList();
            }

        }

    }

    @Override
    public void refreshUserInfo() {
        // Resets the shared page info in place to an anonymous state, blanking ids, sid, coin,
        // flower counts, names and fallbacks, and clears the follow map. Because the object is
        // reset rather than replaced, every holder of it sees the blank values.
        if (userPageInfo != null) {
            userPageInfo.setUid("");
            userPageInfo.setSid("");
            userPageInfo.setCoin("");
            userPageInfo.setFlowerCnt("");
            userPageInfo.setGoldFlowerCnt("");
            userPageInfo.setCoin("");
            userPageInfo.setName("");
            userPageInfo.setNickname("");
            userPageInfo.setType(UserPageInfo.TYPE.ANONY);
            userPageInfo.setIdFallback("");
            userPageInfo.setSidFallback("");
            if (followIdMap != null)
                followIdMap.clear();
        }
    }

    @Override
    public void loadFollowList() {


        LogMgr.debug(TAG, "myinfo.getAnonySid()="
                + userPageInfo.getSidFallback()
                + " myinfo.getAnonyUid()=" + userPageInfo.getIdFallback());

        // Stored guest credentials are reused only when sid, uid and enter time are all set and
        // the enter time lies 1 to 3599 seconds in the past. For example, entering 600 s ago means
        // the credentials are reused and announced, while 4000 s ago, 0 s or a future time starts
        // a fresh anonymous-user request.
        if (TextUtils.isEmpty(userPageInfo.getSidFallback()) || TextUtils.isEmpty(userPageInfo.getIdFallback())) {
            //匿名登录信息为空的情况才请求

            String anonySid = ConfMgr.getStringValue("", "guest_sid", "");
            String anonyUid = ConfMgr.getStringValue("", "guest_uid", "");
            String enterTime = ConfMgr.getStringValue("", "guest_enterroom_time", "");

            if (!TextUtils.isEmpty(anonySid) && !TextUtils.isEmpty(anonyUid) && !TextUtils.isEmpty(enterTime)) {
                long data = (System.currentTimeMillis() / 1000 - Long.valueOf(enterTime));
                if (data > 0 && data < 3600) {
                    userPageInfo.setSidFallback(anonySid);
                    userPageInfo.setIdFallback(anonyUid);
                    SendNotice.notifyUserPage(true, userPageInfo);
                } else {
                    anonyUserinfoThread = new UserinfoThread(new AnonyUserinfoHandle(
                            new UserPageInfo(UserPageInfo.TYPE.ANONY)),
                            XcUrlManagerUtils.getAnonyUserUrl());

                    KwThreadPool.runThread(KwThreadPool.JobType.NET, anonyUserinfoThread);
                }


            } else {
                anonyUserinfoThread = new UserinfoThread(new AnonyUserinfoHandle(
                        new UserPageInfo(UserPageInfo.TYPE.ANONY)),
                        XcUrlManagerUtils.getAnonyUserUrl());

                KwThreadPool.runThread(KwThreadPool.JobType.NET, anonyUserinfoThread);
            }
        }


    }


    @Override
    public void loadPresentData() {

    }

    @Override
    public void loadBlackList() {

        if (userPageInfo == null) {
            return;
        }


    }

    @Override
    public boolean isLoggedIn() {
        // Null page info counts as logged out; any page type other than ANONY, including null,
        // counts as logged in.
        if (userPageInfo != null) {
            return userPageInfo.getPageType() != UserPageInfo.TYPE.ANONY;
        }
        return false;
    }

    @Override
    public void loadMoneyData() {
        // Skips the refresh if one is in flight or if the page info was updated less than 10 s ago
        // (updateTime is in seconds, scaled by 1000). For example, an update 4 s ago means no
        // request. The type goes into the URL as its ordinal, and onMyInfoRefreshed clears the
        // thread field.
        if (refreshUserinfoThread == null) {
            if (userPageInfo != null
                    && (System.currentTimeMillis() - (userPageInfo
                    .getUpdateTime() * 1000L)) < 10000) {
                LogMgr.debug(TAG, "shield xcGetMyInfo refresh");
                return;
            }
            refreshUserinfoThread = new UserinfoThread(
                    new UserInfoMusicHandle(),
                    XcUrlManagerUtils.getMyInfoUrl(
                            String.valueOf(userPageInfo.getIdAlias()),
                            userPageInfo.getSid(), userPageInfo.getNickname(),
                            String.valueOf(userPageInfo.getType().ordinal())));
            KwThreadPool.runThread(KwThreadPool.JobType.NET, refreshUserinfoThread);
        }

    }

    /** After a payment page reports the payment done: reloads the user's balance. */
    @Override
    public void onPayFinished() {
        loadMoneyData();
    }

    /** After the show's H5 payment succeeded: reloads the user's balance. */
    @Override
    public void onXcPaySuccess() {
        loadMoneyData();
    }

    @Override
    public HashMap getListMgr() {
        return followIdMap;
    }

    public void loadFollowIds() {

        // Uses the id and sid from ModMgr's manager; onFollowIdsLoaded clears the guard field.
        if (followIdThread == null) {
            followIdThread = new UserinfoThread(
                    new GetFollowIDHandler(),
                    XcUrlManagerUtils.getMyFocusUidUrl(ModMgr
                            .getUserinfoXCMgr().getUserId(), ModMgr.getUserinfoXCMgr()
                            .getSid()));

            KwThreadPool.runThread(KwThreadPool.JobType.NET, followIdThread);
        }

    }

    @Override
    public boolean isAnonymous() {
        // Returns the flag that setLoading sets, not the page type; isLoggedIn is the page-type
        // check.
        return sendEnabled;
    }

    public void getBlackList() {

        MainActivity mainActivity = MainActivity.getInstance();
        SharedPreferenceUtil preferenceUtil = new SharedPreferenceUtil(
                mainActivity);
        String data = preferenceUtil.getString("backList", "");
        // Requests only when the cached backList value is empty, which onBlackListLoaded writes on
        // failure; a cached list or the -1 marker suppresses the request. It also needs a
        // non-empty uid and sid and no request pending.
        if (TextUtils.isEmpty(data)) {
            String uid = ModMgr.getUserinfoXCMgr().getUserId();
            String sid = ModMgr.getUserinfoXCMgr().getSid();
            if (blackListThread == null && StringUtils.isNotEmpty(uid) && StringUtils.isNotEmpty(sid)) {
                blackListThread = new UserinfoThread(
                        new GetBlackListHandler(),

                        XcUrlManagerUtils.getChatBlackListUrl(uid, sid));

                KwThreadPool.runThread(KwThreadPool.JobType.NET, blackListThread);
            }
        }
    }

    public void getParents() {


        // Needs page info with a non-empty id and sid; the reply reaches onParentsCtlLoaded, which
        // stores the base level.
        if (userPageInfo != null) {
            final String uid = userPageInfo.getId();
            final String sid = userPageInfo.getSid();
            if (StringUtils.isNotEmpty(uid)
                    && StringUtils.isNotEmpty(sid)) {
                if (parentsThread == null) {
                    parentsThread = new UserinfoThread(new KwjxGetUserParentsCtlHandle(), XcUrlManagerUtils.getUserParentsStatusUrl(uid, sid));

                    KwThreadPool.runThread(KwThreadPool.JobType.NET, parentsThread);
                }
            }
        }
    }

    public void syncAll() {

        // Runs the three per-user loads only for a non-anonymous page type while ModMgr's manager
        // reports isAnonymous false. Afterwards it sets that manager's loading flag, which
        // isAnonymous returns, so when that manager is this instance, later calls skip the loads.
        if (!ModMgr.getUserinfoXCMgr().isAnonymous() && userPageInfo.getType() != UserPageInfo.TYPE.ANONY) {
            loadFollowIds();
            getBlackList();
            getParents();
            ModMgr.getUserinfoXCMgr().setLoading(true);
        }


    }

}
