/*
 * Handles the buttons of a desktop-lyrics prompt. Positive enables the desk_lrc_enable setting and
 * opens this app's system application-details settings screen. Negative disables the setting only
 * when disableLrcOnCancel is set.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccar.App;

class DialogFragmentUtils$MiuiV5Listener implements BaseDialogFragment.OnClickListener {

    private boolean showLrcTip;
    private boolean disableLrcOnCancel;
    private Context context;

    DialogFragmentUtils$MiuiV5Listener(Context context, boolean showLrcTip, boolean disableLrcOnCancel) {
        this.context = context;
        this.showLrcTip = showLrcTip;
        this.disableLrcOnCancel = disableLrcOnCancel;
    }

    @Override
    public void onClick(BaseDialogFragment baseDialogFragment, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            ConfMgr.setBooleanValue("", "desk_lrc_enable", true, true);
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package",
                    App.getInstance().getPackageName(), null));
            // Needed because the fallback context can be the Application, and starting an activity
            // from a non-activity context requires a new task.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context ctx = context != null ? context : App.getInstance();
            ctx.startActivity(localIntent);
        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
            if (disableLrcOnCancel) {
                ConfMgr.setBooleanValue("", "desk_lrc_enable", false, true);
            }
        }
        // Runs after any button, so the desk_lrc_v5_tip flag is set however the prompt was closed.
        if (showLrcTip) {
            ConfMgr.setBooleanValue("", "desk_lrc_v5_tip", true, false);
        }
    }
}
