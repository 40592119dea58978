/*
 * Forwards success, a title and a message to onTitle. The constructor sets nothing, so the
 * observer gets false and nulls unless the fields are assigned first.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$9 extends MessageManager.Caller {
    boolean success;
    String title;
    String message;

    SendNotice$9() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onTitle(this.success, this.title, this.message);
    }
}
