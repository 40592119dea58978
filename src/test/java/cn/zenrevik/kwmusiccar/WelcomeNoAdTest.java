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

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WelcomeNoAdTest {

    @Before
    public void coldStart() {
        WelcomeActivity.initFinished = false;
        WelcomeActivity.initADFinished = false;
        WelcomeActivity.startRingPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void adSwitchBack() {
        ConfMgr.setIntValue("ad", "CarKaipingAd", -1, false);
        ModMgr.getUserInfoMgr().setUserInfo(new UserInfo());
    }

    private static void assertRingPlays() {
        assertNotNull(WelcomeActivity.startRingPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(WelcomeActivity.startRingPlayer).getState());
    }

    private static WelcomeActivity launch() throws Exception {
        return (WelcomeActivity) Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get();
    }

    @Test
    public void withTheSplashAdOffTheRingPlaysAndTheSplashGoesOn() throws Exception {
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
}
