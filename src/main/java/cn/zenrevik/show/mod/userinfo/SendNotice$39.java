/*
 * Forwards a success flag and one MyPhotoBean to onPhoto. The constructor sets nothing, so the
 * observer gets false and null unless both fields are assigned first.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$39 extends MessageManager.Caller {
    boolean success;
    MyPhotoBean photo;

    SendNotice$39() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onPhoto(this.success, this.photo);
    }
}
