package cn.zenrevik.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.ui.JumpUtils;

/**
 * Texts and click listener of a simple charge dialog; a null listener means
 * DefaultOnClickListener.
 */
public class DialogHolder {
    public String msg;
    public String okText;
    public String cancleText;
    public DialogInterface.OnClickListener onClickListener;

    /**
     * Only closes the dialog.
     */
    public static final DialogInterface.OnClickListener DefaultOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * The positive button opens the login dialog; the other button only closes.
     */
    public static class ShowLoginDlgInterface implements DialogInterface.OnClickListener {
        private final Activity activity;

        public ShowLoginDlgInterface(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                DialogUtils.showLoginDialog(activity);
            }
        }
    }

    /**
     * The positive button opens the VIP pay page for music, from source; the negative one (shown
     * to logged-out users as "已开通,登录") opens the login dialog.
     */
    public static class ShowVipPayDlgInterface implements DialogInterface.OnClickListener {
        private final Context context;
        private final String source;
        private final Music music;

        public ShowVipPayDlgInterface(Context context, String source, Music music) {
            this.context = context;
            this.source = source;
            this.music = music;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                JumpUtils.JumpToWebVipPayFragment(source, music);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                DialogUtils.showLoginDialog(context);
            }
        }
    }
}
