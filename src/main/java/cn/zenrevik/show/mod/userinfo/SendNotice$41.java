package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * Built by notifyTitleClear. Title and message are both String and keep their order when passed to
 * onParentsCtlLoaded.
 */
final class SendNotice$41 extends MessageManager.Caller {
    final boolean success;
    final String title;
    final String message;

    SendNotice$41(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onParentsCtlLoaded(this.success, this.title, this.message);
    }
}
