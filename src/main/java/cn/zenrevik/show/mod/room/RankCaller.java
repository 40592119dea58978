/*
 * Delivers status, a RankType and one raw list to onRankLoad. Unlike ActiveRankCaller it carries a
 * single list, and the list's elements are unchecked because the type is raw.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RankType;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.util.ArrayList;

final class RankCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    RankType rankType;
    ArrayList list;

    @Override
    public void call() {
        ob.onRankLoad(status, rankType, list);
    }
}
