/*
 * Keeps the local-song scan roots in one static list that getScanRoot rebuilds and getScanRoots
 * reads. Both methods lock the class and return copies, so callers cannot change the shared list
 * or see it half rebuilt.
 */
package cn.zenrevik.base.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡状态和本地歌曲扫描的根目录。
 */
public final class SDCardUtils {

    /**
     * 扫描根目录是否已取得；新存储设备挂载后置为 false，直到 getScanRoot 重新取得。
     */
    public static boolean isGetScanRoot = false;

    private static final List<String> scanRoots = new ArrayList<String>();

    private SDCardUtils() {
    }

    public static boolean isAvaliable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 上次 getScanRoot 取得的扫描根目录。
     */
    public static synchronized List<String> getScanRoots() {
        return new ArrayList<String>(scanRoots);
    }

    /**
     * 重新取得扫描根目录：主外部存储，以及 path 指向的（新挂载的）可读目录。
     */
    public static synchronized List<String> getScanRoot(String path) {
        // Clearing first drops the roots from any earlier call. With storage unmounted and no
        // usable path, the result is empty.
        scanRoots.clear();
        if (isAvaliable()) {
            scanRoots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            // A path that equals the primary storage root is not added twice, and a missing or
            // unreadable directory is skipped.
            if (dir.isDirectory() && dir.canRead() && !scanRoots.contains(dir.getAbsolutePath())) {
                scanRoots.add(dir.getAbsolutePath());
            }
        }
        return new ArrayList<String>(scanRoots);
    }
}
