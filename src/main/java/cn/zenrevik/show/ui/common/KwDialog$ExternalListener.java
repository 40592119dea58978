package cn.zenrevik.show.ui.common;

import android.view.View;

class KwDialog$ExternalListener implements View.OnClickListener {
    final KwDialog dialog;
    private View.OnClickListener listener;

    public KwDialog$ExternalListener(KwDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The caller's listener runs first, and the dialog is then dismissed unless setAutoDismiss(false) was called.
     */
    @Override
    public void onClick(View v) {
        listener.onClick(v);
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }
}
