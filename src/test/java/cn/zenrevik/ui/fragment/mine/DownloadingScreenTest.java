/*
 * Drives the Mine tab's download manager screens with HTTP requests sent to a local server that is
 * started for each test. setUp starts the server, points the JVM's http proxy properties at it and
 * sets ModMgr's downloadMgr field to null, all before the app starts. It then starts the app and
 * registers storage stats for external storage; tearDown clears the proxy properties and stops the
 * server. The single test pauses, resumes and deletes a song download from its row, deletes a
 * second one through a confirmation dialog, and then plays the finished song from the downloaded
 * tab.
 */
package cn.zenrevik.ui.fragment.mine;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.Screens;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The downloading screen from the Mine tab (pause, resume, delete of a song download) and the
 * downloaded songs playing from their file, against the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DownloadingScreenTest {
    /**
     * Created and started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // Port 0 leaves the choice of port to the server; the port actually used is read back with
        // getPort for the proxy property.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        // Both properties are set before Screens.start on the next lines, so requests made while
        // the app launches already go to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        TestLists.set(ModMgr.class, "downloadMgr", null);
        top = Screens.start();
        // External storage reports 100000 blocks, with 50000 free and 50000 available, so code
        // that reads free space does not see an empty volume.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not send requests through a server that has
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Goes from the top page to its first child fragment, then to that fragment's child with the
     * given tag; get(0) throws if the top page has no children.
     */
    private Fragment child(String tag) {
        return KwFragmentController.getInstance().getTopFragment().getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void downloadingRowsPauseResumeAndDeleteAndTheDownloadedSongPlaysFromItsFile() throws Exception {
        // Read once and checked after every step, so it must be the manager's live list: the task
        // added on the next line shows up as tasks.get(0).
        List<DownloadTask> tasks = ModMgr.getDownloadMgr().getTasks();
        ModMgr.getDownloadMgr().addTask(TestLists.song(1002, "Glass River", "Lina Park"), DownloadProxy.Quality.Q_LOW, true);
        ModMgr.getDownloadMgr().pauseTask(tasks.get(0));

        Screens.tapMineTile(top, "下载管理");
        KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.rb_downloading).performClick();
        Screens.idle();
        RecyclerView rows = child("tag_downloading").getView().findViewById(R.id.rc_content);
        View row = Screens.row(rows, 0).itemView;
        assertEquals(DownloadState.Paused, tasks.get(0).state);

        // Each tap on the row toggles the task: Paused to Downloading, then back to Paused, and
        // the third tap resumes it again.
        row.findViewById(R.id.layout_item).performClick();
        assertEquals(DownloadState.Downloading, tasks.get(0).state);
        row.findViewById(R.id.layout_item).performClick();
        assertEquals(DownloadState.Paused, tasks.get(0).state);
        row.findViewById(R.id.layout_item).performClick();
        // Waits at most 30 × 300 ms, about 9 s, for the resumed download to finish and leave the
        // task list.
        for (int i = 0; i < 30 && !tasks.isEmpty(); i++) {
            Start.run(top, 300);
        }
        assertTrue(tasks.isEmpty());

        // a second one is deleted with its partial file
        ModMgr.getDownloadMgr().addTask(TestLists.song(1003, "Wide Open", "Lina Park"), DownloadProxy.Quality.Q_LOW, true);
        ModMgr.getDownloadMgr().pauseTask(tasks.get(0));
        // The first task is gone by now, so the second download is row 0 once the screen has
        // refreshed.
        Start.run(top, 1500);
        Screens.row(rows, 0).itemView.findViewById(R.id.iv_delete).performClick();
        Screens.idle();
        Screens.tapDialogButton("BASE DIALOG", R.id.button_positive);
        assertTrue(tasks.isEmpty());
        assertFalse(ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_UNFINISHED.getKey()).indexOfRid(1003) >= 0);

        // the downloaded list plays the song from its file
        KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.rb_downloaded).performClick();
        Screens.idle();
        RecyclerView done = child("tag_music_donwload").getView().findViewById(R.id.rc_content);
        // Song 1002 finished downloading above, so it is the first row of the downloaded tab; its
        // filePath must name an existing file, and the path is printed if it does not.
        Screens.tap(done, 0);
        Music playing = ModMgr.getPlayControl().getNowPlayingMusic();
        assertEquals(1002, playing.rid);
        assertTrue(playing.filePath, new File(playing.filePath).isFile());
    }
}
