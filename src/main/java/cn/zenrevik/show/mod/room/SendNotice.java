/*
 * Static helpers that turn room, JavaScript and online-list events into observer callbacks. Each
 * method wraps its arguments in an anonymous Caller and passes it to
 * MessageManager.getInstance().sendNow with a channel ID. The ID always matches the observer type
 * of the Caller: OBSERVER_ROOM for IRoomMgrObserver, OBSERVER_JAVASCRIPT for IJavaScriptObserver
 * and OBSERVER_ONLINELIST for IOnlineListMgrObserver. Each anonymous class captures its final
 * parameters by reference, and call() forwards them to the inherited ob observer. Several loaders
 * first log the status name under the "room" tag. The class keeps no state of its own, so the
 * methods do not depend on call order.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomOtherInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.observers.IJavaScriptObserver;
import cn.zenrevik.show.core.observers.IOnlineListMgrObserver;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;
import cn.zenrevik.show.ui.chat.gift.ChatGift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class SendNotice {
    /**
     * Sends a no-argument onRoomRefresh on the room channel; nothing is captured, so every call
     * builds an equivalent Caller.
     */
    public static void notifyRoomRefresh() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomRefresh();
            }
        });
    }

    /**
     * Follows the same pattern as notifyRoomRefresh but targets onRoomReset.
     */
    public static void notifyRoomReset() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomReset();
            }
        });
    }

    /**
     * Logs status.name() before sending, so a null status throws NullPointerException here and no
     * observer is notified. Otherwise success is forwarded unchanged to onAudienceLoad.
     */
    public static void notifyAudienceLoaded(final RequestStatus status, final boolean success) {
        LogMgr.log("room", "SendNotice_OnAudienceLoad " + status.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onAudienceLoad(status, success);
            }
        });
    }

    /**
     * Forwards the Singer reference and type to onSingerChanged. The Singer is not copied, so the
     * observer sees any field changes made after this call.
     */
    public static void notifySingerChanged(final Singer singer, final int type) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onSingerChanged(singer, type);
            }
        });
    }

    /**
     * Passes type and name to onRoomNamed on the room channel.
     */
    public static void notifyRoomNamed(final int type, final String name) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomNamed(type, name);
            }
        });
    }

    /**
     * Does not dereference requestStatus, unlike the logging loaders, so a null status reaches
     * onRoomOtherInfoLoad instead of failing here.
     */
    public static void notifyRoomOtherInfo(final RequestStatus requestStatus, final RoomOtherInfo roomInfo) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomOtherInfoLoad(requestStatus, roomInfo);
            }
        });
    }

    /**
     * Forwards status, url, state and msg to onRoomStatusDetail in the same order. There is no
     * logging step, so status may be null.
     */
    public static void notifyRoomStatusDetail(final RequestStatus status, final String url, final int state, final String msg) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomStatusDetail(status, url, state, msg);
            }
        });
    }

    /**
     * Dispatches onRoomStatus, passing requestStatus and live; no count value is carried.
     */
    public static void notifyFavCountChanged(final RequestStatus requestStatus, final boolean live) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomStatus(requestStatus, live);
            }
        });
    }

    /**
     * Routes ison to onRoomFlag on the room channel.
     */
    public static void notifyUnfollow(final boolean ison) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomFlag(ison);
            }
        });
    }

    /**
     * Passes require and msg to onRoomMessage.
     */
    public static void notifyRoomMessage(final boolean require, final String msg) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomMessage(require, msg);
            }
        });
    }

    /**
     * Passes require and the announcement text to onRoomNotice; the parameters match
     * notifyRoomMessage, but they reach a separate callback.
     */
    public static void notifyRoomNotice(final boolean require, final String announcement) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomNotice(require, announcement);
            }
        });
    }

    /**
     * Logs the status name and then hands the raw datingWords list to onDatingWordsLoad; a null
     * requestStatus fails at the log line.
     */
    public static void notifyDatingWordsLoaded(final RequestStatus requestStatus, final ArrayList datingWords) {
        LogMgr.log("room", "SendNotice_OnDatingWordsLoad " + requestStatus.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onDatingWordsLoad(requestStatus, datingWords);
            }
        });
    }

    /**
     * Logs under the fans-rank label but calls onStoreGiftListLoaded with the list and roomId, so
     * observers receive it through that callback.
     */
    public static void notifyFansRankLoaded(final RequestStatus requestStatus, final ArrayList fansRankWords, final int roomId) {
        LogMgr.log("room", "SendNotice_OnFansRankLoad " + requestStatus.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onStoreGiftListLoaded(requestStatus, fansRankWords, roomId);
            }
        });
    }

    /**
     * Logs the status name and then passes the badge HashMap by reference to onBadgeListLoad.
     */
    public static void notifyBadgeListLoaded(final RequestStatus status, final HashMap map) {
        LogMgr.log("room", "SendNotice_OnBadgeListLoad " + status.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onBadgeListLoad(status, map);
            }
        });
    }

    /**
     * Forwards six values, including the ChatGift array and the pk list, to onGiftListLoad. The
     * two booleans go in isLoadGiftMap, isLoadGiftSet order, and the array is shared, not cloned.
     */
    public static void notifyGiftListLoaded(final RequestStatus requestStatus, final HashMap giftMap, final ChatGift[] chatGifts, final ArrayList pkGifts, final boolean isLoadGiftMap, final boolean isLoadGiftSet) {
        LogMgr.log("room", "SendNotice_OnGiftListLoad " + requestStatus.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onGiftListLoad(requestStatus, giftMap, chatGifts, pkGifts, isLoadGiftMap, isLoadGiftSet);
            }
        });
    }

    /**
     * Logs the status name and then passes suc and have to onZhenaiTuanLoad in that order.
     */
    public static void notifyZhenaiTuanLoaded(final RequestStatus status, final boolean suc, final boolean have) {
        LogMgr.log("room", "SendNotice_OnZhenaiTuanLoad " + status.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onZhenaiTuanLoad(status, suc, have);
            }
        });
    }

    /**
     * Sends cmd to onJavaScriptText on the JavaScript channel.
     */
    public static void notifyJavaScriptText(final String cmd) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptText(cmd);
            }
        });
    }

    /**
     * Passes cmd and a JSON string to onJavaScriptPair without parsing the string.
     */
    public static void notifyJavaScriptPair(final String cmd, final String json) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptPair(cmd, json);
            }
        });
    }

    /**
     * Forwards op to onJavaScriptCode.
     */
    public static void notifyJavaScriptCode(final int op) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptCode(op);
            }
        });
    }

    /**
     * Carries the same int payload as notifyJavaScriptCode but delivers it through
     * onJavaScriptIndex, so the two can be told apart only by the callback.
     */
    public static void notifyJavaScriptIndex(final int op) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptIndex(op);
            }
        });
    }

    /**
     * Passes the JSONObject reference to onJavaScriptJson; edits made to the object after sending
     * are visible when call() runs.
     */
    public static void notifyJavaScriptJson(final JSONObject object) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptJson(object);
            }
        });
    }

    /**
     * Forwards the function name, the fromUser flag, userCmd and op to onJavaScriptCall in that
     * order.
     */
    public static void notifyJavaScriptCall(final String funname, final boolean fromUser, final String userCmd, final int op) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_JAVASCRIPT, new Caller<IJavaScriptObserver>() {
            @Override
            public void call() {
                ob.onJavaScriptCall(funname, fromUser, userCmd, op);
            }
        });
    }

    /**
     * Sends the list to onOnlineList on the online-list channel, using an IOnlineListMgrObserver
     * Caller.
     */
    public static void notifyOnlineList(final List list) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ONLINELIST, new Caller<IOnlineListMgrObserver>() {
            @Override
            public void call() {
                ob.onOnlineList(list);
            }
        });
    }

    /**
     * Dispatches onOnlineListUpdate with ranked, the user list and updateChar.
     */
    public static void notifySearchSingerHottest(final boolean ranked, final List onlineUserWords, final String updateChar) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ONLINELIST, new Caller<IOnlineListMgrObserver>() {
            @Override
            public void call() {
                ob.onOnlineListUpdate(ranked, onlineUserWords, updateChar);
            }
        });
    }

    /**
     * Dispatches onOnlineListChanged with the same argument types as notifySearchSingerHottest,
     * passing scroll as the third value.
     */
    public static void notifySearchSingerNickname(final boolean ranked, final List onlineUserWords, final String scroll) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ONLINELIST, new Caller<IOnlineListMgrObserver>() {
            @Override
            public void call() {
                ob.onOnlineListChanged(ranked, onlineUserWords, scroll);
            }
        });
    }

    /**
     * Passes isRich and two strings to onOnlineEntry on the online-list channel.
     */
    public static void notifySearchSinger(final boolean isRich, final String enterRoomInfo, final String userInfo) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ONLINELIST, new Caller<IOnlineListMgrObserver>() {
            @Override
            public void call() {
                ob.onOnlineEntry(isRich, enterRoomInfo, userInfo);
            }
        });
    }

    /**
     * Returns to the room channel and forwards visible and the GifInfo to onGifInfo.
     */
    public static void notifyGifInfo(final boolean visible, final GifInfo gifInfo) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onGifInfo(visible, gifInfo);
            }
        });
    }

    /**
     * Passes playable, the LivePlayResult and roomId to onLivePlayResult.
     */
    public static void notifyLivePlayInfo(final boolean playable, final LivePlayResult result, final int roomId) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onLivePlayResult(playable, result, roomId);
            }
        });
    }

    /**
     * Logs the status name and then sends the raw list r to onRecommendSingerLoad.
     */
    public static void notifyRecommendSingersLoaded(final RequestStatus requestStatus, final ArrayList r) {
        LogMgr.log("room", "SendNotice_OnRecomendSingerLoad " + requestStatus.name());
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRecommendSingerLoad(requestStatus, r);
            }
        });
    }

    /**
     * Forwards one string to onOnlineUser on the online-list channel.
     */
    public static void notifyOnlineUser(final String onlineUser) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ONLINELIST, new Caller<IOnlineListMgrObserver>() {
            @Override
            public void call() {
                ob.onOnlineUser(onlineUser);
            }
        });
    }

    /**
     * Dispatches onRoomUpdated with no payload.
     */
    public static void notifyLiveRestore() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomUpdated();
            }
        });
    }

    /**
     * Dispatches onRoomLeft with no payload.
     */
    public static void notifyLivePause() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM, new Caller<IRoomMgrObserver>() {
            @Override
            public void call() {
                ob.onRoomLeft();
            }
        });
    }

}
