/*
 * Hands a request status, a text value and two raw lists to onMonthlyRankLoad in that argument
 * order. Any field left unset before call() runs arrives as null.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IRoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.util.ArrayList;

final class MonthlyRankCaller extends Caller<IRoomMgrObserver> {
    RequestStatus status;
    String text;
    ArrayList firstList;
    ArrayList secondList;

    @Override
    public void call() {
        ob.onMonthlyRankLoad(status, text, firstList, secondList);
    }
}
