/*
 * Shows a non-cancelable AlertDialog that names the missing permissions. Its positive button opens
 * this app's system settings page with startActivityForResult under the caller's request code. Its
 * negative button runs the give-up action and, when finishOnDeny is set, finishes the activity.
 */
package cn.zenrevik.base.permission.box;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒绝时的提示框：说明缺少哪些权限，可去系统设置页打开。
 * finishOnDeny 为 true 时，用户放弃后关闭页面。
 */
public class KwPermissionUI {

    private final Activity activity;
    private final boolean finishOnDeny;
    /**
     * Used only for the dialog text; set it with setPermissions before showDeniedTip, or the list
     * of names will be empty.
     */
    private String[] permissions;

    public KwPermissionUI(Activity activity, boolean finishOnDeny) {
        this.activity = activity;
        this.finishOnDeny = finishOnDeny;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * 弹出提示。去设置时以 requestCode 打开本应用的系统设置页，返回时由 Permission.onActivityResult 重新检查；
     * 放弃时执行 onGiveUp。
     */
    public void showDeniedTip(final int requestCode, final Runnable onGiveUp) {
        // With no usable activity, the dialog is skipped and the give-up action runs at once.
        if (activity == null || activity.isFinishing()) {
            if (onGiveUp != null) {
                onGiveUp.run();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少" + describe(permissions) + "权限，功能无法使用，请在设置中打开。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The request code must match the pending request so that
                        // Permission.onActivityResult can find and re-check it.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onGiveUp != null) {
                            onGiveUp.run();
                        }
                        // onGiveUp runs before finish is requested, so its callback reaches the
                        // activity first.
                        if (finishOnDeny) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Maps each permission's last dotted segment to a short name, for example
     * android.permission.RECORD_AUDIO to 麦克风. READ_ and WRITE_EXTERNAL_STORAGE both give 存储 and
     * are listed once; others, such as CAMERA, keep the segment as it is.
     */
    private static String describe(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        if (permissions != null) {
            for (String p : permissions) {
                String name = p.substring(p.lastIndexOf('.') + 1);
                if (name.contains("AUDIO")) {
                    name = "麦克风";
                } else if (name.contains("STORAGE")) {
                    name = "存储";
                } else if (name.contains("PHONE")) {
                    name = "电话";
                } else if (name.contains("LOCATION")) {
                    name = "位置";
                }
                if (sb.indexOf(name) < 0) {
                    sb.append(sb.length() > 0 ? "、" : "").append(name);
                }
            }
        }
        return sb.toString();
    }
}
