/*
 * Sends a single int to onCount. The constructor sets nothing, so the observer receives 0 unless
 * count is assigned first.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$2 extends MessageManager.Caller {
    int count;

    SendNotice$2() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onCount(this.count);
    }
}
