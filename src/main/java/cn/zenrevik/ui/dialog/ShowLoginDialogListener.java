/*
 * Click listener that dismisses the clicked dialog and then opens the mobile login dialog on its
 * stored activity, whichever button was pressed.
 */
package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

final class ShowLoginDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ShowLoginDialogListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DialogUtils.showLoginDialog(activity);
    }
}
