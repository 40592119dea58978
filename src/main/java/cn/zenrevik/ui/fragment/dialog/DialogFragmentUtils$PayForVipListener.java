/*
 * Click handler for VIP purchase prompts, holding the vipType given at construction;
 * showVipExpireDialog passes 2.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;

public class DialogFragmentUtils$PayForVipListener implements BaseDialogFragment.OnClickListener {
    private int vipType;

    public DialogFragmentUtils$PayForVipListener(int vipType) {
        this.vipType = vipType;
    }

    @Override
    public void onClick(BaseDialogFragment fragment, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            if (vipType == 4) {

            } else if (vipType == 5) {

            } else if (vipType == 2) {

            }
        } else {
            // Every button other than positive dismisses the fragment the click came from.
            fragment.dismissDialog();
        }
    }
}
