/*
 * Click listener that reports choice 2 to the optional wifi-limit listener, then clears the shared
 * UIUtils.wifiLimitShowing flag.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

final class UIUtils$10 implements View.OnClickListener {
    UIUtils$WifiLimitDialogListener listener;

    UIUtils$10() {
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onChoice(2);
        }
        UIUtils.wifiLimitShowing = false;
    }
}
