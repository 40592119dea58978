/*
 * When the popup is dismissed, cancels the progress animation, which stops recording if it is
 * running, and broadcasts that voice input is no longer active.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.widget.PopupWindow;

import cn.zenrevik.show.mod.voice2text.SendNotice;

class Voice2TextPopupWindow$3 implements PopupWindow.OnDismissListener {
    final Voice2TextPopupWindow window;

    Voice2TextPopupWindow$3(final Voice2TextPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        this.window.stopProgress();
        SendNotice.notifyStatus(false);
    }
}
