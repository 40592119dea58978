/*
 * Checks shield switches, integers the app looks up by name, through three ways in: a full app
 * start that fetches them from a StubServer, an XML answer parsed and set by hand, and a cached
 * answer applied by refresh. DeviceUtils reads several of these switches, and CarKaipingAd is also
 * written to the "ad" config, so the tests assert through the module, DeviceUtils and ConfMgr. The
 * shield module and that config value outlive a test in the same process, so @After resets both.
 */
package cn.zenrevik.mod.shield;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.mod.mobilead.AdUrlManagerUtils;
import example.music.server.StubServer;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShieldSwitchTest {

    @After
    public void forgetTheAnswer() {
        // ModMgr holds the shield module in a static field, so without reset the switches set here
        // would still apply in the next test.
        ModMgr.getShieldMgr().reset();
        ConfMgr.setIntValue("ad", "CarKaipingAd", -1, false);
    }

    @Test
    public void atStartTheStandInsShieldListReachesDeviceUtils() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // as in a new process: no shield module yet and no answer kept
            Field field = ModMgr.class.getDeclaredField("shieldMgr");
            field.setAccessible(true);
            // Clearing the static field and deleting the cached answer under the shield URL leaves
            // the app nothing kept, so the values checked below must come from the server.
            field.set(null, null);
            CacheMgr.getInstance().delete("SHIELD_CACHE", AdUrlManagerUtils.getShieldUrl(false));
            Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 3000);
            // Polls at most 50 times, 100 ms apart with the main looper idled each time, giving
            // the fetch about five seconds to land.
            for (int i = 0; i < 50 && ModMgr.getShieldMgr().getSwitchValue("CarShowMV") != 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // CarShowMV 2 shows MV whatever the user's setting; the splash ad is off
            assertEquals(2, ModMgr.getShieldMgr().getSwitchValue("CarShowMV"));
            assertTrue(DeviceUtils.isShowMV());
            assertEquals(0, ConfMgr.getIntValue("ad", "CarKaipingAd", -1));
            assertFalse(DeviceUtils.isShowWelcomeAd());
            // The default 7 is not what comes back, so the server's answer did set CarLog.
            assertEquals(0, ModMgr.getShieldMgr().getSwitchValueOrDefault("CarLog", 7));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    @Test
    public void aShieldAnswerSetsTheSwitchesDeviceUtilsReads() throws Exception {
        String xml = "<root><CarKaipingAd showAd=\"1\"/><CarShowMV showAd=\"0\"/><CarPayMusic showAd=\"abc\"/>"
                + "<CarLog showAd=\"30\"/><CarMessage/></root>";
        // parse yields the handler whose showAdMap is handed to setShieldMap; for malformed XML it
        // yields null, as checked at the end.
        ShieldParamHandler handler = ShieldDownloadParser.parse(xml.getBytes("UTF-8"));
        IShieldMgr shield = ModMgr.getShieldMgr();
        shield.setShieldMap(handler.showAdMap);

        assertEquals(0, shield.getSwitchValue("CarShowMV"));
        assertFalse(DeviceUtils.isShowMV());
        // a value that is no number, an element without showAd and a missing one keep the default
        assertTrue(DeviceUtils.isShowPaySong());
        assertTrue(DeviceUtils.isPushInfo());
        assertEquals(7, shield.getSwitchValueOrDefault("CarNothing", 7));
        // CarKaipingAd is also kept in the config, where the splash reads it
        assertEquals(1, ConfMgr.getIntValue("ad", "CarKaipingAd", -1));
        assertTrue(DeviceUtils.isShowWelcomeAd());
        // CarLog samples uids whose last two digits are below its percentage
        ConfMgr.setStringValue("appconfig", "app_uid", "1229", false);
        App.fetchAppUid();
        assertTrue(DeviceUtils.isSend());
        ConfMgr.setStringValue("appconfig", "app_uid", "1230", false);
        App.fetchAppUid();
        assertFalse(DeviceUtils.isSend());

        // a broken answer changes nothing
        assertNull(ShieldDownloadParser.parse("<root><CarShowMV showAd=\"2\"".getBytes("UTF-8")));
        assertEquals(0, shield.getSwitchValue("CarShowMV"));
    }

    @Test
    public void refreshAppliesAFreshCachedAnswerWithoutAsking() throws Exception {
        // The answer is cached under the same URL key the start test deletes, with a lifetime of
        // 3600 so it is still fresh when refresh runs.
        CacheMgr.getInstance().cache("SHIELD_CACHE", 3600, 2, AdUrlManagerUtils.getShieldUrl(false),
                "<root><CarShowMV showAd=\"0\"/></root>".getBytes("UTF-8"));
        IShieldMgr shield = ModMgr.getShieldMgr();
        // reset comes first, so a CarShowMV of 0 can only come from refresh applying the cached
        // answer.
        shield.reset();
        shield.refresh();

        // The same bounded poll as at start, here waiting for refresh's result.
        for (int i = 0; i < 50 && shield.getSwitchValue("CarShowMV") != 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shield.getSwitchValue("CarShowMV"));
    }
}
