/*
 * Adapts two optional SimpleDialogListener callbacks into one BaseDialogFragment.OnClickListener.
 * A positive-button click runs the first, and any other button runs the second; showConfirmDialog
 * gives one instance for both buttons.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;

final class DialogFragmentUtils$1 implements BaseDialogFragment.OnClickListener {

    final DialogFragmentUtils.SimpleDialogListener positiveListener;
    final DialogFragmentUtils.SimpleDialogListener negativeListener;


    DialogFragmentUtils$1(DialogFragmentUtils.SimpleDialogListener positiveListener, DialogFragmentUtils.SimpleDialogListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    @Override
    public void onClick(BaseDialogFragment fragment, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            if (positiveListener != null) {
                positiveListener.onOKClick();
            }
        } else {
            if (negativeListener != null) {
                negativeListener.onOKClick();
            }
        }
    }
}
