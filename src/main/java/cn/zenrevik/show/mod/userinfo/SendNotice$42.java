/*
 * Built by notifyFlag, it passes success and flag to onFlag. Both are booleans, so swapping them
 * in the constructor call would compile unnoticed.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$42 extends MessageManager.Caller {
    final boolean success;
    final boolean flag;

    SendNotice$42(boolean success, boolean flag) {
        this.success = success;
        this.flag = flag;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFlag(this.success, this.flag);
    }
}
