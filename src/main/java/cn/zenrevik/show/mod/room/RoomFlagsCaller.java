/*
 * Forwards a request status and two booleans to onRoomFlagsLoad. isFirst and isSecond default to
 * false, so a flag that is never set reads as off.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

final class RoomFlagsCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    boolean isFirst;
    boolean isSecond;

    @Override
    public void call() {
        ob.onRoomFlagsLoad(status, isFirst, isSecond);
    }
}
