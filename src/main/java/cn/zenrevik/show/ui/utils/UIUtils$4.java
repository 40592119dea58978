/*
 * Click listener that reports choice 2 to the optional wifi-limit listener, then clears
 * UIUtils.wifiLimitShowing.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

final class UIUtils$4 implements View.OnClickListener {
    UIUtils$WifiLimitDialogListener listener;

    UIUtils$4() {
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onChoice(2);
        }
        UIUtils.wifiLimitShowing = false;
    }
}
