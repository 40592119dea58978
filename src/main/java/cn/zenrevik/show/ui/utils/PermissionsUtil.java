/*
 * Checks and requests Android runtime permissions. hasPermissions only reports whether every
 * listed permission is granted. requestPermissions collects the missing ones and asks the fragment
 * to request them. It returns false only when permissions are missing and the target SDK is below
 * 23, either the app's own or overrideTargetSdk when that is non-zero. In that case it shows the
 * denied message as a toast instead.
 */
package cn.zenrevik.show.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;

import cn.zenrevik.base.util.CollectionUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.kwmusiccar.App;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /**
     * When non-zero, replaces the target SDK read from the application info; 0 means the real
     * value is used.
     */
    public static int overrideTargetSdk;

    private static int getTargetSdkVersion() {
        if (overrideTargetSdk != 0) {
            return overrideTargetSdk;
        }
        return App.getInstance().getApplicationContext().getApplicationInfo().targetSdkVersion;
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // Any result other than 0 (granted) counts as not granted. An empty array returns
            // true.
            if (PermissionChecker.checkSelfPermission(activity, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode, String deniedMessage) {
        // Below API 23 permissions are granted at install, so the method reports success without
        // checking.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        List missingPermissions = new ArrayList();
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(fragment.getContext(), permission) != 0) {
                missingPermissions.add(permission);
            }
        }
        // With nothing missing there is nothing to request, so it returns true and no result
        // callback follows.
        if (!CollectionUtil.isNotEmpty(missingPermissions)) {
            return true;
        }
        // Apps targeting below 23 cannot request runtime permissions.
        if (getTargetSdkVersion() < 23) {
            ToastUtil.show(deniedMessage);
            return false;
        }
        // Only the missing permissions are requested. True here means the request was sent, not
        // that it was granted; the answer arrives in the fragment's result callback with
        // requestCode.
        fragment.requestPermissions((String[]) missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
        return true;
    }
}
