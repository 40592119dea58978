/*
 * A dismiss listener that forwards each dismiss event to wrappedListener, and ignores the event
 * when no listener is set.
 */
package cn.zenrevik.show.ui.common;

import android.content.DialogInterface;

class KwDialog$DiaConDismissListener implements DialogInterface.OnDismissListener {
    private DialogInterface.OnDismissListener wrappedListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (wrappedListener != null) {
            wrappedListener.onDismiss(dialog);
        }
    }
}
