/*
 * Built by notifyCodeMessage, it passes success, an int code and a message to onPostResult. The
 * code is carried as given, with no range check.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$40 extends MessageManager.Caller {
    final boolean success;
    final int code;
    final String message;

    SendNotice$40(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onPostResult(this.success, this.code, this.message);
    }
}
