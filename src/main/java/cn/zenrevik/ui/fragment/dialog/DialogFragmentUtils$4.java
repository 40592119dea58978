/*
 * Runs when the positive button of the mobile-data tip built by showNotWifiTipDialog is pressed.
 * It stores the opt-out if the checkbox is ticked, closes and clears the shared static
 * notWifiDialog, then reports a positive click to the caller's listener.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import cn.zenrevik.base.config.basic.PrefsUtils;

final class DialogFragmentUtils$4 implements View.OnClickListener {

    final CheckBox checkBox;
    final FragmentActivity activity;
    final BaseDialogFragment.OnClickListener listener;

    DialogFragmentUtils$4(CheckBox checkBox, FragmentActivity activity, BaseDialogFragment.OnClickListener listener) {
        this.checkBox = checkBox;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            PrefsUtils.saveBoolean(activity, "show_not_wifi_tip", false);
        }
        if (DialogFragmentUtils.notWifiDialog != null) {
            if (DialogFragmentUtils.notWifiDialog.isShowing()) {
                DialogFragmentUtils.notWifiDialog.dismiss();
                // Cleared only when it was still showing; otherwise the reference stays until
                // showNotWifiTipDialog replaces it.
                DialogFragmentUtils.notWifiDialog = null;
            }
        }
        if (listener != null) {
            // The fragment argument is null here, so listeners passed in must not use it.
            listener.onClick(null, AlertDialog.BUTTON_POSITIVE);
        }
    }
}
