/*
 * Handles a tap on a recommended singer: it logs the position, enters that singer's room through
 * the window's access method, then dismisses the popup.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.OnItemClickListener;

class ShowStopRecommendPopupWindow$1 implements BaseKuwoAdapter.OnItemClickListener {
    final ShowStopRecommendPopupWindow window;

    ShowStopRecommendPopupWindow$1(final ShowStopRecommendPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onItemClick(final BaseKuwoAdapter adapter, final int position) {
        LogMgr.log("RecommendPopupWindow", "position = " + position);
        if (window.shownSingers != null) {
            // The position indexes shownSingers, which is the same list that refreshDisplay handed
            // to the adapter, so the two must stay in step.
            ShowStopRecommendPopupWindow.accessEnterSingerRoom(window, (Singer) window.shownSingers.get(position));
        }
        window.dismiss();
    }
}
