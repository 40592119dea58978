package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

/**
 * Built by notifyDetailedResult. Title, detail and message are all String, so their order must
 * match onSendGiftResult exactly.
 */
final class SendNotice$7 extends MessageManager.Caller {
    final boolean success;
    final String title;
    final int code;
    final String detail;
    final String message;

    SendNotice$7(boolean success, String title, int code, String detail, String message) {
        this.success = success;
        this.title = title;
        this.code = code;
        this.detail = detail;
        this.message = message;
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onSendGiftResult(this.success, this.title, this.code, this.detail, this.message);
    }
}
