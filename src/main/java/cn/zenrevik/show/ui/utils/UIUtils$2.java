/*
 * Runner that toggles the soft keyboard through the input method manager, with hide flag
 * HIDE_NOT_ALWAYS (2). editText is assigned after construction and must be non-null before call
 * runs.
 */
package cn.zenrevik.show.ui.utils;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zenrevik.core.messagemgr.MessageManager;

final class UIUtils$2 extends MessageManager.Runner {
    EditText editText;

    UIUtils$2() {
    }

    @Override
    public void call() {
        ((InputMethodManager) this.editText.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
