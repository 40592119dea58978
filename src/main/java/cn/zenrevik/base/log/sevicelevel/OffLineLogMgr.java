/*
 * Keeps service logs that could not be sent as files in DirUtils directory 12 and hands them back
 * for resending. saveLog writes one log's built text per file, loadOfflineLogs reads each file
 * that isExpired does not reject into an OfflineLog keyed by file name, and deleteOfflineLog
 * removes a file by that name after a successful send. deleteExpiredLogs clears what the filters
 * mark as old. Expiry comes from the timestamp prefix in the file name, through the two shared
 * FileFilter fields.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.text.TextUtils;

import cn.zenrevik.base.log.sevicelevel.bean.KwBaseLog;
import cn.zenrevik.base.log.sevicelevel.bean.OfflineLog;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Offline log files live in DirUtils directory 12 and are named (currentTimeMillis)_(hashCode).dat by
 * saveLog; isExpired parses that same form, so the two must change together.
 */
class OffLineLogMgr {
    /**
     * Accepts files isExpired rejects; listLogFiles and hasUnexpiredLogs use it, so both see the
     * same set of files.
     */
    private static FileFilter notExpiredFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return !isExpired(pathname);
        }
    };
    /**
     * Accepts what isExpired accepts, including any file whose name does not fit the timestamp
     * form; used by deleteExpiredLogs.
     */
    private static FileFilter expiredFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return isExpired(pathname);
        }
    };

    /**
     * 读取离线日志
     */
    public static List loadOfflineLogs() {
        List<OfflineLog> logs = null;
        List<File> logFiles = listLogFiles();
        // Null here means no list was produced, and the method then returns null like the empty
        // case.
        if (logFiles != null) {
            logs = new ArrayList<OfflineLog>();
            for (File logFile : logFiles) {
                BufferedInputStream is = null;
                // A failure while opening or reading one file skips just that file; the loop goes
                // on with the others.
                try {
                    is = new BufferedInputStream(new FileInputStream(logFile));
                    // Reads in 256-byte chunks into a growing buffer, so a file of any length ends
                    // up whole in memory before decoding.
                    byte[] buffer = new byte[256];
                    int len = -1;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // Decodes with the platform default charset, the same one saveLog uses in
                    // getBytes().
                    String content = baos.toString();
                    // Only the bare file name is kept; deleteOfflineLog rebuilds the full path
                    // under directory 12 from it.
                    logs.add(new OfflineLog(logFile.getName(), content));
                } catch (Exception e) {
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // An empty result is returned as null, so callers such as sendOfflineLogs test only
            // for null.
            if (logs.size() > 0) {
                return logs;
            }
        }
        return null;
    }

    /**
     * 保存离线日志
     */
    public static void saveLog(KwBaseLog log) {
        // buildLog() is called here and again below. The hash only makes the name unique next to
        // the time prefix.
        String fileName = DirUtils.getDirectory(12)
                + System.currentTimeMillis() + "_" + log.buildLog().hashCode() + ".dat";
        BufferedOutputStream os = null;
        try {
            // If the file cannot be created or written, the exception is swallowed and the log is
            // lost without notice to the caller.
            os = new BufferedOutputStream(new FileOutputStream(fileName));
            os.write(log.buildLog().getBytes());
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns whatever KwFileUtils.deleteFile reports for the path directory 12 plus the stored
     * name.
     */
    public static boolean deleteOfflineLog(OfflineLog log) {
        return KwFileUtils.deleteFile(DirUtils
                .getDirectory(12) + log.getFileName());
    }

    /**
     * 删除过期的离线日志
     */
    public static boolean deleteExpiredLogs() {
        File dir = new File(DirUtils.getDirectory(12));
        // listFiles returns null when the directory is missing or cannot be listed; the method
        // then returns false.
        File[] expiredFiles = dir.listFiles(expiredFilter);
        boolean isDeleted = false;
        if (expiredFiles != null) {
            for (File file : expiredFiles) {
                KwFileUtils.deleteFile(file.getAbsolutePath());
            }
            // Set to true whenever the directory could be listed, even if no file was expired or a
            // delete failed.
            isDeleted = true;
        }
        return isDeleted;
    }

    /**
     * Starts as true, so directories, names without ".dat" or "_", and names whose prefix is not
     * all digits all count as expired.
     */
    static boolean isExpired(File file) {
        boolean isExpired = true;
        if (file != null && file.isFile()) {
            String name = file.getName();
            if (name.endsWith(".dat") && name.contains("_")) {
                // 文件名形式为(时间戳)_(日志内容hash值).dat
                name = name.replace(".dat", "");
                String[] array = name.split("_");
                if (TextUtils.isDigitsOnly(array[0])) {
                    long timestamp = Long.parseLong(array[0]);
                    java.util.Date todayDate = new Date(System
                            .currentTimeMillis());
                    // Adds seven days in milliseconds (604800000) to the save time; the L on 1000L
                    // keeps the product in long arithmetic.
                    java.util.Date expireAt = new Date(timestamp
                            + 7 * 24 * 3600 * 1000L);

                    // 把expireAt的各字段设置为0，避免时间干扰
                    Calendar c = Calendar.getInstance();
                    c.setTime(expireAt);
                    // Cuts the expiry moment to midnight in the default time zone: a log saved at
                    // 14:00 on day 1 gives 14:00 on day 8, then 00:00 on day 8, so its age at
                    // expiry is between six and seven days.
                    expireAt = new GregorianCalendar(c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                            .getTime();

                    // 当前时间大于或等于expireAt时，为过期日志
                    if (todayDate.before(expireAt)) {
                        isExpired = false;
                    }
                }
            }
        }
        return isExpired;
    }

    /**
     * True when at least one file in directory 12 passes notExpiredFilter; false when the
     * directory is missing or empty.
     */
    public static boolean hasUnexpiredLogs() {
        File dir = new File(DirUtils.getDirectory(12));
        File[] unexpiredFiles = dir.listFiles(notExpiredFilter);
        if (unexpiredFiles != null && unexpiredFiles.length > 0) {
            return true;
        }
        return false;
    }

    private static List<File> listLogFiles() {
        File dir = new File(DirUtils.getDirectory(12));
        // Arrays.asList wraps the array in a fixed-size list, so callers must not add to or remove
        // from it.
        List<File> files = Arrays.asList(dir.listFiles(notExpiredFilter));
        return files;
    }
}
