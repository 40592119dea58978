/*
 * Checks the audio ad manager in two ways. The first test checks which parsed ad it picks by time
 * window. The second checks, end to end, that an enabled ad plays between two songs and reports
 * start and complete to its tracking URLs. Parsing is driven directly through the private
 * parseAdResponse by reflection, so the first test makes no ad request. The second runs the app
 * against the stub server with the ad switch turned on in ConfMgr.
 */
package cn.zenrevik.mod.mobilead.audioad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import example.music.server.StubServer;

import java.io.File;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TencentAudioAdMgrTest {

    /**
     * Builds one JSON ad item. Effective and Expires are in the same seconds as CurrentTime, and
     * the media URL is made from the title.
     */
    private static String ad(String title, long effective, long expires) {
        return "{\"Id\":1,\"InLine\":{\"AdTitle\":\"" + title + "\",\"Effective\":" + effective + ",\"Expires\":" + expires
                + ",\"Creatives\":[{\"Duration\":15,\"MediaFiles\":[{\"StaticResource\":\"http://ad.example/" + title + ".mp3\"}]}]}}";
    }

    /** The ad server's answer as requestAd hands it on. */
    private static void answer(TencentAudioAdMgr mgr, String response) throws Exception {
        // Reflection reaches the private parser; the ads it parses are what prepareAd then chooses
        // from.
        Method parse = TencentAudioAdMgr.class.getDeclaredMethod("parseAdResponse", String.class);
        parse.setAccessible(true);
        parse.invoke(mgr, response);
    }

    @Test
    public void onlyAnAdInsideItsTimeIsPlayed() throws Exception {
        // Both answers below are parsed into this one shared instance, which prepareAd reads.
        TencentAudioAdMgr mgr = TencentAudioAdMgr.getInstance();
        long now = System.currentTimeMillis() / 1000;

        // The only ad ended an hour ago, so prepareAd must refuse it.
        answer(mgr, "{\"CurrentTime\":" + now + ",\"Ad\":[" + ad("old", now - 7200, now - 3600) + "]}");
        assertFalse(mgr.prepareAd());

        // Of three ads, one has expired and one starts in an hour. Only the third, running from a
        // minute ago to an hour ahead, is inside its window.
        answer(mgr, "{\"CurrentTime\":" + now + ",\"Ad\":[" + ad("old", now - 7200, now - 3600) + ","
                + ad("later", now + 3600, now + 7200) + "," + ad("now", now - 60, now + 3600) + "]}");
        assertTrue(mgr.prepareAd());
        assertEquals("now", mgr.getAdMusic().name);
    }

    @Test
    public void theStandInsAdPlaysBetweenTwoSongsAndIsTracked() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The ad's media URL gets a 2000 ms duration and a 10 ms preparation delay on the shadow
        // player, which sets how long the ad runs below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://ad.example/ad/7001.wav"), new ShadowMediaPlayer.MediaInfo(2000, 10));
        try {
            // the shield list's switch for audio ads
            ConfMgr.setIntValue("ad", "CarAudioAd", 1, false);
            PlayFixtures.startApp();
            Music one = PlayFixtures.song("one", 1000);
            Music two = PlayFixtures.song("two", 1000);
            ModMgr.getPlayControl().playMusicListAt(PlayFixtures.list("ads", one, two), 0);

            // After 1500 ms song one (1000 ms) has ended and the ad is playing, while the current
            // music still reports song one.
            PlayFixtures.idle(1500);
            TencentAudioAdMgr mgr = TencentAudioAdMgr.getInstance();
            assertTrue(mgr.isAdPlaying());
            assertEquals("Road Coffee", mgr.getAdMusic().name);
            assertEquals(one, ModMgr.getPlayControl().getCurrentMusic());

            // Another 2000 ms covers the ad's length. After it, song two is current and the stub
            // has logged both tracking calls.
            PlayFixtures.idle(2000);
            assertFalse(mgr.isAdPlaying());
            assertEquals(two, ModMgr.getPlayControl().getCurrentMusic());
            assertTrue(server.ads.tracked.toString(), server.ads.tracked.contains("/track/7001/media?action=start"));
            assertTrue(server.ads.tracked.toString(), server.ads.tracked.contains("/track/7001/media?action=complete"));

            // the next ad waits for the frequency period: song two goes straight on to song one
            PlayFixtures.idle(1200);
            assertFalse(mgr.isAdPlaying());
            assertEquals(one, ModMgr.getPlayControl().getCurrentMusic());
        } finally {
            // Writes -1 back so later tests in the same JVM do not inherit the switch value 1.
            ConfMgr.setIntValue("ad", "CarAudioAd", -1, false);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
