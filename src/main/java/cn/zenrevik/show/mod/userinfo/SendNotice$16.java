/*
 * Built by notifyItems, it passes success, list and message to onItems in that order. The fields
 * are final and set only by the constructor.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

final class SendNotice$16 extends MessageManager.Caller {
    final boolean success;
    /**
     * This holds the caller's own List reference, not a copy.
     */
    final List items;
    final String message;

    SendNotice$16(boolean success, List list, String message) {
        this.success = success;
        this.items = list;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onItems(this.success, this.items, this.message);
    }
}
