/*
 * Passes one int to onRoomState; an unset index arrives as 0, which looks the same as an explicit
 * zero.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class RoomStateCaller extends Caller<IRoomMgrObserver> {
    int index;

    @Override
    public void call() {
        ob.onRoomState(index);
    }
}
