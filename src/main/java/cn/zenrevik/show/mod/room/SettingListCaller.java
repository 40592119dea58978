/*
 * Delivers a request status and a raw ArrayList to onSettingListLoad; both fields stay null unless
 * same-package code sets them before call() runs.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.util.ArrayList;

final class SettingListCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    ArrayList list;

    @Override
    public void call() {
        ob.onSettingListLoad(status, list);
    }
}
