/*
 * setUp starts the server, registers the songs' lengths with MediaPlayer, points the proxy at the
 * server, clears the download module and opens the main screen with Screens.start; tearDown undoes
 * the proxy and stops the server. Tests then work either through the UI or directly on
 * IDownloadMgr. waitFor runs the app in 300 ms steps until a condition holds, and downloaded looks
 * for the finished file in the download folder.
 */
package cn.zenrevik.mod.download;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.zenrevik.ui.fragment.OnlineTabsTest;
import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;
import cn.zenrevik.ui.fragment.Screens;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Song downloads from the app's start against the stand-in server (127.0.0.1, reached through the
 * JVM's http proxy setting): the quality choice, the file in the download folder, the downloaded
 * list, and the download manager's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SongDownloadTest {
    /**
     * Started anew for each test and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The activity Screens.start returned; waitFor and the UI steps run the app from it.
     */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        OnlineTabsTest.tellMediaPlayerTheSongs();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // ModMgr's download manager field is cleared, so this test does not see an earlier test's
        // manager and its tasks.
        TestLists.set(ModMgr.class, "downloadMgr", null);
        top = Screens.start();
        // the storage has room, as a device's would
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the app for up to 40 rounds of 300 ms (12 s) until done returns true; done is called
     * once more for the assertion, so a success in the last round still passes.
     */
    private void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 40 && !done.call(); i++) {
            Start.run(top, 300);
        }
        assertTrue(what, done.call());
    }

    /**
     * Returns the first file whose name starts with name plus "-" and ends in ".wav", skipping
     * ".part." files still being written: "Neon Rain-Mara Velt_1004.part.wav" is not a match.
     * Returns null when none is found.
     */
    private static File downloaded(String name) {
        for (File f : new File(DirUtils.getDirectory(DirUtils.DIR_DOWNLOAD)).listFiles()) {
            if (f.getName().startsWith(name + "-") && f.getName().endsWith(".wav") && !f.getName().contains(".part.")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void downloadIconOfAListRowAsksTheQualityAndSavesTheSong() throws Exception {
        ((android.support.v4.view.ViewPager) top.findViewById(R.id.vp_content)).setCurrentItem(MainFragment.PAGE_MUSIC_RECOMMENT);
        Start.run(top, 2000);
        View recommend = KwFragmentController.getInstance().getTopFragment().getView();
        View list = find(recommend, "Morning Drive");
        // find returns the TextView; climbing its parents until the parent is the RecyclerView
        // yields the whole item view, which is what receives the click.
        while (!(list.getParent() instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        list.performClick();
        Start.run(top, 2000);
        View row = find(KwFragmentController.getInstance().getTopFragment().getView(), "Sunrise Lane");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 2000);
        // Opens the now playing page for the song just started, since that page holds iv_download.
        JumpUtils.jump(JumpUtils.PAGE_NOW_PLAYING);
        Start.run(top, 2000);
        View download = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.iv_download);
        download.performClick();
        Start.run(top, 2000);

        // the qualities come from the server, then the choice opens
        Fragment dialog = ((FragmentActivity) MainActivity.getInstance()).getSupportFragmentManager()
                .findFragmentByTag("TAG_QULITY_SELECT");
        // When the quality dialog is missing, the latest toast is printed as the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), dialog);
        RecyclerView qualities = dialog.getView().findViewById(R.id.recyclerview);
        // Taps the first quality row; the toast then confirms the download began.
        Screens.tap(qualities, 0);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());

        waitFor("downloaded", () -> downloaded("Sunrise Lane") != null);
        // The finished song must be in the downloaded list under its rid, and no task may remain.
        assertTrue(ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getKey()).indexOfRid(1001) >= 0);
        assertTrue(ModMgr.getDownloadMgr().getTasks().isEmpty());

        // a second download of it is reported as done
        download.performClick();
        Start.run(top, 2000);
        Screens.tap(((Fragment) ((FragmentActivity) MainActivity.getInstance()).getSupportFragmentManager()
                .findFragmentByTag("TAG_QULITY_SELECT")).getView().findViewById(R.id.recyclerview), 0);
        // The same tap on an already downloaded song gives this toast in place of the start
        // message.
        assertEquals("歌曲文件已下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadStaysFailedAndAPartialFileIsResumed() throws Exception {
        IDownloadMgr mgr = ModMgr.getDownloadMgr();
        List<DownloadTask> tasks = mgr.getTasks();
        // a song the server has no link for
        mgr.addTask(TestLists.song(1999, "Nowhere", "Nobody"), DownloadProxy.Quality.Q_LOW, true);
        // The task is not dropped when it fails: it stays first in the list in the Failed state,
        // and the size stays 1.
        waitFor("failed", () -> tasks.get(0).state == DownloadState.Failed);
        assertEquals(1, tasks.size());

        // what an earlier cut download left is kept and the rest fetched with a range
        File part = new File(DirUtils.getDirectory(DirUtils.DIR_DOWNLOAD), "Neon Rain-Mara Velt_1004.part.wav");
        // The part file holds 1000 zero bytes, so the first 1000 bytes of the result show whether
        // it was kept.
        java.nio.file.Files.write(part.toPath(), new byte[1000]);
        byte[] whole;
        // The whole file is fetched straight from the server through the proxy, to compare lengths
        // and bytes.
        try (java.io.InputStream in = new java.net.URL("http://audio.music.example/song/1004.wav").openStream()) {
            whole = in.readAllBytes();
        }
        mgr.addTask(TestLists.song(1004, "Neon Rain", "Mara Velt"), DownloadProxy.Quality.Q_LOW, true);
        waitFor("resumed", () -> downloaded("Neon Rain") != null);
        byte[] got = java.nio.file.Files.readAllBytes(downloaded("Neon Rain").toPath());
        // Byte 999 is 0 from the part file and byte 1000 equals the server's byte 1000, so the
        // download went on from offset 1000 rather than starting over; the length and last byte
        // must match too.
        assertEquals(whole.length, got.length);
        assertEquals(0, got[999]);
        assertEquals(whole[1000], got[1000]);
        assertEquals(whole[whole.length - 1], got[got.length - 1]);
        // The part file is gone once the whole file exists.
        assertFalse(part.exists());
        // the finished download joins 本地歌曲
        waitFor("local", () -> ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey()).indexOfRid(1004) >= 0);
    }

    @Test
    public void theChosenQualityFallsBackToOneTheSongHasAndEachAddIsCounted() throws Exception {
        IDownloadMgr mgr = ModMgr.getDownloadMgr();
        // Read before the two adds; each addTask raises it by one.
        int count = ConfMgr.getIntValue("download", "download_add_count", 0);
        Music m = TestLists.song(1005, "Slow Signal", "Mara Velt");
        // The song has only the levels s and h; Q_LOSSLESS is asked for, and the task falls back
        // to Q_HIGH, the best level it has.
        m.parseResourceInfo("level:s,bitrate:48,format:aac,size:1k;level:h,bitrate:128,format:mp3,size:1k");
        mgr.addTask(m, DownloadProxy.Quality.Q_LOSSLESS, true);
        mgr.addTask(TestLists.song(1007, "Open Window", "The Harbor Lights"), DownloadProxy.Quality.Q_LOW, true);
        assertEquals(DownloadProxy.Quality.Q_HIGH, ((DownloadTask) mgr.getTasks().get(0)).quality);
        // Both adds are counted, whatever quality each one ends up with.
        assertEquals(count + 2, ConfMgr.getIntValue("download", "download_add_count", 0));
    }
    @Test
    public void aSongPlayedWithSaveWhilePlayingOnIsSavedAndJoinsTheLocalSongs() throws Exception {
        // With save while playing on, playing a one-song temporary list must leave the file in the
        // download folder and add the song to the local list.
        ConfMgr.setBooleanValue("", "download_when_play_setting_enable", true, false);
        cn.zenrevik.base.bean.MusicListMem list = new cn.zenrevik.base.bean.MusicListMem(ListType.LIST_TEMPORARY);
        list.add(TestLists.song(1008, "Harbor Song", "The Harbor Lights"));
        ModMgr.getPlayControl().play(list, 0, 0);
        waitFor("saved", () -> downloaded("Harbor Song") != null);
        waitFor("local", () -> ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey()).indexOfRid(1008) >= 0);
        // After the save, the current music's filePath points at the saved file.
        assertEquals(downloaded("Harbor Song").getAbsolutePath(), ModMgr.getPlayControl().getCurrentMusic().filePath);
    }
}
