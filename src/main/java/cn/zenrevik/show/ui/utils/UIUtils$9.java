/*
 * Click listener for choice 0 that clears UIUtils.wifiLimitShowing before notifying, so the flag
 * is already false inside onChoice.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

final class UIUtils$9 implements View.OnClickListener {
    UIUtils$WifiLimitDialogListener listener;

    UIUtils$9() {
    }

    @Override
    public void onClick(View view) {
        UIUtils.wifiLimitShowing = false;
        if (this.listener != null) {
            this.listener.onChoice(0);
        }
    }
}
