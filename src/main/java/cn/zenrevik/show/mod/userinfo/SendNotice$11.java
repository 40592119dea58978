/*
 * Carries the arguments of notifyPhotoItems to onPhotoListLoaded in the order success, list,
 * message, size type. All four fields are final and set once by the constructor.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

import java.util.List;

final class SendNotice$11 extends MessageManager.Caller {
    final boolean success;
    /**
     * The constructor keeps the caller's List reference, so the observer receives that same List
     * object.
     */
    final List items;
    final String message;
    final PhotoSizeType photoSizeType;

    SendNotice$11(boolean success, List list, String message, PhotoSizeType photoSizeType) {
        this.success = success;
        this.items = list;
        this.message = message;
        this.photoSizeType = photoSizeType;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onPhotoListLoaded(this.success, this.items, this.message, this.photoSizeType);
    }
}
