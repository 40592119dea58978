package cn.zenrevik.mod.mobilead.audioad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TencentAudioAdMgrTest {

    private static String ad(String title, long effective, long expires) {
        return "{\"Id\":1,\"InLine\":{\"AdTitle\":\"" + title + "\",\"Effective\":" + effective + ",\"Expires\":" + expires
                + ",\"Creatives\":[{\"Duration\":15,\"MediaFiles\":[{\"StaticResource\":\"http://ad.example/" + title + ".mp3\"}]}]}}";
    }

    /** The ad server's answer as requestAd hands it on. */
    private static void answer(TencentAudioAdMgr mgr, String response) throws Exception {
        Method parse = TencentAudioAdMgr.class.getDeclaredMethod("parseAdResponse", String.class);
        parse.setAccessible(true);
        parse.invoke(mgr, response);
    }

    @Test
    public void onlyAnAdInsideItsTimeIsPlayed() throws Exception {
        TencentAudioAdMgr mgr = TencentAudioAdMgr.getInstance();
        long now = System.currentTimeMillis() / 1000;

        answer(mgr, "{\"CurrentTime\":" + now + ",\"Ad\":[" + ad("old", now - 7200, now - 3600) + "]}");
        assertFalse(mgr.prepareAd());

        answer(mgr, "{\"CurrentTime\":" + now + ",\"Ad\":[" + ad("old", now - 7200, now - 3600) + ","
                + ad("later", now + 3600, now + 7200) + "," + ad("now", now - 60, now + 3600) + "]}");
        assertTrue(mgr.prepareAd());
        assertEquals("now", mgr.getAdMusic().name);
    }
}
