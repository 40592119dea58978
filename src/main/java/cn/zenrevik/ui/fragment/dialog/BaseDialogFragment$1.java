/*
 * Routes clicks on the base dialog's three buttons to the listener stored for each button, keyed
 * by the DialogInterface constant that matches the view id.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.view.View;

import cn.zenrevik.kwmusiccas.R;

class BaseDialogFragment$1 implements View.OnClickListener {
    final BaseDialogFragment dialog;

    BaseDialogFragment$1(BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * A button with no listener always closes the dialog. With a listener, the dialog closes only
     * while dismissOnClick is true, which is the default.
     */
    private void handleButtonClick(int which) {
        BaseDialogFragment.OnClickListener clickListener = (BaseDialogFragment.OnClickListener) dialog.listeners.get(which);
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }

        if (dialog.dismissOnClick) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_negative:
                handleButtonClick(-2);
                break;
            case R.id.button_neutral:
                handleButtonClick(-3);
                break;
            case R.id.button_positive:
                handleButtonClick(-1);
                break;
            default:
                break;
        }
    }
}
