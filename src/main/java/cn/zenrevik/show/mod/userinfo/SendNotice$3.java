/*
 * Built by notifyLoginInfo, it passes success, the LoginInfo and a message to onLoginFinished. All
 * three fields are final and set once, and call() casts the inherited ob to IUserInfoXCObserver.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$3 extends MessageManager.Caller {
    final boolean success;
    final LoginInfo loginInfo;
    final String message;

    SendNotice$3(boolean success, LoginInfo loginInfo, String message) {
        this.success = success;
        this.loginInfo = loginInfo;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onLoginFinished(this.success, this.loginInfo, this.message);
    }
}
