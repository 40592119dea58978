/*
 * Sends two strings to onRoomTextPair, first and then second; either one arrives as null if it was
 * left unset.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class RoomTextPairCaller extends Caller<IRoomMgrObserver> {
    String first;
    String second;

    @Override
    public void call() {
        ob.onRoomTextPair(first, second);
    }
}
