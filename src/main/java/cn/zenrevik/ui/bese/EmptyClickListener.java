package cn.zenrevik.ui.bese;

import android.content.DialogInterface;

/**
 * this is a dummy listener.
 *
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {

    /**
     * No action; the dialog's own button handling closes it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
