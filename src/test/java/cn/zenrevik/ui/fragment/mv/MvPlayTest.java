/*
 * Plays an artist's MVs end to end against a local StubServer that the JVM reaches through its
 * http proxy properties, with Robolectric's ShadowMediaPlayer told how long each stream is. setUp
 * starts the server, points the proxy at it, sets ModMgr's MV download manager field to null,
 * starts the app and reports free storage. openMv then walks from the music library to the MV, and
 * player() finds the MVFragment that shows it. One test covers play, pause, seek, quality and the
 * playlist; the other downloads an MV and plays it back from its file.
 */
package cn.zenrevik.ui.fragment.mv;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.kwplayer.core.BaseVideoPlayer;
import cn.zenrevik.service.kwplayer.core.SystemVideoPlayer;
import cn.zenrevik.ui.fragment.dialog.MVQualityDialogFragment;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;
import cn.zenrevik.ui.fragment.Screens;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MVs from an artist's MV list, against the stand-in server on 127.0.0.1: the MV screen gets the
 * stream's address and plays it in MainService's video player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MvPlayTest {
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, and the port it actually got is read back for
        // the proxy property.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Nulls ModMgr's mvDownloadMgr field before the app starts, so the download manager this
        // class reads is not one kept from an earlier test in the same JVM.
        TestLists.set(ModMgr.class, "mvDownloadMgr", null);
        top = Screens.start();
        // Robolectric's ShadowStatFs reports 100000 blocks, with 50000 free and 50000 available,
        // for external storage, so the download in the second test finds room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // the platform player knows the stand-in's streams: 6 s long, ready at once
        for (String mv : new String[] {"1001_MP4", "1001_MP4L", "1002_MP4", "1002_MP4L"}) {
            // Each MV id gets both an MP4 and an MP4L address; the first test expects MP4L at the
            // start and MP4 after the high-quality button.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mv.music.example/mv/" + mv + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(6000, 0));
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private void tap(String text) throws Exception {
        // Finds the text in the top page, and the assertion names the text if nothing matches; the
        // loop then climbs to the direct child of a RecyclerView so that the click goes to the
        // whole row rather than to the TextView holding the text.
        View row = find(KwFragmentController.getInstance().getTopFragment().getView(), text);
        assertNotNull(text, row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Start.run for 2000 ms after each tap gives page changes and server replies time before
        // the next lookup.
        Start.run(top, 2000);
    }

    /** Opens "First Light (live)" from Lina Park's MV tab. */
    void openMv() throws Exception {
        ((ViewPager) top.findViewById(R.id.vp_content)).setCurrentItem(MainFragment.PAGE_MUSIC_LIB);
        Start.run(top, 2000);
        // The path runs from the music library page to the 华语男 category, the artist Lina Park, tab
        // 2 of the artist's result pager, and then the MV row; the app runs after each step.
        tap("华语男");
        tap("Lina Park");
        ((ViewPager) KwFragmentController.getInstance().getTopFragment().getView()
                .findViewById(R.id.vp_search_result_page)).setCurrentItem(2);
        Start.run(top, 2000);
        tap("First Light (live)");
        Start.run(top, 2000);
    }

    private MVFragment player() {
        // The MVFragment is a child fragment in layout_mv_container of whichever page is on top,
        // so it is found through that page's child fragment manager.
        return (MVFragment) KwFragmentController.getInstance().getTopFragment().getChildFragmentManager()
                .findFragmentById(R.id.layout_mv_container);
    }

    @Test
    public void anMvOfAnArtistPlaysPausesSeeksAndChangesQuality() throws Exception {
        openMv();
        MVFragment mv = player();
        SystemVideoPlayer video = MainService.getInstance().getVideoPlayer();
        // The screen starts on the MP4L stream; String.valueOf turns a null uri into "null", so a
        // missing uri fails the comparison instead of throwing.
        assertEquals("http://mv.music.example/mv/1001_MP4L.mp4", String.valueOf(mv.mvUri));
        assertEquals(BaseVideoPlayer.STATE_PLAYING, video.getPlayState());

        View view = mv.getView();
        // The same mv_btnplay button toggles: the first click pauses and the second resumes,
        // checked on MainService's video player.
        view.findViewById(R.id.mv_btnplay).performClick();
        assertEquals(BaseVideoPlayer.STATE_PAUSED, video.getPlayState());
        view.findViewById(R.id.mv_btnplay).performClick();
        assertEquals(BaseVideoPlayer.STATE_PLAYING, video.getPlayState());

        SeekBar bar = view.findViewById(R.id.mv_progress);
        // Robolectric's shadow exposes the SeekBar's listener, so the test calls start,
        // setProgress and stop the way a drag would, without sending touch events.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        bar.setProgress(500);
        seek.onStopTrackingTouch(bar);
        // once the seek has landed: the middle of the 6 s MV
        Start.run(top, 100);
        // Progress 500 is expected to land near 3000 of the 6000 ms stream; the 300 ms delta
        // allows for playback moving on during the 100 ms run.
        assertEquals(3000, video.getCurrentPosition(), 300);

        view.findViewById(R.id.mv_btnquality_high).performClick();
        Start.run(top, 2000);
        // After the high-quality button and a 2000 ms run, the uri changes from the MP4L address
        // to the MP4 address of the same MV.
        assertEquals("http://mv.music.example/mv/1001_MP4.mp4", String.valueOf(mv.mvUri));

        // the playlist: a tap on the artist's other MV plays it, and the list opens again
        view.findViewById(R.id.mv_video_view).performClick();
        view.findViewById(R.id.mv_playlist).performClick();
        Start.run(top, 1000);
        // the list is laid out as on the car display, then its row is touched
        ListView list = view.findViewById(R.id.musiclist);
        // Measuring at exactly 400×600 and then laying out gives the ListView real row positions,
        // which the touch events below need in order to hit a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
        View row = find(list, "Glass River (video)");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A DOWN and UP pair at x 10, 10 px below the row's top, goes through the ListView's
            // own touch handling, so its item click runs; a performClick on the row view would not
            // call the ListView's item listener.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, row.getTop() + 10, 0));
        }
        Start.run(top, 2000);
        // The title shows the chosen MV's name and its artist joined by a hyphen.
        assertEquals("Glass River (video)-Lina Park", ((TextView) view.findViewById(R.id.mv_title)).getText().toString());
        view.findViewById(R.id.mv_playlist).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.playlistLayout).getVisibility());
    }

    @Test
    public void anMvIsDownloadedInTheChosenQualityAndPlaysFromItsFile() throws Exception {
        openMv();
        player().getView().findViewById(R.id.mv_download).performClick();
        Start.run(top, 1000);
        // not on Wi-Fi: the download is confirmed first
        Screens.tapDialogButton("BASE DIALOG", R.id.button_positive);
        Start.run(top, 2000);
        MVQualityDialogFragment dialog = (MVQualityDialogFragment) ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("showtip");
        assertNotNull(dialog);
        // the sizes come from the server, by the MV's rid
        RadioButton low = dialog.getView().findViewById(R.id.low_quality);
        // The low-quality label has to contain "KB", which shows the size was filled in; the label
        // itself is the message if the check fails.
        assertTrue(low.getText().toString(), low.getText().toString().contains("KB"));
        low.setChecked(true);
        dialog.getView().findViewById(R.id.button_positive).performClick();
        // Runs the app in 300 ms steps for at most 30 rounds, about 9000 ms, and stops as soon as
        // the manager counts one MV.
        for (int i = 0; i < 30 && ModMgr.getMVDownloadMgr().getMvCount() == 0; i++) {
            Start.run(top, 300);
        }
        MusicList done = ModMgr.getMVDownloadMgr().getMusicList();
        assertEquals(1, done.size());
        assertTrue(new File(done.get(0).filePath).isFile());
        // hasDownloadedLowMv checks that the saved MV is the low quality that was checked in the
        // dialog.
        assertTrue(ModMgr.getMVDownloadMgr().hasDownloadedLowMv(done.get(0)));

        // the MV screen is left; the downloaded MVs list plays it from its file
        KwFragmentController.getInstance().back();
        Start.run(top, 800);
        // The local file's uri is also registered as a 6000 ms source, because ShadowMediaPlayer
        // has no info for a path that setUp did not add.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(top, Uri.fromFile(new File(done.get(0).filePath))),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        FragmentJumpUtils.openMusicList(done);
        Start.run(top, 2000);
        // The downloaded-MV page is a child fragment tagged "tag_mv_downlaod", spelt exactly as
        // here; its row 0 is the only download.
        Fragment page = Screens.topPage().getChildFragmentManager().findFragmentByTag("tag_mv_downlaod");
        Screens.tap((RecyclerView) page.getView().findViewById(R.id.rc_content), 0);
        Start.run(top, 2000);
        MVFragment mv = player();
        // The scheme "file" shows that playback came from the downloaded file and not from the
        // server's address.
        assertEquals("file", mv.mvUri.getScheme());
        assertEquals(BaseVideoPlayer.STATE_PLAYING, MainService.getInstance().getVideoPlayer().getPlayState());
    }
}
