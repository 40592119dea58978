/*
 * Forwards a boolean and a raw ArrayList to onRoomList; the observer receives the list reference
 * itself, not a copy.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

import java.util.ArrayList;

final class RoomListCaller extends Caller<IRoomMgrObserver> {
    boolean flag;
    ArrayList list;

    @Override
    public void call() {
        ob.onRoomList(flag, list);
    }
}
