/*
 * Forwards a bitmap result to onBitmap. The constructor sets nothing, so the fields must be
 * assigned before call() runs, or the observer gets false and nulls.
 */
package cn.zenrevik.show.mod.userinfo;

import android.graphics.Bitmap;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$12 extends MessageManager.Caller {
    boolean success;
    Bitmap bitmap;
    String title;
    String message;

    SendNotice$12() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onBitmap(this.success, this.bitmap, this.title, this.message);
    }
}
