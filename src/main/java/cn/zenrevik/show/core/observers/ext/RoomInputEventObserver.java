/*
 * No-op adapter for IRoomInputEventObserver: both callbacks do nothing, so subclasses override
 * only what they need.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.core.observers.IRoomInputEventObserver;

import java.util.ArrayList;

public class RoomInputEventObserver implements IRoomInputEventObserver {
    @Override
    public void onInputList(ArrayList arrayList) {
    }

    @Override
    public void onInputUserInfo(UserInfo userInfo) {
    }
}
