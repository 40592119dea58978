/*
 * Builds, once, a device string from android.os.Build fields; ServiceLevelLogger attaches it as
 * the extra of each log it sends.
 */
package cn.zenrevik.base.log;

import android.os.Build;

/**
 * 车机厂商参数，作为日志的 extra 字段附带上报（extra 直接接在日志后面，所以以 '|' 开头）。
 * init 在日志线程启动时调用一次。
 */
public final class CarVenderParamsMgr {

    /**
     * Empty until init runs; afterwards it looks like "|MANUFACTURER:m|BRAND:b|MODEL:x|BOARD:y".
     */
    public static String params = "";

    private CarVenderParamsMgr() {
    }

    public static void init() {
        StringBuilder sb = new StringBuilder();
        sb.append("|MANUFACTURER:").append(Build.MANUFACTURER);
        sb.append("|BRAND:").append(Build.BRAND);
        sb.append("|MODEL:").append(Build.MODEL);
        sb.append("|BOARD:").append(Build.BOARD);
        params = sb.toString();
    }
}
