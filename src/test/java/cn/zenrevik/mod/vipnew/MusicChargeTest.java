/*
 * Drives the charge check that runs before a song plays or downloads, against a StubServer for
 * billing and sign-in, with the app launched fresh in setUp and the proxy properties pointing at
 * the server. Tests either tap rows of the daily recommend list or go through play(), which plays
 * a one-song list with PlayMusicHelper, returns the message of any newly shown dialog and sets
 * started when the now-playing song changed to the one asked for. tearDown forces a logout and
 * sets the play quality back to 0, since both carry over between tests in the same process.
 */
package cn.zenrevik.mod.vipnew;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.ui.fragment.OnlineTabsTest;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MainFragment;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charge check before play and download, from the app's start, against the stand-in server's
 * billing (unpaid unless the test says otherwise) and sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MusicChargeTest {
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        OnlineTabsTest.tellMediaPlayerTheSongs();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        top = Start.run(Start.launch(launcher).get(), 8000);
    }

    @After
    public void tearDown() throws Exception {
        ModMgr.getUserInfoMgr().logoutForced();
        // Quality 0 undoes the Q_PERFECT set by aVipOnlyQualityNeedsAValidVip, so later tests play
        // at a quality that needs no VIP.
        ConfMgr.setIntValue("", "music_quality_when_play", 0, false);
        Start.run(top, 500);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** A pay song of the catalog as the daily recommend gives it (charged through billing). */
    private static Music paySong(long rid, String name) {
        // Both flags are set so the charge is asked of billing; the server answers per rid, so
        // 1013 must be bought while 1014 is free.
        Music m = new Music();
        m.rid = rid;
        m.name = name;
        m.payFlag = 1;
        m.freePay = true;
        return m;
    }

    /** Whether the last play() started its song. */
    private boolean started;

    /** Plays the song through the charge check; returns the message of a dialog shown, or null. */
    private String play(Music m) throws Exception {
        // Kept so a dialog left from an earlier call is not taken as one this play showed.
        Dialog before = ShadowDialog.getLatestDialog();
        Music was = ModMgr.getPlayControl().getNowPlayingMusic();
        PlayMusicHelper.play(new ArrayList<Music>(Arrays.asList(m)), 0);
        Start.run(top, 2000);
        // started needs the now-playing object to have changed and to carry the asked name; the
        // name alone would match if that song was already playing.
        started = ModMgr.getPlayControl().getNowPlayingMusic() != was && playing(m.name);
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is the one from before, or when it is no longer
        // showing.
        return d == null || d == before || !d.isShowing() ? null
                : ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    private boolean playing(String name) {
        Music now = ModMgr.getPlayControl().getNowPlayingMusic();
        return now != null && name.equals(now.name);
    }

    private void signIn() throws Exception {
        // Signs in directly through UserInfoHelper, skipping the dialog, and asserts it worked so
        // later checks don't run signed out.
        UserInfoHelper.login("driver01", "road2024");
        Start.run(top, 2000);
        assertTrue(UserInfoHelper.isLogin());
    }

    private void tap(View root, String text) throws Exception {
        View row = find(root, text);
        // Walks up to the RecyclerView's direct child, the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 2000);
    }

    @Test
    public void aPaidSongShowsTheVipDialogAndAFreeSongPlays() throws Exception {
        ViewPager pager = top.findViewById(R.id.vp_content);
        // The recommend page holds the daily recommend row tapped next.
        pager.setCurrentItem(MainFragment.PAGE_MUSIC_RECOMMENT);
        Start.run(top, 2000);
        tap(pager, "每日推荐");
        View daily = ((Fragment) KwFragmentController.getInstance().getTopFragment()).getView();

        Object before = ModMgr.getPlayControl().getNowPlayingMusic();
        tap(daily, "Paper Moon");
        // A paid song tapped in the list brings up the VIP dialog rather than playing.
        assertEquals(top.getString(R.string.dialog_vip_open_listen_quality_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // assertSame against what played before the tap shows the paid song did not replace it.
        assertSame(before, ModMgr.getPlayControl().getNowPlayingMusic());

        tap(daily, "Sunrise Lane");
        // A free song in the same list plays with no dialog.
        assertTrue(playing("Sunrise Lane"));
    }

    @Test
    public void aPaidSongIsNotDownloaded() throws Exception {
        int tasks = ModMgr.getDownloadMgr().getTasks().size();
        Dialog before = ShadowDialog.getLatestDialog();
        // a card with room for it
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        MusicListUtils.downloadMusic(paySong(1010, "Paper Moon"));
        Start.run(top, 2000);

        Dialog d = ShadowDialog.getLatestDialog();
        assertNotSame(before, d);
        assertEquals(top.getString(R.string.dialog_tips_listen_only_by_car),
                ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The task count is unchanged, so no download was queued for the paid song.
        assertEquals(tasks, ModMgr.getDownloadMgr().getTasks().size());
    }

    @Test
    public void aSongToBuyPlaysOnlyOnceBought() throws Exception {
        assertEquals("该单曲需单独付费，请登录手机端声海购买", play(paySong(1013, "Night Market")));
        assertFalse(started);

        signIn();
        // Signing in alone changes nothing; the same message comes until billing has the purchase
        // for uid 9001.
        assertEquals("该单曲需单独付费，请登录手机端声海购买", play(paySong(1013, "Night Market")));
        // only the test's own call makes billing answer bought
        server.accounts.markBought("9001", "1013");
        // The third play of rid 1013, now bought, starts.
        play(paySong(1013, "Night Market"));
        assertTrue(started);
    }

    @Test
    public void aVipOnlyQualityNeedsAValidVip() throws Exception {
        // billing answers free for the song, but the chosen quality is for VIP members
        ConfMgr.setIntValue("", "music_quality_when_play", DownloadProxy.Quality.Q_PERFECT.ordinal(), false);
        // Billing answers free for 1014, yet the VIP-only quality brings up the VIP dialog and the
        // song does not start.
        assertEquals(top.getString(R.string.dialog_vip_open_listen_quality_tips), play(paySong(1014, "Clear Sky")));
        assertFalse(started);

        server.accounts.grantVip("9001");
        // VIP is granted before signing in, so the same play at Q_PERFECT now starts.
        signIn();
        assertTrue(MusicChargeUtils.isVipUser());
        play(paySong(1014, "Clear Sky"));
        assertTrue(started);
    }

    @Test
    public void aFreeAnswerAtANormalQualityPlays() throws Exception {
        // At the quality tearDown leaves (0), billing's free answer alone lets rid 1014 play.
        play(paySong(1014, "Clear Sky"));
        assertTrue(started);
    }

    @Test
    public void offlineAPaidSongIsLetThrough() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check returns true for the paid song 1010.
        shadowOf(cm).setActiveNetworkInfo(null);
        Music m = paySong(1010, "Paper Moon");
        assertTrue(MusicChargeManager.getInstance().checkPlayCharge(Arrays.asList(m), 0, -1, false, 0));
    }
}
