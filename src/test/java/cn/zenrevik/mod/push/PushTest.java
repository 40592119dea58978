/*
 * Starts a StubServer, points the http proxy properties at it and launches the app from its
 * launcher intent, then checks the push message the app fetched at start. A notification with id
 * 61 and the expected title must be posted and a show report must reach the server. Launching the
 * notification's saved content intent, as a tap would, must bring up an OnlineMusicFragment and
 * send a click report. The proxy properties are process-wide, so finally clears them and stops the
 * server even when an assertion fails.
 */
package cn.zenrevik.mod.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import example.music.server.StubServer;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PushTest {

    @Test
    public void aMessageOfThePushStandInIsShownAndATapOpensItsSongList() throws Exception {
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read back with getPort because start is given 0 rather than a fixed port.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The long run gives start-up time to fetch the message and post the notification
            // before it is looked up.
            Activity top = Start.run(Start.launch(launcher).get(), 8000);

            NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(nm).getNotification(61);
            assertEquals("Morning Drive is new", shadowOf(shown).getContentTitle().toString());
            // The tracked requests are also the failure message, so a failure shows every request
            // the server saw.
            assertTrue(server.ads.tracked.toString(), server.ads.tracked.toString().contains("/push/report?event=show&type=0&pushid=61"));

            // the tap: the splash screen hands the message on to the main screen
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            top = Start.run(Start.launch(tap).get(), 3000);
            Object page = KwFragmentController.getInstance().getTopFragment();
            // The top fragment itself is the failure message, naming the page that came up
            // instead.
            assertTrue(String.valueOf(page), page instanceof OnlineMusicFragment);
            assertTrue(server.ads.tracked.toString().contains("/push/report?event=click&type=0&pushid=61"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }
}
