/*
 * Requests and checks the microphone permission through the Permission helper, showing a
 * KwPermissionUI prompt set up for the same permission array.
 */
package cn.zenrevik.show.base.utils;

import android.Manifest;
import android.app.Activity;

import cn.zenrevik.base.permission.Permission;
import cn.zenrevik.base.permission.box.KwPermissionUI;
import cn.zenrevik.base.permission.core.Callback;

public class PermissionsUtil {

    private static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    public static void requestAudioPermission(Activity activity, Callback callback) {
        KwPermissionUI ui = new KwPermissionUI(activity, false);
        ui.setPermissions(audioPermissions);
        // Uses request code 1; the outcome reaches the caller through callback.
        Permission.requestPermissions(activity, 1, audioPermissions, callback, ui);
    }

    public static boolean hasAudioPermission(Activity activity) {
        return Permission.hasPermissions(activity, audioPermissions);
    }
}
