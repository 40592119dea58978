/*
 * Forwards success and a LoginInfo to onLogin. The constructor sets nothing, so the observer gets
 * false and null unless both fields are assigned first.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.LoginInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$5 extends MessageManager.Caller {
    boolean success;
    LoginInfo loginInfo;

    SendNotice$5() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onLogin(this.success, this.loginInfo);
    }
}
