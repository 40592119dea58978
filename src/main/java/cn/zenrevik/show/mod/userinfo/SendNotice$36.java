package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * Built by notifyTitleRefresh. Title and message are both String and keep their order when passed
 * to onBlackListLoaded.
 */
final class SendNotice$36 extends MessageManager.Caller {
    final boolean success;
    final String title;
    final String message;

    SendNotice$36(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onBlackListLoaded(this.success, this.title, this.message);
    }
}
