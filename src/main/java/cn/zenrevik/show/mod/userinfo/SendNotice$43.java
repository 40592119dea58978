/*
 * Built by notifyMessage, it passes only a success flag and a message to onMessage. Both fields
 * are final and set once by the constructor.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$43 extends MessageManager.Caller {
    final boolean success;
    final String message;

    SendNotice$43(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onMessage(this.success, this.message);
    }
}
