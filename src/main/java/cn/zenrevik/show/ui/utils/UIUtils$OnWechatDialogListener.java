package cn.zenrevik.show.ui.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Acts only on the negative button (-2) with a non-null action. "install" and "update" match
 * case-insensitively and open the same web page.
 */
public class UIUtils$OnWechatDialogListener implements DialogInterface.OnClickListener {
    String action;
    private Context context;

    public UIUtils$OnWechatDialogListener(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == -2 && this.action != null) {
            if (this.action.equalsIgnoreCase("install")) {
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/")));
            }
            if (this.action.equalsIgnoreCase("update")) {
                this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/")));
            }
        }
    }
}
