/*
 * Built by notifyUserInfoCount, it passes success, a UserInfoCntInfo and a message to
 * onUserInfoCntLoaded. All fields are final and set once, and a ClassCastException follows if ob
 * is not an IUserInfoXCObserver.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$38 extends MessageManager.Caller {
    final boolean success;
    final UserInfoCntInfo userInfoCntInfo;
    final String message;

    SendNotice$38(boolean success, UserInfoCntInfo userInfoCntInfo, String message) {
        this.success = success;
        this.userInfoCntInfo = userInfoCntInfo;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onUserInfoCntLoaded(this.success, this.userInfoCntInfo, this.message);
    }
}
