package cn.zenrevik.show.base.constants;

import android.Manifest;

/**
 * Permission groups that the show screens ask for.
 */
public class PermissionsArray {

    /** Needed to speak on a mic connection. */
    public static String[] getRecordPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }
}
