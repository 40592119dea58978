package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * Carries the arguments of notifyTitleMessage. The two Strings reach onUserInfoResult in the same
 * order.
 */
final class SendNotice$10 extends MessageManager.Caller {
    final boolean success;
    final String title;
    final String message;

    SendNotice$10(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onUserInfoResult(this.success, this.title, this.message);
    }
}
