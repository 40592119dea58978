/*
 * Exercises the FM radio screens against a local StubServer, with the app's HTTP routed to it
 * through the JVM proxy properties. Each test sets the province, opens the Radio tab's FM entry,
 * then taps rows, buttons and media keys. It asserts on the visible texts and on the station the
 * play control reports. Rows are found by text and climbed up to their RecyclerView item, and
 * every action is followed by Start.run so posted work can finish. Teardown signs out, drops the
 * play control and the FM singleton by reflection, and resets the kept FM-list flag so nothing
 * carries into the next test.
 */
package cn.zenrevik.ui.fragment;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MediaButtonReceiver;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.mod.playcontrol.PlayControlImpl;
import cn.zenrevik.mod.playcontrol.PlayFMImpl;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.FmProgramListAdapter;
import cn.zenrevik.ui.rmradio.FMRecentDataBaseUtils;
import cn.zenrevik.mod.quku.SourceType;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FM radio from the Radio tab's FM entry, against the stand-in server each test starts on
 * 127.0.0.1 and reaches through the JVM's http proxy setting; the device's place is the
 * "location" setting KwLocationClient reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FmRadioTest {
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks for any free port. The chosen port is read back on the next lines for the
        // proxy setting, so tests do not depend on a fixed port.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Launches the way the launcher would, limited to this package, then lets the app run 8000
        // ms so the main activity is up before any test step.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        top = Start.run(Start.launch(launcher).get(), 8000);
    }

    @After
    public void tearDown() throws Exception {
        // Sign-out comes first, so a session made in one test is not seen by the next.
        ModMgr.getUserInfoMgr().logoutForced();
        // the next test starts as a new process would, with no FM playing
        endPlayControl();
        // Resets the kept is_play_fm_list flag to false, the value each test expects to start
        // from.
        ConfMgr.setBooleanValue("fm_radio", "is_play_fm_list", false, false);
        // The proxy properties are JVM-wide, so they are cleared here along with stopping the
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Ends the play control as the app's end does; the next one is new, as in a new process. */
    private void endPlayControl() throws Exception {
        ((PlayControlImpl) ModMgr.getPlayControl()).release();
        // Work posted by release runs here while the old instances are still in place, before
        // their fields are cleared.
        Start.run(top, 500);
        // Clearing PlayFMImpl.instance and then ModMgr.playControl by reflection means the next
        // ModMgr.getPlayControl() call cannot hand back the released objects.
        Field fm = PlayFMImpl.class.getDeclaredField("instance");
        fm.setAccessible(true);
        fm.set(null, null);
        Field control = ModMgr.class.getDeclaredField("playControl");
        control.setAccessible(true);
        control.set(null, null);
    }

    /** Sets the device's province, opens the Radio tab and taps its FM entry. */
    private void openFmHome(String province) throws Exception {
        // The province is written before the tab opens, so the FM home's load sees the new value.
        ConfMgr.setStringValue("location", "province", province, false);
        ViewPager pager = top.findViewById(R.id.vp_content);
        // Switching the pager page does not open FM by itself. The FM entry on that page is
        // clicked next, and the top fragment is checked.
        pager.setCurrentItem(MainFragment.PAGE_RADIO);
        Start.run(top, 1500);
        topView().findViewById(R.id.tab_container3_fm_ll).performClick();
        Start.run(top, 2000);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof FmRadioFragemnt);
    }

    private View topView() {
        return KwFragmentController.getInstance().getTopFragment().getView();
    }

    /**
     * Walks the tree depth first and adds each visible TextView's text to out, returning that same
     * list. Visibility is checked only on TextViews, so texts inside a hidden ViewGroup are still
     * collected.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the list row that shows text and lets the app run. */
    private void tap(String text) throws Exception {
        View row = find(topView(), text);
        // The failure message lists every visible text, so a missing row shows what was on screen
        // instead.
        assertNotNull("no row " + text + " in " + texts(topView(), new ArrayList<String>()), row);
        // find returns the text view itself, so this climbs parents until the parent is the
        // RecyclerView, reaching the row's item view for performClick. If no ancestor is a
        // RecyclerView, the loop fails once it climbs past the root.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 2000);
    }

    private void click(int id) throws Exception {
        topView().findViewById(id).performClick();
        Start.run(top, 2000);
    }

    private String playing() {
        // Returns null when no FM station is current, otherwise its name, so the asserts can
        // compare names directly.
        return ModMgr.getPlayControl().getCurrentFm() == null ? null : ModMgr.getPlayControl().getCurrentFm().getName();
    }

    @Test
    public void fmHomeShowsTheProvincesStationsAndTheCategories() throws Exception {
        openFmHome("河北省");
        List<String> shown = texts(topView(), new ArrayList<String>());
        // The province's stations and the category names must both appear on the home.
        assertTrue(shown.toString(), shown.contains("Hebei Traffic") && shown.contains("Hebei Story")
                && shown.contains("音乐") && shown.contains("交通"));
        // the collected and nearby entries are not categories to show
        assertFalse(shown.toString(), shown.contains("收藏") || shown.contains("附近") || shown.contains("Capital Music"));
        tap("Hebei Story");
        assertEquals("Hebei Story", playing());
    }

    @Test
    public void withNoMatchingProvinceTheHomeShowsTheNationalStations() throws Exception {
        openFmHome("Atlantis");
        List<String> shown = texts(topView(), new ArrayList<String>());
        // An unknown province must fall back to the national stations and show none of the Hebei
        // ones.
        assertTrue(shown.toString(), shown.contains("Nation News Radio") && !shown.contains("Hebei Traffic"));
    }

    @Test
    public void stationListsPlayAndStepToTheNextStation() throws Exception {
        openFmHome("河北省");
        tap("交通");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof FmContentFragment);
        tap("Hebei Traffic");
        assertEquals("Hebei Traffic", playing());
        // nextFm steps within the list the station was played from, so from the 交通 list the next
        // station is Capital Traffic.
        ModMgr.getPlayControl().nextFm();
        Start.run(top, 500);
        assertEquals("Capital Traffic", playing());
        // back pops the content list to the FM home, where the fm_local and fm_national buttons
        // are.
        KwFragmentController.getInstance().back();
        Start.run(top, 800);

        // the places' list leaves out the national one and starts on the first place
        click(R.id.fm_local);
        List<String> shown = texts(topView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("北京") && !shown.contains("国家") && shown.contains("Capital Music"));
        tap("浙江");
        tap("Zhejiang Music");
        assertEquals("Zhejiang Music", playing());
        KwFragmentController.getInstance().back();
        Start.run(top, 800);

        click(R.id.fm_national);
        tap("Nation Music Radio");
        assertEquals("Nation Music Radio", playing());
    }

    @Test
    public void programmesOfThePlayingStationMarkTheOneOnAir() throws Exception {
        openFmHome("Atlantis");
        tap("Nation News Radio");
        // The jump with 6 and CAR_5_0 must leave NowPlayingFMFragment on top, as checked below.
        JumpUtils.jump(6, SourceType.CAR_5_0);
        Start.run(top, 1500);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // The expected programme is picked by six-hour blocks of the current hour. For example,
        // hour 14 fails the < 6 and < 12 tests and passes < 18, giving Noon Report.
        String onAir = hour < 6 ? "Night News" : hour < 12 ? "Morning News" : hour < 18 ? "Noon Report" : "Evening News";
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof NowPlayingFMFragment);
        assertTrue(texts(topView(), new ArrayList<String>()).contains("当前节目：" + onAir));
        click(R.id.iv_fm_list);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof FmProgramListFragment);

        RecyclerView list = topView().findViewById(R.id.rv_content);
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.iv_playing).getVisibility() == View.VISIBLE) {
                marked.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        // Only the laid-out rows are checked for the iv_playing mark. Among the list's four
        // programmes, exactly the on-air one must carry it.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("[" + onAir + "]", marked.toString());

        // when the programme on air ends, the list is fetched again
        Object first = ((FmProgramListAdapter) list.getAdapter()).getItem(0);
        // end is the minute of the day at which the current block ends. At 14:20 it is
        // (14/6+1)*6*60 = 1080, so the clock idles 1080 - 840 - 20 = 220 minutes, up to the
        // boundary.
        int end = (hour / 6 + 1) * 6 * 60;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(end - hour * 60 - now.get(Calendar.MINUTE)));
        Start.run(top, 1500);
        // A different item object at position 0 shows the adapter was given freshly fetched data.
        assertNotSame(first, ((FmProgramListAdapter) list.getAdapter()).getItem(0));
    }

    /**
     * Installs a logged-in user directly, without the dialog, using whatever session id the test
     * passes.
     */
    private void signIn(String sid) {
        UserInfo user = new UserInfo();
        user.setUid(90001);
        user.setSessionId(sid);
        user.setLoginStatus(UserInfo.STATUS_LOGIN);
        ModMgr.getUserInfoMgr().setUserInfo(user);
    }

    @Test
    public void aUserSignedInThroughTheDialogCollectsAndUncollectsTheStation() throws Exception {
        // the device plays each station's stream for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        openFmHome("河北省");
        // from the traffic list, so the next key has another station to go to
        tap("交通");
        tap("Hebei Traffic");
        KwFragmentController.getInstance().back();
        Start.run(top, 800);
        JumpUtils.jump(6, SourceType.CAR_5_0);
        Start.run(top, 1500);
        // nobody signed in: collect opens the sign-in dialog (phone and SMS code)
        click(R.id.iv_fm_collect);
        // The first tap only opened the dialog, so after signing in the station is still not
        // collected.
        Steps.signInWithCode(top, "13800000001", "24680");
        // collect keeps this view, and later asserts read the same object. The screen must
        // therefore update the button in place.
        View collect = topView().findViewById(R.id.iv_fm_collect);
        assertFalse(collect.isSelected());
        click(R.id.iv_fm_collect);
        assertTrue(collect.isSelected());
        KwFragmentController.getInstance().back();
        Start.run(top, 800);

        // fm_collect on the FM home opens the collected stations as a content list, which must
        // include the station just collected.
        click(R.id.fm_collect);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof FmContentFragment);
        assertTrue(texts(topView(), new ArrayList<String>()).contains("Hebei Traffic"));
        KwFragmentController.getInstance().back();
        Start.run(top, 800);

        JumpUtils.jump(6, SourceType.CAR_5_0);
        Start.run(top, 1500);
        // The now-playing screen is opened anew, so the button is looked up again, and its
        // selected state must be restored on open.
        collect = topView().findViewById(R.id.iv_fm_collect);
        assertTrue("checked on open", collect.isSelected());
        click(R.id.iv_fm_collect);
        assertFalse(collect.isSelected());

        // collected again, then the car's next key changes the station while this screen is open
        click(R.id.iv_fm_collect);
        assertTrue(collect.isSelected());
        // A next-key down event is sent through the media-button receiver as the car would send
        // it. The open screen must then recheck the collect mark for the new station.
        new MediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        Start.run(top, 1500);
        assertEquals("Capital Traffic", playing());
        assertFalse("rechecked for the new station", collect.isSelected());
    }

    @Test
    public void aSessionTheServiceRefusesCollectsNothing() throws Exception {
        // The server refuses this session, so the collect tap must leave the button unselected.
        signIn("stale-session");
        openFmHome("河北省");
        tap("Hebei Traffic");
        JumpUtils.jump(6, SourceType.CAR_5_0);
        Start.run(top, 1500);
        click(R.id.iv_fm_collect);
        assertFalse(topView().findViewById(R.id.iv_fm_collect).isSelected());
    }

    @Test
    public void recentStationsAndTheStationListAreBackAfterARestart() throws Exception {
        openFmHome("河北省");
        tap("交通");
        tap("Hebei Traffic");
        ModMgr.getPlayControl().nextFm();
        Start.run(top, 500);
        // the app ends and a new process starts its own play control, which reads what was kept
        endPlayControl();
        // This call alone creates the new play control, which must read back the kept station and
        // list.
        ModMgr.getPlayControl();
        Start.run(top, 500);

        assertEquals("Capital Traffic", playing());
        // From Capital Traffic, next returns to Hebei Traffic, showing that the kept list's order
        // survived the restart.
        ModMgr.getPlayControl().nextFm();
        Start.run(top, 500);
        assertEquals("Hebei Traffic", playing());
        List<String> recent = new ArrayList<String>();
        // The recent stations are read straight from their database, not from the screen.
        for (FMContent station : FMRecentDataBaseUtils.loadRecentFMFromDatabase()) {
            recent.add(station.getName());
        }
        // newest first, a station once (earlier tests' stations may follow)
        assertEquals("[Hebei Traffic, Capital Traffic]", recent.subList(0, 2).toString());
        // Hebei Traffic was played twice but must be stored once, at the front.
        assertEquals(1, java.util.Collections.frequency(recent, "Hebei Traffic"));
    }
}
