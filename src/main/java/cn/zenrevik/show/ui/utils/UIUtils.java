/*
 * Keyboard helpers and a click debounce. hideSoftInput, hideKeyboard and showKeyboard call
 * InputMethodManager directly. showKeyboardDelayed posts a UIUtils$1 task through MessageManager,
 * which shows the keyboard 300 ms later. isRapidClick keeps the time of the last accepted click in
 * static state shared by every caller. wifiLimitShowing is the flag that the wifi-limit dialog
 * listeners reset.
 */
package cn.zenrevik.show.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zenrevik.core.messagemgr.MessageManager;

public class UIUtils {
    private static long lastClickTime;
    /**
     * Package-private so the dialog listener classes in this package can reset it.
     */
    static boolean wifiLimitShowing = false;

    public static void hideSoftInput(Context context) {
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            // Flags are SHOW_IMPLICIT (1) and HIDE_NOT_ALWAYS (2). Nothing happens when the
            // manager reports no active input view.
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(1, 2);
            }
        }
    }

    public static boolean isRapidClick(int interval) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;
        // A click counts as rapid only when 0 < elapsed < interval. Example: with interval 500 and
        // the last accepted click at 1000, a click at 1300 gives 300, so it returns true and
        // lastClickTime stays 1000. A click at 1600 gives 600, so it is accepted and lastClickTime
        // becomes 1600. A clock that moved backwards (elapsed <= 0) also counts as accepted.
        if (0 >= elapsed || elapsed >= ((long) interval)) {
            lastClickTime = currentTimeMillis;
            return false;
        }
        return true;
    }

    public static boolean hideKeyboard(View view) {
        if (view == null) {
            return false;
        }
        // Hides the keyboard for the view's window token with HIDE_NOT_ALWAYS (2) and returns the
        // manager's result.
        return ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    public static boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        // Focus is requested first so the manager has a focused view to show the keyboard for.
        if (!view.isFocused()) {
            view.requestFocus();
        }
        return ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
    }

    public static void showKeyboardDelayed(View view) {
        if (view != null) {
            // The runner requests focus itself when it runs after the 300 ms delay; a null view
            // posts nothing.
            MessageManager.getInstance().postDelayed(300, new UIUtils$1(view));
        }
    }
}
