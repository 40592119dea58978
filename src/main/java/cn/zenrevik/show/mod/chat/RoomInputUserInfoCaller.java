/*
 * Dispatch step that, once called, casts the inherited ob field to IRoomInputEventObserver and
 * passes it the userInfo field through onInputUserInfo.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.core.observers.IRoomInputEventObserver;

final class RoomInputUserInfoCaller extends MessageManager.Caller {

    UserInfo userInfo;

    @Override
    public void call() {
        ((IRoomInputEventObserver) ob).onInputUserInfo(userInfo);
    }

}
