/*
 * Starts the app from its launcher intent against a local StubServer and checks the Radio tab's
 * live rooms and the live home they lead to. setUp points the http proxy at the server, gives
 * every media source a length, turns on Wi-Fi through Steps and launches the app into car. A test
 * that opens the show screen keeps it in live, and tearDown closes that screen before it clears
 * the proxy and stops the server.
 */
package cn.zenrevik.ui.fragment.tap;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.fragment.AudioLiveMainFragment;
import cn.zenrevik.show.ui.home.fragment.RecentListenListFragment;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;
import cn.zenrevik.ui.fragment.Steps;
import example.music.server.StubServer;

import java.io.File;

import static cn.zenrevik.kwmusiccar.Start.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Radio tab's live list and the live home it opens, from the app's start against the stand-in
 * server (the catalog's liveroom lines), started on 127.0.0.1 and reached through the http proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RadioLiveEntryTest {
    private StubServer server;
    private Activity car;
    private Activity live;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // the device plays each room's stream for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Steps.onWifi();
        car = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
    }

    /** Closes the show screen, so the next start of the app does not return to it. */
    @After
    public void tearDown() {
        // live stays null when a test never reached the show screen, so only an opened screen is
        // closed.
        if (live != null) {
            Steps.close(live);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void liveListShowsTheRoomsOnAirAndATapEntersThatRoom() throws Exception {
        View list = Steps.radioTab(car).findViewById(R.id.tab_container1);
        View row = find(list, "Guitar at home");
        assertNotNull("no row of room 30002", row);
        // findViewById returns the first match in the list, so these check the first room's title
        // and singer, apart from the room found by its text.
        assertEquals("Night talk", ((TextView) list.findViewById(R.id.tv_title_radiolive)).getText().toString());
        assertEquals("Ann", ((TextView) list.findViewById(R.id.tv_singer_radiolive)).getText().toString());

        // Climbs from the text view to the direct child of the RecyclerView so that the whole row
        // is clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The activity that Start.run returns after 3000 ms is taken as the screen the tap opened.
        live = Start.run(car, 3000);

        assertTrue(live instanceof MainActivity);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLivePlayFragment);
        // The room manager's current room has to be 30002, the room of the tapped row.
        assertEquals("30002", ModMgr.getRoomMgr().getCurrentRoomInfo().getRoomId());
    }

    @Test
    public void theLiveHomeOpensTheRecentRooms() throws Exception {
        live = Steps.openLiveHome(car);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLiveMainFragment);

        // recent_listen is looked up in the live activity, not in car, since the live home is
        // shown there.
        live.findViewById(R.id.recent_listen).performClick();
        Start.run(live, 1000);
        Fragment recent = FragmentControl.getInstance().getTopFragment();
        assertTrue(recent instanceof RecentListenListFragment);
        // The recent page has to show the text 最近收听 somewhere in its view.
        assertNotNull(find(recent.getView(), "最近收听"));
    }
}
