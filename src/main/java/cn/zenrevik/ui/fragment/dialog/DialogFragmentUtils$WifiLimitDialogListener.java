/*
 * Declares an empty interface with no methods to implement.
 */
package cn.zenrevik.ui.fragment.dialog;

public interface DialogFragmentUtils$WifiLimitDialogListener {
}
