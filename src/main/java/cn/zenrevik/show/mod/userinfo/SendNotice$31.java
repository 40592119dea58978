/*
 * Built by notifyFlagRefresh, it passes success, flag and message to onFlagRefresh in that order.
 * The two booleans share a type, so their order in the constructor call must match.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$31 extends MessageManager.Caller {
    final boolean success;
    final boolean flag;
    final String message;

    SendNotice$31(boolean success, boolean flag, String message) {
        this.success = success;
        this.flag = flag;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFlagRefresh(this.success, this.flag, this.message);
    }
}
