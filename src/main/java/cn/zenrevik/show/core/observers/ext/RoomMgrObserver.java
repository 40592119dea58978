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

/**
 * Every IRoomMgrObserver callback here has an empty body, so an observer can override just the
 * room events it handles. The class is concrete, so a new abstract method on the interface needs a
 * matching empty override here. Otherwise this class and all its subclasses stop compiling.
 * Overrides gain nothing from calling super.
 */
public class RoomMgrObserver implements IRoomMgrObserver {
    @Override
    public void onActiveRankLoaded(RoomDefine.RequestStatus requestStatus, RoomDefine.ActiveRankType activeRankType, ArrayList arrayList, ArrayList arrayList2) {
    }

    @Override
    public void onRoomFlagsConfirmed(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2) {
    }

    @Override
    public void onRoomExtraMapLoaded(RoomDefine.RequestStatus requestStatus, HashMap hashMap) {
    }

    @Override
    public void onRoomPageLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList, int i) {
    }

    @Override
    public void onRoomStateChanged(int i) {
    }

    @Override
    public void onRoomFlagsLoaded(RoomDefine.RequestStatus requestStatus, boolean z, boolean z2) {
    }

    @Override
    public void onRoomMapLoaded(RoomDefine.RequestStatus requestStatus, HashMap hashMap) {
    }

    /**
     * The gift map, the ChatGift array and the list come in one call. An override that needs
     * several of them gets them together, with no need to cache them across callbacks.
     */
    @Override
    public void onGiftListLoaded(RoomDefine.RequestStatus requestStatus, HashMap hashMap, ChatGift[] chatGiftArr, ArrayList arrayList, boolean z, boolean z2) {
    }

    @Override
    public void onRoomRequestResult(RoomDefine.RequestStatus requestStatus, String str, int i, int i2, int i3, String str2) {
    }

    @Override
    public void onUserListsLoaded(RoomDefine.RequestStatus requestStatus, String str, ArrayList arrayList, ArrayList arrayList2) {
    }

    @Override
    public void onRoomMembersLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onEnterRoomFinish() {
    }

    @Override
    public void onRoomToggleChanged(boolean z) {
    }

    @Override
    public void onRoomMessage(String str, String str2) {
    }

    @Override
    public void onRoomNotice(int i, String str) {
    }

    @Override
    public void onRoomErrorNotice(int i, String str) {
    }

    @Override
    public void onRoomFlagsChanged(boolean z, boolean z2) {
    }

    @Override
    public void onRoomSettingResult(boolean z, String str) {
    }

    @Override
    public void onLeaveRoom() {
    }

    @Override
    public void onRoomFlagChanged(boolean z) {
    }

    @Override
    public void onRoomModeChanged(boolean z) {
    }

    @Override
    public void onRoomActionResult(boolean z, String str) {
    }

    @Override
    public void onRoomRequestCodeResult(RoomDefine.RequestStatus requestStatus, String str, int i, String str2) {
    }

    @Override
    public void onEnterRoomStart() {
    }

    @Override
    public void onRoomSwitchChanged(boolean z) {
    }

    @Override
    public void onRoomItemsLoaded(boolean z, ArrayList arrayList) {
    }

    @Override
    public void onRoomOperationResult(boolean z, String str) {
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onRoomRequestDone(RoomDefine.RequestStatus requestStatus, boolean z) {
    }

    @Override
    public void onRoomRequestConfirmed(RoomDefine.RequestStatus requestStatus, boolean z) {
    }

    @Override
    public void onAudienceListLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onRoomListLoaded(RoomDefine.RequestStatus requestStatus, ArrayList arrayList) {
    }

    @Override
    public void onRoomOtherInfoLoaded(RoomDefine.RequestStatus requestStatus, RoomOtherInfo roomOtherInfo) {
    }

    @Override
    public void onRankLoaded(RoomDefine.RequestStatus requestStatus, RoomDefine.RankType rankType, ArrayList arrayList) {
    }

    @Override
    public void onRoomTextResult(boolean z, String str) {
    }

    @Override
    public void onRoomCodeResult(boolean z, int i, String str, String str2) {
    }

    @Override
    public void onGifLoaded(boolean z, GifInfo gifInfo) {
    }

    @Override
    public void onSingerUpdated(Singer singer, int i) {
    }

    @Override
    public void onLivePlayResult(boolean z, LivePlayResult livePlayResult, int i) {
    }
}
