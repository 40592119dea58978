/*
 * Forwards a GetSysNoticeInfo result to onSysNoticeUpdate. The constructor sets nothing, so the
 * observer gets false and nulls unless the fields are assigned before call().
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.GetSysNoticeInfo;
import cn.zenrevik.show.core.observers.IUserInfoXCObserver;

final class SendNotice$25 extends MessageManager.Caller {
    boolean success;
    GetSysNoticeInfo noticeInfo;
    String message;

    SendNotice$25() {
    }

    @Override // cn.zenrevik.core.messagemgr.MessageManager.Caller
    public void call() {
        ((IUserInfoXCObserver) this.ob).onSysNoticeUpdate(this.success, this.noticeInfo, this.message);
    }
}
