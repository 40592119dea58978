/*
 * Built by notifyFlagCodeMessage, it passes success, flag, code and message to onFlagCodeMessage
 * in that order. The two booleans share a type, so the compiler cannot catch them being swapped.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$29 extends MessageManager.Caller {
    final boolean success;
    final boolean flag;
    final int code;
    final String message;

    SendNotice$29(boolean success, boolean flag, int code, String message) {
        this.success = success;
        this.flag = flag;
        this.code = code;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFlagCodeMessage(this.success, this.flag, this.code, this.message);
    }
}
