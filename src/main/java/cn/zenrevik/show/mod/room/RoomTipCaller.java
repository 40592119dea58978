/*
 * Forwards an int index and a name string to onRoomTip when call() runs; unset fields arrive as 0
 * and null.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class RoomTipCaller extends Caller<IRoomMgrObserver> {
    int index;
    String name;

    @Override
    public void call() {
        ob.onRoomTip(index, name);
    }
}
