package cn.zenrevik.mod.push;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the push service: each line goes to LogMgr and, after init, to push.log in the offline
 * log directory, which starts over once it passes 100 KB.
 */
public class PushLog {
    private static final long MAX_SIZE = 100 * 1024;
    private static File logFile;

    public static synchronized void init() {
        logFile = new File(DirUtils.getDirectory(DirUtils.DIR_OFFLINE_LOG), "push.log");
        if (logFile.exists() && logFile.length() > MAX_SIZE) {
            logFile.delete();
        }
    }

    public static synchronized void log(String tag, String msg) {
        LogMgr.d(tag, msg);
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(logFile, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // the log file is best effort
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
