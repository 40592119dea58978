/*
 * Click listener whose onClick ignores every button and does nothing.
 */
package cn.zenrevik.ui.fragment.dialog;

final class DialogFragmentUtils$2 implements BaseDialogFragment.OnClickListener {

    DialogFragmentUtils$2() {
    }

    @Override
    public void onClick(BaseDialogFragment fragment, int which) {
    }
}
