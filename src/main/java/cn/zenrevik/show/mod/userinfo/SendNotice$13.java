/*
 * Forwards a bitmap result to onBitmapUpdate. The constructor sets nothing, so the fields must be
 * assigned before call() runs, or the observer gets false and nulls.
 */
package cn.zenrevik.show.mod.userinfo;

import android.graphics.Bitmap;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$13 extends MessageManager.Caller {
    boolean success;
    Bitmap bitmap;
    String title;
    String message;

    SendNotice$13() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onBitmapUpdate(this.success, this.bitmap, this.title, this.message);
    }
}
