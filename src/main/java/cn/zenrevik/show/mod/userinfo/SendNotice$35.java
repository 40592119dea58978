package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * The constructor sets nothing, so onCoinAdded receives false and nulls unless the fields are
 * assigned first.
 */
final class SendNotice$35 extends MessageManager.Caller {
    boolean success;
    String title;
    String message;

    SendNotice$35() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onCoinAdded(this.success, this.title, this.message);
    }
}
