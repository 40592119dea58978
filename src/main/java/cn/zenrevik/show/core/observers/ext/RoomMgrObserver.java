/*
 * Supplies do-nothing bodies for every callback of IRoomMgrObserver, so a listener can subclass it
 * and override just the room events it needs instead of implementing the whole interface. It keeps
 * no fields and calls nothing, so the overriding methods carry all behaviour, and the order in
 * which events arrive is set by whatever fires them. Many callbacks receive a
 * RoomDefine.RequestStatus alongside raw ArrayList or HashMap payloads, and those collections are
 * untyped, so an override has to cast their elements itself.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.base.bean.RoomOtherInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;
import cn.zenrevik.show.mod.room.RoomDefine;
import cn.zenrevik.show.ui.chat.gift.ChatGift;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomMgrObserver implements IRoomMgrObserver {
    /**
     * Like every method in this class, this ignores its arguments, so an event that a subclass
     * does not override is silently dropped rather than failing.
     */
    @Override
    public void onActiveRankLoad(RoomDefine.RequestStatus requestStatus, RoomDefine.ActiveRankType activeRankType, ArrayList arrayList, ArrayList arrayList2) {
    }

    @Override
    public void onRoomFlagsLoad(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2) {
    }

    @Override
    public void onAudienceListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap) {
    }

    @Override
    public void onStoreGiftListLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList, int i) {
    }

    @Override
    public void onRoomState(int i) {
    }

    @Override
    public void onZhenaiTuanLoad(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2) {
    }

    @Override
    public void onBadgeListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap) {
    }

    @Override
    public void onGiftListLoad(RoomDefine.RequestStatus requestStatus, HashMap hashMap, ChatGift[] chatGiftArr, ArrayList arrayList, boolean z, boolean z2) {
    }

    @Override
    public void onRoomDetailLoad(RoomDefine.RequestStatus requestStatus, String str, int i, int i2, int i3, String str2) {
    }

    @Override
    public void onMonthlyRankLoad(RoomDefine.RequestStatus requestStatus, String str, ArrayList arrayList, ArrayList arrayList2) {
    }

    @Override
    public void onSettingListLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onRoomRefresh() {
    }

    @Override
    public void onFollowLoad(boolean z) {
    }

    @Override
    public void onRoomTextPair(String str, String str2) {
    }

    @Override
    public void onRoomTip(int i, String str) {
    }

    @Override
    public void onRoomNamed(int i, String str) {
    }

    @Override
    public void onRoomSwitches(boolean z, boolean z2) {
    }

    @Override
    public void onRoomAction(boolean z, String str) {
    }

    @Override
    public void onRoomReset() {
    }

    @Override
    public void onAnchorStateChanged(boolean z) {
    }

    @Override
    public void onRoomSwitch(boolean z) {
    }

    @Override
    public void onRoomHint(boolean z, String str) {
    }

    @Override
    public void onRoomStatusDetail(RoomDefine.RequestStatus requestStatus, String str, int i, String str2) {
    }

    @Override
    public void onRoomUpdated() {
    }

    @Override
    public void onRoomFlag(boolean z) {
    }

    @Override
    public void onRoomList(boolean z, ArrayList arrayList) {
    }

    @Override
    public void onRoomMessage(boolean z, String str) {
    }

    @Override
    public void onRoomLeft() {
    }

    @Override
    public void onAudienceLoad(RoomDefine.RequestStatus requestStatus, boolean z) {
    }

    @Override
    public void onRoomStatus(RoomDefine.RequestStatus requestStatus, boolean z) {
    }

    @Override
    public void onDatingWordsLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onRecommendSingerLoad(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onRoomOtherInfoLoad(RoomDefine.RequestStatus requestStatus, RoomOtherInfo roomOtherInfo) {
    }

    @Override
    public void onRankLoad(RoomDefine.RequestStatus requestStatus, RoomDefine.RankType rankType, ArrayList arrayList) {
    }

    @Override
    public void onRoomNotice(boolean z, String str) {
    }

    @Override
    public void onPinMessage(boolean z, int i, String str, String str2) {
    }

    @Override
    public void onGifInfo(boolean z, GifInfo gifInfo) {
    }

    @Override
    public void onSingerChanged(Singer singer, int i) {
    }

    /**
     * A subclass that must act on playback results has to override this, because the base body
     * discards the LivePlayResult and the int passed with it.
     */
    @Override
    public void onLivePlayResult(boolean z, LivePlayResult livePlayResult, int i) {
    }
}
