/*
 * Forwards one boolean to onAnchorStateChanged on the inherited ob observer; flag is false unless
 * it is set before call() runs.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class AnchorStateCaller extends Caller<IRoomMgrObserver> {
    boolean flag;

    @Override
    public void call() {
        ob.onAnchorStateChanged(flag);
    }
}
