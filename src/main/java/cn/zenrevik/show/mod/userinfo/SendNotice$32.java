/*
 * Forwards success, a title and a list to onTitleItems, with the title ahead of the list. The
 * constructor sets nothing, so unset fields arrive as false and null.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

final class SendNotice$32 extends MessageManager.Caller {
    boolean success;
    String title;
    List items;

    SendNotice$32() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onTitleItems(this.success, this.title, this.items);
    }
}
