/*
 * Forwards flag, index, name and text to onPinMessage; fields left unset reach the observer as
 * false, 0 and null.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class PinMessageCaller extends Caller<IRoomMgrObserver> {
    boolean flag;
    int index;
    String name;
    String text;

    @Override
    public void call() {
        ob.onPinMessage(flag, index, name, text);
    }
}
