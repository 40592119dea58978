/*
 * Built by notifyGifInfo, it hands one GifInfo to onGiftInfoUpdated with no success flag or
 * message. A null gifInfo is passed through as null.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$15 extends MessageManager.Caller {
    final GifInfo gifInfo;

    SendNotice$15(GifInfo gifInfo) {
        this.gifInfo = gifInfo;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onGiftInfoUpdated(this.gifInfo);
    }
}
