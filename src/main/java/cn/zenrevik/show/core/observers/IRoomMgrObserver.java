/*
 * Declares the callbacks of the live-room observer, one method per event. Most load callbacks take
 * a RoomDefine.RequestStatus first, followed by the loaded data, and the collections are raw
 * ArrayList or HashMap, so their element types are set by the code that sends them, not by this
 * interface.
 */
package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomOtherInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.chat.gift.ChatGift;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live room events (MessageID.OBSERVER_ROOM).
 */
public interface IRoomMgrObserver extends IObserverBase {
    /**
     * Receives two lists together with the RoomDefine.ActiveRankType they belong to.
     */
    void onActiveRankLoad(RoomDefine.RequestStatus requestStatus, RoomDefine.ActiveRankType activeRankType, ArrayList arrayList, ArrayList arrayList2);

    void onRoomFlagsLoad(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2);

    void onAudienceListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap);

    void onStoreGiftListLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList, int i);

    void onRoomState(int i);

    void onZhenaiTuanLoad(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2);

    void onBadgeListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap);

    /**
     * Gift data comes in three forms at once: a HashMap, a ChatGift array and an ArrayList.
     */
    void onGiftListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap, ChatGift[] chatGiftArr, ArrayList arrayList, boolean z, boolean z2);

    void onRoomDetailLoad(RoomDefine.RequestStatus requestStatus, String str, int i, int i2, int i3, String str2);

    void onMonthlyRankLoad(RoomDefine.RequestStatus requestStatus, String str, ArrayList arrayList, ArrayList arrayList2);

    void onSettingListLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList);

    void onRoomRefresh();

    void onFollowLoad(boolean z);

    void onRoomTextPair(String str, String str2);

    void onRoomTip(int i, String str);

    void onRoomNamed(int i, String str);

    void onRoomSwitches(boolean z, boolean z2);

    void onRoomAction(boolean z, String str);

    void onRoomReset();

    void onAnchorStateChanged(boolean z);

    void onRoomSwitch(boolean z);

    void onRoomHint(boolean z, String str);

    /**
     * Compared with onRoomDetailLoad it carries one int instead of three.
     */
    void onRoomStatusDetail(RoomDefine.RequestStatus requestStatus, String str, int i, String str2);

    void onRoomUpdated();

    void onRoomFlag(boolean z);

    void onRoomList(boolean z, ArrayList arrayList);

    void onRoomMessage(boolean z, String str);

    void onRoomLeft();

    void onAudienceLoad(RoomDefine.RequestStatus requestStatus, boolean z);

    void onRoomStatus(RoomDefine.RequestStatus requestStatus, boolean z);

    void onDatingWordsLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList);

    void onRecommendSingerLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList);

    void onRoomOtherInfoLoad(RoomDefine.RequestStatus requestStatus, RoomOtherInfo roomOtherInfo);

    /**
     * Like onActiveRankLoad, but keyed by RoomDefine.RankType and with one list.
     */
    void onRankLoad(RoomDefine.RequestStatus requestStatus, RoomDefine.RankType rankType, ArrayList arrayList);

    void onRoomNotice(boolean z, String str);

    void onPinMessage(boolean z, int i, String str, String str2);

    void onGifInfo(boolean z, GifInfo gifInfo);

    void onSingerChanged(Singer singer, int i);

    /**
     * Shares its name with ILivePlayObserver.onLivePlayResult but not its parameters, so a class
     * implementing both interfaces has two overloads of that name.
     */
    void onLivePlayResult(boolean z, LivePlayResult livePlayResult, int i);
}
