/*
 * Carries the arguments of notifyUserPage to onLoginFinish. call() casts the inherited ob field to
 * IUserInfoXCObserver and passes both final fields unchanged, so a ClassCastException follows if
 * ob holds any other type.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$1 extends MessageManager.Caller {
    final boolean success;
    final UserPageInfo userPageInfo;

    SendNotice$1(boolean success, UserPageInfo userPageInfo) {
        this.success = success;
        this.userPageInfo = userPageInfo;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onLoginFinish(this.success, this.userPageInfo);
    }
}
