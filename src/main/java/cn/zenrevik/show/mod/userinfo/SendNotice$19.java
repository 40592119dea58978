/*
 * Built by notifyTitleUpdate, it passes its values to onTitleUpdate. Title and message are both
 * String, so swapping them in the constructor call would still compile but would send wrong
 * values.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$19 extends MessageManager.Caller {
    final boolean success;
    final String title;
    final String message;

    SendNotice$19(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onTitleUpdate(this.success, this.title, this.message);
    }
}
