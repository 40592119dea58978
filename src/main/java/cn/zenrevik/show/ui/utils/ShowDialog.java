/*
 * Shows the error dialog and the live-ended dialog on the show module's MainActivity. Each hides
 * its close control and has an OK button that dismisses the dialog and goes back. Both first look
 * up the activity instance. When it is absent, an error message falls back to a toast, while the
 * live-over dialog is skipped without any notice.
 */
package cn.zenrevik.show.ui.utils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.common.KwDialog;

public class ShowDialog {
    public static void noOp() {
    }

    public static void showErrorDialog(String message) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            // With no activity, a null or empty message shows nothing at all.
            if (StringUtils.isNotEmpty(message)) {
                ToastUtil.show(message);
                return;
            }
            return;
        }
        KwDialog dialog = new KwDialog(activity, -1);
        dialog.setTitle(R.string.videoview_error_title);
        dialog.setMessage((CharSequence) message);
        // The listener holds this dialog so it can dismiss it before navigating back.
        dialog.setOkButton(R.string.videoview_error_button, new ShowDialog$2(dialog));
        dialog.setCloseVisible(false);
        dialog.showWithMode(3);
    }

    public static void showLiveOverDialog() {
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            KwDialog dialog = new KwDialog(activity, -1);
            dialog.setTitle(R.string.videoview_error_title);
            dialog.setMessageRes(R.string.alert_live_over);
            // Same layout as the error dialog, but the message comes from a fixed string resource.
            dialog.setOkButton(R.string.videoview_error_button, new ShowDialog$1(dialog));
            dialog.setCloseVisible(false);
            dialog.showWithMode(3);
        }
    }
}
