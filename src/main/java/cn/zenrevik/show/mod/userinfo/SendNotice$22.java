package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

/**
 * The constructor sets nothing. onFollowListLoaded gets false and nulls unless the fields are assigned
 * first.
 */
final class SendNotice$22 extends MessageManager.Caller {
    boolean success;
    List items;
    String message;

    SendNotice$22() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFollowListLoaded(this.success, this.items, this.message);
    }
}
