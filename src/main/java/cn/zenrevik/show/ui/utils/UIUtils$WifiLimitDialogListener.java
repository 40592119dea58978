/*
 * Callback for wifi-limit dialog results; the listeners here pass either 0 or 2 to onChoice.
 */
package cn.zenrevik.show.ui.utils;

public interface UIUtils$WifiLimitDialogListener {
    void onChoice(int choice);
}
