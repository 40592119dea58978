/*
 * Permission-request callback that only logs the outcome with its request code. Nothing is
 * retried, so after granting access the user has to start recording again, because
 * tryStartRecording has already returned false.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.permission.core.Callback;

class Voice2TextPopupWindow$5 implements Callback {
    final Voice2TextPopupWindow window;

    Voice2TextPopupWindow$5(final Voice2TextPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onCancel(final int i) {
        LogMgr.log("Voice2TextPopupWindow", "onCancel: requestCode = " + i);
    }

    @Override
    public void onFail(final int i, final String[] permissions, final int[] grantResults) {
        LogMgr.log("Voice2TextPopupWindow", "onFail: requestCode = " + i);
    }

    @Override
    public void onSuccess(final int i) {
        LogMgr.log("Voice2TextPopupWindow", "onSuccess: requestCode = " + i);
    }
}
