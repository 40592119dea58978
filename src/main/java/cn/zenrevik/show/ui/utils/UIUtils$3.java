/*
 * Click listener that reports choice 0 to the optional wifi-limit listener, then clears
 * UIUtils.wifiLimitShowing.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

final class UIUtils$3 implements View.OnClickListener {
    UIUtils$WifiLimitDialogListener listener;

    UIUtils$3() {
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onChoice(0);
        }
        UIUtils.wifiLimitShowing = false;
    }
}
