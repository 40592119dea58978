package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * The constructor sets nothing, so onSendGiftCoin receives false and nulls by default.
 */
final class SendNotice$21 extends MessageManager.Caller {
    boolean success;
    String title;
    String message;

    SendNotice$21() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onSendGiftCoin(this.success, this.title, this.message);
    }
}
