package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

/**
 * The constructor sets nothing. onGiftListLoaded gets false and nulls unless the fields are assigned
 * first.
 */
final class SendNotice$23 extends MessageManager.Caller {
    boolean success;
    List items;
    String message;

    SendNotice$23() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onGiftListLoaded(this.success, this.items, this.message);
    }
}
