/*
 * Carries a request status, an ActiveRankType and two raw lists to onActiveRankLoad on the
 * inherited ob observer. call() reads the package-private fields only when it runs, so
 * same-package code must fill them before that.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.ActiveRankType;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.util.ArrayList;

final class ActiveRankCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    ActiveRankType rankType;
    ArrayList firstList;
    ArrayList secondList;

    @Override
    public void call() {
        ob.onActiveRankLoad(status, rankType, firstList, secondList);
    }
}
