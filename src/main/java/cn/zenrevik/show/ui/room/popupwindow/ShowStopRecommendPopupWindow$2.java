/*
 * Receives the room manager's recommended-singer result for the popup. It clears the loading flag
 * and, for a successful non-empty list, stores the singers and shows the popup over the anchor
 * view.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.show.core.observers.ext.RoomMgrObserver;
import cn.zenrevik.show.mod.room.RoomDefine;

import java.util.ArrayList;

class ShowStopRecommendPopupWindow$2 extends RoomMgrObserver {
    final ShowStopRecommendPopupWindow window;

    ShowStopRecommendPopupWindow$2(final ShowStopRecommendPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onRecommendSingerLoad(final RoomDefine.RequestStatus status, final ArrayList singerArrayList) {
        LogMgr.log("RecommendPopupWindow", "IRoomMgrObserver_onRecomendSingerLoad status = " + status + " singers = " + singerArrayList);
        // Cleared before updateSingers because refreshDisplay returns early while loading is still
        // true; a failed status clears it too, so a later resume can request again.
        window.loading = false;
        if (status == RoomDefine.RequestStatus.SUCCESS && singerArrayList != null && singerArrayList.size() > 0) {
            ShowStopRecommendPopupWindow.accessUpdateSingers(window, singerArrayList);
            // 8388611 is the value of Gravity.START.
            window.showAtLocation(window.anchorView, 8388611, 0, 0);
        }
    }
}
