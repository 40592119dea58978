/*
 * Tests the chat manager against a ChatServer that runs inside the test on a loopback port.
 * enterRoom parses an enterroom JSON reply into a RoomInfo whose chat info points at that server.
 * join calls joinChannel and pumps the main Looper until the heartbeat timer runs, which shows the
 * join was answered. Lines and notices reach the tests through a ChatMgrObserver attached to
 * MessageManager in setUp, so assertions read the two lists rather than the manager. tearDown
 * disconnects every joined manager, detaches the observer and closes the server.
 */
package cn.zenrevik.show.mod.chat;

import android.os.Looper;

import chatserver.ChatServer;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.core.observers.ext.ChatMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's chat over the stand-in chat server: the app's ChatMgrImpl joins with the chat address
 * and signatures of an enterroom reply, as the room screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMgrImplTest {

    /**
     * Created fresh per test and closed in tearDown; one test closes it early to make the connect
     * fail.
     */
    private ChatServer server;
    /**
     * Filled in arrival order, so tests check entries by position.
     */
    private final List<JSONObject> messages = new ArrayList<JSONObject>();
    private final List<JSONObject> notices = new ArrayList<JSONObject>();
    private final ChatMgrObserver observer = new ChatMgrObserver() {
        @Override
        public void onChatMessage(JSONObject json) {
            messages.add(json);
        }

        @Override
        public void onChatNotice(JSONObject json) {
            notices.add(json);
        }
    };
    /**
     * Every manager a test joins, including the shared ModMgr one, so tearDown can disconnect
     * each.
     */
    private final List<IChatMgr> joined = new ArrayList<IChatMgr>();

    @Before
    public void setUp() throws Exception {
        // The login and join signatures the server accepts. A login with any other signature, as
        // in the "wrong" test, is refused.
        server = new ChatServer("LS", "JS");
        // Attached before any join, so no early callback is missed.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CHAT_MGR, observer);
    }

    @After
    public void tearDown() {
        for (IChatMgr mgr : joined) {
            mgr.disconnect();
        }
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CHAT_MGR, observer);
        server.close();
    }

    /** The room of an enterroom reply whose chatroom is the stand-in server. */
    private RoomInfo enterRoom(String loginSig) throws Exception {
        LivePlayResult result = new LivePlayResult();
        // chatid 77 becomes the id in the login line, and tm 1700000000 becomes t= in the login
        // and join lines. join.id 1001 is the channel, and port is the server's live port.
        result.parse("{\"status\":1,\"cmd\":\"enterroom\",\"chatid\":\"77\","
                + "\"room\":{\"id\":\"1001\",\"name\":\"Room\",\"onlinecnt\":\"5\"},"
                + "\"live\":{\"roomid\":\"1001\",\"url\":\"http://live-stream.example/1001\"},"
                + "\"chatroom\":{\"ip\":\"127.0.0.1\",\"port\":\"" + server.getPort() + "\",\"tm\":\"1700000000\","
                + "\"channel\":{\"login\":{\"id\":\"1\",\"sig\":\"" + loginSig + "\",\"chatname\":\"Tom\"},"
                + "\"join\":{\"id\":\"1001\",\"sig\":\"JS\"}}}}");
        return result.roomInfo;
    }

    /** Joins the room's chat and runs the main looper until the join is answered. */
    private ChatMgrImpl join(IChatMgr mgr, RoomInfo room) throws Exception {
        // The cast throws if the given manager is not a ChatMgrImpl.
        ChatMgrImpl chat = (ChatMgrImpl) mgr;
        joined.add(mgr);
        mgr.joinChannel(room.getChatInfo(), room.getRoomId());
        // 250 rounds of a 20 ms sleep cap the wait near 5 s. If the timer never starts, the method
        // returns without failing and leaves the check to the caller.
        for (int i = 0; i < 250 && !chat.heartBeatTimer.isRunnig(); i++) {
            Thread.sleep(20);
            // Runs the tasks the manager posted to the main looper, including the observer
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return chat;
    }

    /** Runs the main looper until list has n entries, or 5 s have passed. */
    private void await(List<JSONObject> list, int n) throws InterruptedException {
        // The same 5 s bound as join. It returns quietly on timeout, so the assertions that follow
        // report the shortfall.
        for (int i = 0; i < 250 && list.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void joinsTheRoomChatSeesAndSendsLinesAndTheRoomsNotices() throws Exception {
        RoomInfo room = enterRoom("LS");
        ChatMgrImpl chat = join(ModMgr.getChatMgr(), room);
        // The login line is cut at &src= before comparing, so only the fields ahead of it are
        // checked.
        assertEquals("id=1&sig=LS&t=1700000000&channel=0&type=0&content=login:77:Tom",
                server.awaitLine("content=login:", 0).replaceAll("&src=.*", ""));
        // The join line takes id=2 after the login's id=1, and its channel is the room's join id.
        assertEquals("id=2&sig=JS&t=1700000000&channel=1001&type=0&content=join:77",
                server.awaitLine("content=join:", 0));
        assertTrue(chat.heartBeatTimer.isRunnig());

        // another viewer in the room says something
        Socket viewer = new Socket("127.0.0.1", server.getPort());
        OutputStream out = viewer.getOutputStream();
        // Raw protocol lines, encoded as GB2312: a login, a join to 1001, then a type=1 line whose
        // percent-encoded content is ":hello". The observer's value comes out without the colon.
        out.write(("id=1&sig=LS&t=1&channel=0&type=0&content=login:88:Ann\r\n"
                + "id=2&sig=JS&t=1&channel=1001&type=0&content=join:88\r\n"
                + "id=3&sig=JS&t=1&channel=1001&type=1&content=%3Ahello\r\n").getBytes("GB2312"));
        await(messages, 1);
        assertEquals("channel", messages.get(0).getString("cmd"));
        assertEquals("hello", messages.get(0).getString("value"));
        assertEquals("Ann", messages.get(0).getString("fn"));
        assertEquals("88", messages.get(0).getString("fcid"));

        // the app's line reaches the viewer and comes back to the app
        assertTrue(ModMgr.getChatMgr().sendChatMessage(room.getChatInfo(), "", "你好"));
        // The server relays the app's own line back to it, so it shows up as the second message.
        await(messages, 2);
        assertEquals("你好", messages.get(1).getString("value"));
        assertEquals("Tom", messages.get(1).getString("fn"));
        viewer.setSoTimeout(5000);
        InputStream in = viewer.getInputStream();
        StringBuilder got = new StringBuilder();
        // Reads the viewer's socket one byte at a time until the percent-encoded text and the
        // closing resp tag appear. setSoTimeout makes a read throw after 5 s instead of blocking.
        while (!got.toString().contains("%E4%BD%A0%E5%A5%BD</resp>")) {
            got.append((char) in.read());
        }
        viewer.close();

        server.notifyEnter("1001", "501", "Bob", "3");
        server.notifyUserCount("1001", 12);
        server.notifyGift("1001", 6, 2, "501", "Bob", "1001", "Room");
        // The three notices arrive in the order sent. gid is read as a number and cnt as a string.
        await(notices, 3);
        assertEquals("notifyenter", notices.get(0).getString("cmd"));
        assertEquals("Bob", notices.get(0).getString("nickname"));
        assertEquals("notifyusercnt", notices.get(1).getString("cmd"));
        assertEquals("12", notices.get(1).getString("cnt"));
        assertEquals("notifygift", notices.get(2).getString("cmd"));
        assertEquals(6, notices.get(2).getInt("gid"));
        assertEquals("2", notices.get(2).getString("cnt"));
    }

    @Test
    public void framesSplitOverReadsAndSharingOneAreReadWhole() throws Exception {
        join(new ChatMgrImpl(), enterRoom("LS"));
        // A relayed frame's header; the line's text follows "#|".
        String head = "<resp c=\"1001\" t=\"1\" f=\"88\" n=\"0_0_88_Ann\">#|";
        // Splits frames across sends: "o" alone, then the rest of "one" with all of "two" except
        // its final "\n", then that "\n" with "three". The 150 ms pauses give each piece its own
        // delivery.
        server.relay("1001", head + "o");
        Thread.sleep(150);
        server.relay("1001", "ne</resp>\r\n" + head + "two</resp>\r");
        Thread.sleep(150);
        server.relay("1001", "\n" + head + "three</resp>\r\n");
        await(messages, 3);
        // Exactly three, so no piece became a message of its own.
        assertEquals(3, messages.size());
        assertEquals("one", messages.get(0).getString("value"));
        assertEquals("two", messages.get(1).getString("value"));
        assertEquals("three", messages.get(2).getString("value"));
    }

    @Test
    public void noticeLinesAreKeyValueWithNamedBlocksAndHeaderRows() throws Exception {
        join(new ChatMgrImpl(), enterRoom("LS"));
        // Each line is key=value, and the value keeps everything after the first '=' ("a=b&c").
        // "song{...}" becomes an array holding one object. "fans<id|nickname>{...}" maps each row
        // onto the header's columns. The blank line ends the notice, so "lost" after it is
        // dropped.
        server.notice("1001", "cmd=notifyroom\ntopic=a=b&c\nsong{\nname=x\n}\nfans<id|nickname>{\n1|A\n2|B\n}\nafter=1\n\nlost=1\n");
        await(notices, 1);
        JSONObject notice = notices.get(0);
        assertEquals("notifyroom", notice.getString("cmd"));
        assertEquals("a=b&c", notice.getString("topic"));
        assertEquals("x", notice.getJSONArray("song").getJSONObject(0).getString("name"));
        assertEquals(2, notice.getJSONArray("fans").length());
        assertEquals("B", notice.getJSONArray("fans").getJSONObject(1).getString("nickname"));
        assertEquals("1", notice.getString("after"));
        assertFalse(notice.has("lost"));
    }

    @Test
    public void userCountIsPassedOnAtMostOncePerMinute() throws Exception {
        join(new ChatMgrImpl(), enterRoom("LS"));
        // The second count follows within a minute and is dropped. The notifyroom after it still
        // passes, showing only counts are limited.
        server.notifyUserCount("1001", 10);
        server.notifyUserCount("1001", 11);
        server.notice("1001", "cmd=notifyroom\n");
        await(notices, 2);
        assertEquals(2, notices.size());
        assertEquals("10", notices.get(0).getString("cnt"));
        assertEquals("notifyroom", notices.get(1).getString("cmd"));
    }

    @Test
    public void kicksOfOtherTypesAndEntersOfLongIdsAreNotPassedOn() throws Exception {
        join(new ChatMgrImpl(), enterRoom("LS"));
        // Only the type-2 kick passes. The enter with a ten-digit id is dropped, while the
        // nine-digit one passes.
        server.notice("1001", "cmd=notifykick\ntype=3\n");
        server.notifyEnter("1001", "1234567890", "Guest", "0");
        server.notice("1001", "cmd=notifykick\ntype=2\n");
        server.notifyEnter("1001", "123456789", "Bob", "1");
        await(notices, 2);
        assertEquals("2", notices.get(0).getString("type"));
        assertEquals("Bob", notices.get(1).getString("nickname"));
    }

    @Test
    public void anUnreachableChatServerIsToldInAToast() throws Exception {
        RoomInfo room = enterRoom("LS");
        server.close();
        ChatMgrImpl chat = new ChatMgrImpl();
        joined.add(chat);
        chat.joinChannel(room.getChatInfo(), room.getRoomId());
        // Allows about 10 s for the failed connect to post its toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("聊天服务连接异常，稍候请重新连接网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedLoginSendsNoJoinAndNoLineBeforeConnecting() throws Exception {
        RoomInfo room = enterRoom("wrong");
        ChatMgrImpl chat = new ChatMgrImpl();
        // Sending before any join returns false.
        assertFalse(chat.sendChatMessage(room.getChatInfo(), "", "early"));
        joined.add(chat);
        chat.joinChannel(room.getChatInfo(), room.getRoomId());
        assertNotNull(server.awaitLine("content=login:77:Tom", 5000));
        // The refused login leads to no join line within 500 ms, no member in channel 1001 and no
        // heartbeat.
        assertNull(server.awaitLine("content=join:", 500));
        assertEquals(0, server.joined("1001"));
        assertFalse(chat.heartBeatTimer.isRunnig());
    }
}
