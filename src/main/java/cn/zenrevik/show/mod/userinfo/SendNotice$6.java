/*
 * Built by notifyUserPageFailure, it passes success, a UserPageInfo and a message to
 * onUserPageInfoLoaded. The success value is passed on as given and is never forced to false.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$6 extends MessageManager.Caller {
    final boolean success;
    final UserPageInfo userPageInfo;
    final String message;

    SendNotice$6(boolean success, UserPageInfo userPageInfo, String message) {
        this.success = success;
        this.userPageInfo = userPageInfo;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onUserPageInfoLoaded(this.success, this.userPageInfo, this.message);
    }
}
