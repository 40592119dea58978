/*
 * Built by notifyUserPageMessage, it passes success, a UserPageInfo and a message to
 * onMyInfoRefreshed. The callback differs from the one used by notifyUserPage and
 * notifyUserPageFailure, which take the same kind of data.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$4 extends MessageManager.Caller {
    final boolean success;
    final UserPageInfo userPageInfo;
    final String message;

    SendNotice$4(boolean success, UserPageInfo userPageInfo, String message) {
        this.success = success;
        this.userPageInfo = userPageInfo;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onMyInfoRefreshed(this.success, this.userPageInfo, this.message);
    }
}
