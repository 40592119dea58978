/*
 * Declares two room input callbacks: one with a raw ArrayList, whose element type this interface
 * does not fix, and one with a UserInfo.
 */
package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.base.bean.UserInfo;

import java.util.ArrayList;

/**
 * Room input events (MessageID.OBSERVER_ROOM_INPUT_EVENT).
 */
public interface IRoomInputEventObserver extends IObserverBase {
    void onInputList(ArrayList arrayList);

    void onInputUserInfo(UserInfo userInfo);
}
