/*
 * Drives the splash screen from a launcher intent under Robolectric and checks which of its two
 * openings happens: the start ring played through MediaPlayer, or a splash ad picture fetched from
 * a local StubServer. Each test sets the "ad"/"CarKaipingAd" config value and, where needed, the
 * network state or a VIP user, then launches WelcomeActivity through Start.launch. It then reads
 * the splash's tac and adSkip fields and its static startRingPlayer. coldStart clears the splash's
 * statics before each test, and adSwitchBack restores the config and an empty user after it.
 */
package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.web.WebPayFragment;
import example.music.server.StubServer;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WelcomeNoAdTest {

    @Before
    public void coldStart() {
        // These are statics, and Robolectric keeps the app's classes between tests; without
        // clearing them a test would start as if an earlier splash had already finished its init
        // or left its ring player.
        WelcomeActivity.initFinished = false;
        WelcomeActivity.initADFinished = false;
        WelcomeActivity.startRingPlayer = null;
        // Any data source a player opens gets a 1000 ms length, so the ring can be prepared and
        // started without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void adSwitchBack() {
        // Writes -1 back under the same key, so no test starts with the 0 or 1 an earlier test
        // set.
        ConfMgr.setIntValue("ad", "CarKaipingAd", -1, false);
        // A blank UserInfo replaces the VIP user that aVipUserGetsNoSplashAd installs, which would
        // otherwise suppress the ad in later tests.
        ModMgr.getUserInfoMgr().setUserInfo(new UserInfo());
    }

    /**
     * The ring counts as playing only when the splash created its player and Robolectric's shadow
     * reports it in the STARTED state.
     */
    private static void assertRingPlays() {
        assertNotNull(WelcomeActivity.startRingPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(WelcomeActivity.startRingPlayer).getState());
    }

    /**
     * Only sets the splash up; unlike Start.run, no looper time passes, so the asserts that follow
     * see what onCreate and onResume left. The cast throws ClassCastException if the launcher
     * intent resolves to another activity.
     */
    private static WelcomeActivity launch() throws Exception {
        return (WelcomeActivity) Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get();
    }

    @Test
    public void withTheSplashAdOffTheRingPlaysAndTheSplashGoesOn() throws Exception {
        // With the value 0 there must be no ad controller at all, the skip flag set, the ring
        // started, and the main screen reached within 8 s.
        ConfMgr.setIntValue("ad", "CarKaipingAd", 0, false);
        WelcomeActivity welcome = launch();

        assertNull(welcome.tac);
        assertTrue(welcome.adSkip);
        assertRingPlays();
        assertTrue(Start.run(welcome, 8000) instanceof MainActivity);
    }

    @Test
    public void whenNoAdCanBeHadTheRingPlaysAndTheSplashGoesOn() throws Exception {
        ConfMgr.setIntValue("ad", "CarKaipingAd", 1, false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the ad switched on but no active network, an ad controller is still made, yet the
        // splash skips the ad and plays the ring instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch();

        assertNotNull(welcome.tac);
        assertTrue(welcome.adSkip);
        assertRingPlays();
        Activity top = Start.run(welcome, 8000);
        assertTrue(top instanceof MainActivity);
    }

    @Test
    public void aVipUserGetsNoSplashAd() throws Exception {
        ConfMgr.setIntValue("ad", "CarKaipingAd", 1, false);
        VipUserInfo vip = new VipUserInfo();
        vip.type = "vip";
        // 24 * 3600 * 1000L is 86,400,000 ms, so the VIP entry expires one day after the current
        // time and is still valid.
        vip.expireDate = System.currentTimeMillis() + 24 * 3600 * 1000L;
        UserInfo user = new UserInfo();
        user.setLoginStatus(UserInfo.STATUS_LOGIN);
        user.setOtherUserList(Collections.singletonList(vip));
        ModMgr.getUserInfoMgr().setUserInfo(user);
        WelcomeActivity welcome = launch();

        assertNull(welcome.tac);
        assertTrue(welcome.adSkip);
        assertRingPlays();
    }

    @Test
    public void theStandInsSplashAdShowsAndItsLinkOpensOnTheMainScreen() throws Exception {
        // The server's port, read back with getPort, becomes the JVM-wide http proxy, so the app's
        // plain http requests for the ad and its tracking reach this server.
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            ConfMgr.setIntValue("ad", "CarKaipingAd", 1, false);
            WelcomeActivity welcome = launch();
            ImageView picture = welcome.findViewById(R.id.welcome_ad_centre);
            Activity top = welcome;
            // Polls in 100 ms steps, at most 30 of them (about 3 s), until the ad picture has a
            // drawable or another activity has taken over; assertSame then demands the splash is
            // still on top.
            for (int i = 0; i < 30 && top == welcome && picture.getDrawable() == null; i++) {
                top = Start.run(welcome, 100);
            }
            assertSame(welcome, top);
            assertEquals(View.VISIBLE, picture.getVisibility());
            assertNotNull(picture.getDrawable());
            // While the ad shows, no ring player is created.
            assertNull(WelcomeActivity.startRingPlayer);
            // The server records each tracking path it receives; the message prints the whole
            // record when the view hit is missing.
            assertTrue(server.ads.tracked.toString(), server.ads.tracked.contains("/track/7002/splash?action=view"));

            // A click on the picture must leave the splash for the main screen within 3 s and send
            // the click tracking hit.
            picture.performClick();
            top = Start.run(welcome, 3000);
            assertTrue(top instanceof MainActivity);
            assertTrue(server.ads.tracked.contains("/track/7002/splashclick"));
            // the ad's link opens as a web page on the main screen
            assertEquals("http://www.ad.example/tyres", ((WebPayFragment) KwFragmentController.getInstance().getTopFragment()).getUrl());
        } finally {
            // The proxy properties are JVM-wide, so they are cleared even when an assertion fails;
            // otherwise later tests would send their http traffic to a stopped server.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
