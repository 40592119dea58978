/*
 * Built by notifyFlagMessage, it passes success, flag and message to onFlagMessage in that order.
 * The two booleans share a type, so their order in the constructor call must match.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$28 extends MessageManager.Caller {
    final boolean success;
    final boolean flag;
    final String message;

    SendNotice$28(boolean success, boolean flag, String message) {
        this.success = success;
        this.flag = flag;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFlagMessage(this.success, this.flag, this.message);
    }
}
