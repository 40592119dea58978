/*
 * Checks the offline service-log path. With no active network, logs written through
 * ServiceLogUtils land as files in the directory DirUtils gives for 12, and OffLineLogMgr loads
 * each one back as an OfflineLog whose built text carries a fixed prefix and ends in '>'. A second
 * test writes files whose names start with a past time in milliseconds, to show how expiry decides
 * which files load and which get deleted. The last test launches the app with a local StubServer
 * as its HTTP proxy and waits for the main screen's page log to reach it.
 */
package cn.zenrevik.base.log.sevicelevel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.log.sevicelevel.bean.CloudLog;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.log.sevicelevel.bean.OfflineLog;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.kwmusiccar.Start;
import example.music.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffLineLogMgrTest {

    /**
     * Polls the log directory up to 50 times, 100 ms apart (about five seconds), because the log
     * thread writes its files asynchronously. It returns whatever is there at the end, which may
     * be null or fewer than count, so callers assert on the length.
     */
    private static File[] waitForLogs(int count) throws InterruptedException {
        File[] files = new File(DirUtils.getDirectory(12)).listFiles();
        for (int i = 0; i < 50 && (files == null || files.length < count); i++) {
            Thread.sleep(100);
            files = new File(DirUtils.getDirectory(12)).listFiles();
        }
        return files;
    }

    @Test
    public void logsMadeOfflineAreKeptWrapped() throws Exception {
        // Clears the directory first so files left by another test do not change the counts.
        DirUtils.deleteFiles(12);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the two logs below are kept as files instead of being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The service thread is static and shared by every test in the run, so it is started only
        // while still NEW.
        if (ServiceLogMgr.serviceThread.getState() == Thread.State.NEW) {
            ServiceLogMgr.start();
        }
        // Waits until the thread has set its handler before anything is logged.
        while (ServiceLogMgr.serviceThread.handler == null) {
            SystemClock.sleep(10);
        }

        ServiceLogUtils.logLogin(LoginLog.LogType.Login, "ok");
        ServiceLogUtils.logCloudEvent(CloudLog.LogType.Success);

        File[] files = waitForLogs(2);
        assertEquals(2, files.length);
        List logs = OffLineLogMgr.loadOfflineLogs();
        assertEquals(2, logs.size());
        for (Object log : logs) {
            String text = ((OfflineLog) log).buildLog();
            assertTrue(text, text.startsWith("2%09<") && text.endsWith(">"));
        }
    }

    @Test
    public void logsOlderThanAWeekExpire() throws Exception {
        DirUtils.deleteFiles(12);
        // One day in milliseconds, kept as a long: 24 * 3600 * 1000 = 86400000.
        long day = 24 * 3600 * 1000L;
        // Both files are written now, so only the time at the start of each name can set them
        // apart: eight days back is past a week, one day back is inside it.
        File old = new File(DirUtils.getDirectory(12), (System.currentTimeMillis() - 8 * day) + "_1.dat");
        File fresh = new File(DirUtils.getDirectory(12), (System.currentTimeMillis() - day) + "_2.dat");
        for (File f : new File[]{old, fresh}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(f.getName().getBytes());
            }
        }

        assertTrue(OffLineLogMgr.isExpired(old));
        assertFalse(OffLineLogMgr.isExpired(fresh));
        // Loading skips the expired file, so only the fresh one comes back, under its own file
        // name.
        List logs = OffLineLogMgr.loadOfflineLogs();
        assertEquals(1, logs.size());
        assertEquals(fresh.getName(), ((OfflineLog) logs.get(0)).getFileName());
        // Deleting removes only the expired file from disk.
        OffLineLogMgr.deleteExpiredLogs();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void thePagesShownAtStartAreLoggedToTheStandIn() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        // Routes the app's HTTP requests through the local server by making it the proxy. The
        // finally block clears both properties and stops the server, so later tests connect
        // directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
            // the main screen's page log, as the log thread started with the app sends it
            for (int i = 0; i < 50 && !server.ads.logs.toString().contains("ACT:PAGE_IN"); i++) {
                Thread.sleep(100);
            }
            String logs = server.ads.logs.toString();
            assertTrue(logs, logs.contains("ACT:PAGE_IN") && logs.contains("NAME:cn.zenrevik.ui.fragment.MainFragment"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
