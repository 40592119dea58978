/*
 * Cancel listener that reports choice 2 to the optional wifi-limit listener, dismisses the
 * cancelled dialog, then clears UIUtils.wifiLimitShowing.
 */
package cn.zenrevik.show.ui.utils;

import android.content.DialogInterface;

final class UIUtils$11 implements DialogInterface.OnCancelListener {
    UIUtils$WifiLimitDialogListener listener;

    UIUtils$11() {
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.onChoice(2);
        }
        dialogInterface.dismiss();
        UIUtils.wifiLimitShowing = false;
    }
}
