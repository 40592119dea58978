package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * The constructor sets nothing, so onOnlineStatusSet receives false, 0 and null unless the fields are
 * assigned first.
 */
final class SendNotice$8 extends MessageManager.Caller {
    boolean success;
    int code;
    String message;

    SendNotice$8() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onOnlineStatusSet(this.success, this.code, this.message);
    }
}
