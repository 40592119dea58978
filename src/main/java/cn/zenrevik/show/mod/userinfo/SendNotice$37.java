/*
 * Built by notifyMap, it delivers a raw HashMap to onFollowIdsLoaded between the success flag and
 * the message.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.HashMap;

final class SendNotice$37 extends MessageManager.Caller {
    final boolean success;
    /**
     * This holds the caller's own map reference, so the observer receives that same HashMap
     * object.
     */
    final HashMap map;
    final String message;

    SendNotice$37(boolean success, HashMap hashMap, String message) {
        this.success = success;
        this.map = hashMap;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onFollowIdsLoaded(this.success, this.map, this.message);
    }
}
