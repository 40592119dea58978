/*
 * Hides the soft keyboard. The overloads narrow from the main activity to a given activity to a
 * single view, whose window token is what the input method manager needs.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zenrevik.kwmusiccar.MainActivity;

/**
 * 软键盘工具。
 */
public final class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 收起主界面当前焦点处的软键盘。
     */
    public static void hideKeyboard() {
        hideKeyboard(MainActivity.getInstance());
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // With nothing focused, the decor view still supplies the window's token.
            hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideKeyboard(View view) {
        // A null view, including one coming from a null activity, does nothing.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
