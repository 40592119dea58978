/*
 * Delivers a request status and a raw HashMap to onAudienceListLoad. The field holds the map
 * reference, not a copy, so changes made to the map later are visible to the observer.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.util.HashMap;

final class AudienceListCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    HashMap map;

    @Override
    public void call() {
        ob.onAudienceListLoad(status, map);
    }
}
