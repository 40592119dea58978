/*
 * Drives the app from its launcher into the show's live screen and checks which enterroom request
 * each room id of a Singer produces. setUp starts a local HTTP server and points the JVM's
 * http.proxyHost and http.proxyPort at it, so plain-HTTP calls the app makes arrive there, are
 * recorded and get a 404. The test seeds a guest session and the user's info, then changes the
 * singer on one MainActivity several times. After each step it drains the recorded requests, so
 * each assertion sees only that step's calls. tearDown closes the screen, blanks the guest keys,
 * clears the proxy properties and stops the server.
 */
package cn.zenrevik.show.live.activities;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.ui.fragment.Steps;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.mod.userinfo.SendNotice;
import cn.zenrevik.show.ui.utils.LiveRoomJump;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RoomIdRulesTest {
    /**
     * Bound to loopback on port 0, so the OS picks a free port; setUp reads it back for
     * http.proxyPort.
     */
    private HttpServer proxy;
    /**
     * Synchronized because the handler adds from the server's threads while the test thread reads;
     * iterating still needs the manual lock taken in enterRequests.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set only once the room screen is open; tearDown skips closing it while it is still null.
     */
    private MainActivity live;

    @Before
    public void setUp() throws IOException {
        // the show hosts reach this recorder through the http proxy setting; it records and answers 404
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestURI().toString());
                // A length of -1 sends no body. Every call fails with 404, so only the recorded
                // URL matters to the test.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        proxy.start();
        // These properties are JVM-wide and stay in force until tearDown clears them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    /** Closes the show screen, so the next start of the app does not return to it. */
    @After
    public void tearDown() {
        if (live != null) {
            Steps.close(live);
        }
        // Blanks the guest session the test wrote, so it does not carry into later tests.
        ConfMgr.setStringValue("", "guest_sid", "", false);
        ConfMgr.setStringValue("", "guest_uid", "", false);
        ConfMgr.setStringValue("", "guest_enterroom_time", "", false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    /**
     * Returns the recorded URLs containing cmd=enterroom and then clears every recorded request,
     * matching or not. A later call therefore sees only what arrived after this one.
     */
    private List<String> enterRequests() {
        List<String> found = new ArrayList<String>();
        synchronized (requests) {
            for (String url : requests) {
                if (url.contains("cmd=enterroom")) {
                    found.add(url);
                }
            }
            requests.clear();
        }
        return found;
    }

    /**
     * The greedy leading .* makes the last "&token=" followed by hex digits win;
     * "a?x=1&token=3f&y=2" gives "3f". A URL with no such part is returned whole.
     */
    private static String token(String url) {
        return url.replaceAll(".*&token=([0-9a-f]+).*", "$1");
    }

    /**
     * The room id under test travels in the big-picture field; the id field is set separately.
     */
    private static Singer singer(long id, String roomId) {
        Singer singer = new Singer();
        singer.setId(id);
        singer.setBigPic(roomId);
        return singer;
    }

    @Test
    public void roomIdPicksTheRandomRoomTheRadioRoomOrTheNamedRoom() throws Exception {
        Activity car = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
        Steps.onWifi();
        // a guest session of the last hour, and the show user's info as getmyinfo gives it
        ConfMgr.setStringValue("", "guest_sid", "s1", false);
        ConfMgr.setStringValue("", "guest_uid", "701", false);
        // Epoch seconds, 60 s in the past, so the seeded entry time falls inside the hour.
        ConfMgr.setStringValue("", "guest_enterroom_time", String.valueOf(System.currentTimeMillis() / 1000 - 60), false);
        UserPageInfo me = new UserPageInfo(UserPageInfo.TYPE.ANONY);
        me.setIdFallback("701");
        me.setSidFallback("s1");
        SendNotice.notifyUserPageMessage(true, me, null);

        // a radio-list room with id 0 and no room id of its own: the random room
        LiveRoomJump.enterLiveRoom(singer(0, null));
        // Assumes the activity reached after running the launcher activity is the show's
        // MainActivity; the cast fails otherwise.
        live = (MainActivity) Start.run(car, 1500);
        List<String> random = enterRequests();
        assertEquals(1, random.size());
        assertTrue(random.get(0).startsWith("http://live-web.example/KuwoLive/getLiveRoomRandomOfMobile?"));

        // the radio room, signed as room 0
        live.updateSinger(singer(5, "-10001"));
        Start.run(live, 1500);
        List<String> radio = enterRequests();
        assertEquals(1, radio.size());
        assertTrue(radio.get(0).startsWith("http://live-web.example/KuwoLive/getRadioLiveRoomRandomOfMobile?"));
        // The radio-room request must carry the same token as the random-room request.
        assertEquals(token(random.get(0)), token(radio.get(0)));

        // ten digits starting with 2 ask for nothing; longer ones enter that room
        live.updateSinger(singer(5, "2123456789"));
        Start.run(live, 1500);
        // Nothing is recorded for this id, so the drained list is empty.
        assertEquals(0, enterRequests().size());
        live.updateSinger(singer(5, "21234567890"));
        Start.run(live, 1500);
        List<String> named = enterRequests();
        assertEquals(1, named.size());
        // The seeded uid 701 and sid s1 appear in the URL, followed by the room id exactly as
        // given.
        assertTrue(named.get(0).startsWith("http://live-server.example/proxy.p?src=android_cbox&cmd=enterroom&uid=701&sid=s1&rid=21234567890&"));
    }
}
