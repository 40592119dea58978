/*
 * Passes two booleans and a message to onFreeGiftStatusLoaded. The constructor sets nothing, so
 * both booleans default to false and the message to null.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$26 extends MessageManager.Caller {
    boolean success;
    boolean flag;
    String message;

    SendNotice$26() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFreeGiftStatusLoaded(this.success, this.flag, this.message);
    }
}
