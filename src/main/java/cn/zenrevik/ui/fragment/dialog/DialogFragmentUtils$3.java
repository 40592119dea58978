/*
 * Handles the mobile-network warning shown before an MV download. The positive button opens the MV
 * quality dialog for the captured Music.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.kwmusiccar.MainActivity;

final class DialogFragmentUtils$3 implements BaseDialogFragment.OnClickListener {

    final Music music;

    DialogFragmentUtils$3(Music music) {
        this.music = music;
    }

    @Override
    public void onClick(BaseDialogFragment fragment, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            DialogFragmentUtils.showMvQualityDialog(music);
        }
        // Tested after the button check, so a ticked don't-show box turns the warning off for
        // later downloads whichever button was pressed.
        if (fragment.isNotShowChecked()) {
            PrefsUtils.saveBoolean(MainActivity.getInstance(), "show_not_wifi_when_download_mv_top", false);
        }
    }
}
