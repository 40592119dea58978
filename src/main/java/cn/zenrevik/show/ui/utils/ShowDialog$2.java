/*
 * OK-button listener for the error dialog. It dismisses the captured dialog if it is non-null,
 * then calls goBack on the show module's MainActivity instance.
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;

import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.common.KwDialog;

final class ShowDialog$2 implements View.OnClickListener {
    final KwDialog dialog;

    ShowDialog$2(KwDialog kwDialog) {
        this.dialog = kwDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        MainActivity.getInstance().goBack();
    }
}
