/*
 * Delayed task posted by UIUtils.showKeyboardDelayed. When it runs, it focuses the captured view
 * and asks the input method manager to show the soft keyboard for it with SHOW_IMPLICIT (1).
 */
package cn.zenrevik.show.ui.utils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zenrevik.core.messagemgr.MessageManager;

final class UIUtils$1 extends MessageManager.Runner {
    final View view;

    UIUtils$1(View view) {
        this.view = view;
    }

    @Override
    public void call() {
        this.view.requestFocus();
        ((InputMethodManager) this.view.getContext().getSystemService("input_method")).showSoftInput(this.view, 1);
    }
}
