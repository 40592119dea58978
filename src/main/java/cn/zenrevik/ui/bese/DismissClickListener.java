/*
 * A DialogInterface click listener whose onClick does nothing at all.
 */
package cn.zenrevik.ui.bese;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
