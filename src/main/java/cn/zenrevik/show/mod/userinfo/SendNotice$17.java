/*
 * Built by notifyItemsUpdate, it passes success, list and message to onItemsUpdate in that order.
 * The fields are final and set only by the constructor.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

final class SendNotice$17 extends MessageManager.Caller {
    final boolean success;
    /**
     * This holds the caller's own List reference, not a copy.
     */
    final List items;
    final String message;

    SendNotice$17(boolean success, List list, String message) {
        this.success = success;
        this.items = list;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onItemsUpdate(this.success, this.items, this.message);
    }
}
