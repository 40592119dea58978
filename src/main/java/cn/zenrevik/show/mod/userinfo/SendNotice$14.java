/*
 * Reports only a success flag to onData, whose second argument is null in every call made here.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$14 extends MessageManager.Caller {
    boolean success;

    SendNotice$14() {
    }

    /**
     * The cast gives the null argument the static type Object.
     */
    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onData(this.success, (Object) null);
    }
}
