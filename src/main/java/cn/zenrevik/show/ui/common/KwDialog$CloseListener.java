/*
 * A click listener that cancels the dialog, so its cancel handling runs before it is dismissed.
 */
package cn.zenrevik.show.ui.common;

import android.view.View;

class KwDialog$CloseListener implements View.OnClickListener {
    final KwDialog dialog;

    KwDialog$CloseListener(KwDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
