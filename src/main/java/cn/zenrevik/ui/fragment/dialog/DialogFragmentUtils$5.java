/*
 * Cancel handler of the mobile-data tip dialog; pressing it exits the whole app.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.view.View;

import cn.zenrevik.kwmusiccar.App;

final class DialogFragmentUtils$5 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        App.getInstance().exitApp();
    }
}
