/*
 * Forwards flag and then enabled to onRoomSwitches, in that argument order; both are false unless
 * set before call() runs.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class RoomSwitchesCaller extends Caller<IRoomMgrObserver> {
    boolean flag;
    boolean enabled;

    @Override
    public void call() {
        ob.onRoomSwitches(flag, enabled);
    }
}
