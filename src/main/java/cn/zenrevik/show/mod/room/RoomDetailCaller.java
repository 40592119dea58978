/*
 * Packs six values for onRoomDetailLoad. The three int fields are passed by position as index,
 * count and offset, so the compiler will not catch a value assigned to the wrong one.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

final class RoomDetailCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    String name;
    int index;
    int count;
    int offset;
    String title;

    @Override
    public void call() {
        ob.onRoomDetailLoad(status, name, index, count, offset, title);
    }
}
