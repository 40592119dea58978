/*
 * Passes a boolean and a string to onRoomAction, reading both fields only when call() executes.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class RoomActionCaller extends Caller<IRoomMgrObserver> {
    boolean flag;
    String text;

    @Override
    public void call() {
        ob.onRoomAction(flag, text);
    }
}
