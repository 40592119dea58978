package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * The constructor sets nothing, so onCoinReceived receives false and nulls unless the fields are
 * assigned first.
 */
final class SendNotice$33 extends MessageManager.Caller {
    boolean success;
    String title;
    String message;

    SendNotice$33() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onCoinReceived(this.success, this.title, this.message);
    }
}
