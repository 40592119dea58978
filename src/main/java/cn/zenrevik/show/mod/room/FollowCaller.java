/*
 * Passes the flag field to onFollowLoad on the inherited observer; if it is never set, the
 * observer receives false.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;

final class FollowCaller extends Caller<IRoomMgrObserver> {
    boolean flag;

    @Override
    public void call() {
        ob.onFollowLoad(flag);
    }
}
