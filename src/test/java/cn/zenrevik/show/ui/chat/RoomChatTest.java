package cn.zenrevik.show.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import chatserver.ChatServer;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.jx.chat.widget.ChatListView;
import cn.zenrevik.jx.chat.widget.span.FFImageSpan;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.room.RoomData;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;
import cn.zenrevik.show.ui.room.fragment.AudioConnectionFragment;

import cn.zenrevik.ui.fragment.Steps;

import example.music.server.ShowEndpoints;
import example.music.server.StubServer;


import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room screen's chat part (AudioViewerChatView with RoomInputControl) in the show's activity,
 * joined to the stand-in chat server: the chat manager's lines and notices go to the chat view. Each
 * test starts the app, signs in from the Mine tab against the stand-in server and enters the live
 * home's first room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RoomChatTest {

    private ChatServer server;
    private StubServer stub;
    /** The show's screen, the room entered. */
    private MainActivity live;

    @Before
    public void setUp() throws Exception {
        stub = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
        // the chat the enterroom answer names takes the account's signatures for the first room
        server = new ChatServer(ShowEndpoints.loginSig("9001", "30001"), ShowEndpoints.joinSig("9001", "30001"));
        stub.show.setChatServer("127.0.0.1", server.getPort());
        // the room's stream, as Robolectric's MediaPlayer plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = Steps.startApp();
        Steps.signInByPhone(main, "13800000001", "24680");
        live = (MainActivity) Steps.enterLiveRoom(main, 0);
    }

    @After
    public void tearDown() throws Exception {
        ModMgr.getChatMgr().disconnect();
        ModMgr.getUserInfoMgr().logoutForced();
        Start.run(live, 500);
        Steps.close(live);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        stub.stop();
        server.close();
    }

    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** All text of a row, its TextViews joined. */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text;
    }

    private CharSequence row(ChatListView list, int position) {
        return textOf(list.getAdapter().getView(position, null, list));
    }

    /** The room screen of the entered room once its chat is joined; its root view. */
    private View roomChat() throws Exception {
        Fragment room = FragmentControl.getInstance().getTopFragment();
        assertTrue(room instanceof AudioLivePlayFragment);
        for (int i = 0; i < 250 && server.joined("30001") == 0; i++) {
            idle(20);
        }
        assertEquals(1, server.joined("30001"));
        return room.getView();
    }

    @Test
    public void aLineTypedAndSentComesBackInTheChatListAsDoesAKick() throws Exception {
        View root = roomChat();

        // the text button opens the input (over the keyboard of an earlier use); an emoticon from
        // the panel joins the typed words
        live.getSharedPreferences("keyboard", 0).edit().putInt("keyboardheight", 300).commit();
        root.findViewById(R.id.btn_text).performClick();
        idle(150);
        assertTrue(root.findViewById(R.id.liveroom_input_root).isShown());
        EditText edit = (EditText) root.findViewById(R.id.liveroom_chat_edittext);
        edit.setText("你好");
        edit.setSelection(edit.length());
        root.findViewById(R.id.liveroom_emoticon_btn).performClick();
        idle(300);
        ViewPager pager = (ViewPager) root.findViewById(R.id.emoticon_viewpager);
        assertTrue(pager.getAdapter().getCount() > 0);
        GridView page = (GridView) pager.getChildAt(0);
        page.performItemClick(page.getChildAt(0), 0, 0);
        assertEquals("你好[/微笑]", edit.getText().toString());
        root.findViewById(R.id.send_btn).performClick();
        assertEquals("", edit.getText().toString());
        assertNotNull(server.awaitLine("type=1&content=%3A%C4%E3%BA%C3%5B%2F%CE%A2%D0%A6%5D", 5000));

        ChatListView list = (ChatListView) root.findViewById(R.id.chat_list);
        int mine = awaitRow(list, "你好[/微笑]");
        assertTrue(row(list, mine).toString(), row(list, mine).toString().startsWith("Road Runner "));
        // the room's audience list names this listener by its account too
        assertEquals("Road Runner", RoomData.getInstance().getUserInfo(ModMgr.getUserinfoXCMgr().getCurrentUserId()).getNickname());
        Spanned spanned = (Spanned) ((TextView) list.getAdapter().getView(mine, null, list)
                .findViewById(R.id.tv_content)).getText();
        assertTrue(spanned.getSpans(0, spanned.length(), ImageSpan.class).length > 0);

        // the anchor kicks a viewer: a system line
        server.notice("30001", "cmd=notifykick\ntype=1\nfuser<id|name>{\n5|Boss\n}\ntuser<id|name>{\n88|Ann\n}\n");
        assertTrue(awaitRow(list, "Ann 被 Boss 踢出房间") > mine);

        // another listener's line whose fans-club name (ext u1 dfn) is a plain "100% Rock"
        String ext = android.util.Base64.encodeToString("{\"u1\":{\"ff\":\"-1\",\"dff\":\"2\",\"dfn\":\"100% Rock\"}}"
                .getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        server.relay("30001", "<resp c=\"30001\" t=\"1\" f=\"88\" n=\"0_0_88_Ann\" ext=\"" + ext + "\">#|Good evening</resp>\r\n");
        int other = awaitRow(list, "Good evening");
        assertEquals("Ann [l2] Good evening ", row(list, other).toString());
        Spanned line = (Spanned) ((TextView) list.getAdapter().getView(other, null, list)
                .findViewById(R.id.tv_nickname)).getText();
        assertEquals(1, line.getSpans(0, line.length(), FFImageSpan.class).length);
    }

    /** Runs the main looper until a row of the list has text, for up to 5 s; its position. */
    private int awaitRow(ChatListView list, String text) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                if (row(list, p).toString().contains(text)) {
                    return p;
                }
            }
            idle(20);
        }
        throw new AssertionError("no row with " + text);
    }

    /**
     * A gift sent as the gift popup sends it (UserinfoXCMgrImpl to SendGiftHandle) is paid from the
     * stand-in's balance, which becomes the user's coins; one the balance can't pay is refused.
     */
    @Test
    public void aGiftIsPaidFromTheStandInBalanceAndOneTooDearIsRefused() throws Exception {
        final List<String> results = new ArrayList<String>();
        UserInfoXCObserver observer = new UserInfoXCObserver() {
            @Override
            public void onSendGiftResult(boolean ok, String coins, int code, String error, String type) {
                results.add(ok + "|" + coins + "|" + error + "|" + type);
            }
        };
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW, observer);
        try {
            View root = roomChat();
            ModMgr.getRoomMgr().requestGiftList(true);
            for (int i = 0; i < 250 && RoomData.getInstance().getGifInfo(6) == null; i++) {
                idle(20);
            }
            assertEquals("Rose", RoomData.getInstance().getGifInfo(6).getName());

            // (user, gift, count, source) as LiveGiftPopupWindow passes them: three roses of 10
            ModMgr.getUserinfoXCMgr().sendGift("88001", "6", "3", "0");
            for (int i = 0; i < 250 && results.size() < 1; i++) {
                idle(20);
            }
            assertEquals("true|70|null|gift", results.get(0));
            assertEquals("70", ModMgr.getUserinfoXCMgr().getCurrentUser().getCoin());

            // a car of 500
            ModMgr.getUserinfoXCMgr().sendGift("88001", "8", "1", "0");
            for (int i = 0; i < 250 && results.size() < 2; i++) {
                idle(20);
            }
            assertEquals("false||星币不足|gift", results.get(1));
            assertEquals("70", ModMgr.getUserinfoXCMgr().getCurrentUser().getCoin());
            assertEquals(70, stub.gifts.coins("9001"));

            // the room's chat tells of the roses, named from the gift list
            server.notifyGift("30001", 6, 3, "9001", "Road Runner", "88001", "Ann");
            ChatListView list = (ChatListView) root.findViewById(R.id.chat_list);
            assertTrue(row(list, awaitRow(list, "3个Rose")).toString().startsWith("Road Runner "));
        } finally {
            MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW, observer);
        }
    }

    /**
     * The room's gift button opens LiveGiftPopupWindow with the stand-in's gift list in its pages;
     * a rose tapped and sent goes through UserinfoXCMgrImpl.sendGift, the popup shows the balance
     * left, the feather it offers goes as a feather, and the room's gift notice puts the rose in
     * the chat.
     */
    @Test
    public void theGiftButtonsPopupSendsARoseAndAFeather() throws Exception {
        View root = roomChat();
        // the room's heartbeat, sent once the chat is joined, brings the feathers left
        for (int i = 0; i < 250 && !"2".equals(ModMgr.getUserinfoXCMgr().getCurrentUser().getFlowerCnt()); i++) {
            idle(20);
        }
        root.findViewById(R.id.btn_gift).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View page = window.getContentView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.gift_viewpager);
        for (int i = 0; i < 250 && (pager.getAdapter() == null || pager.getChildCount() == 0); i++) {
            idle(20);
        }
        assertEquals("礼物", ((TextView) ((ViewGroup) page.findViewById(R.id.gift_page_gift_type_tab))
                .getChildAt(0)).getText().toString());
        page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1280, 720);
        ViewGroup gifts = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // the feather first, then the list's gifts
        assertEquals("羽毛数量: 2", textOf(gifts.getChildAt(0)).toString());
        assertEquals("Rose10星币", textOf(gifts.getChildAt(1)).toString());
        gifts.getChildAt(1).performClick();
        page.findViewById(R.id.give_gift).performClick();
        TextView balance = (TextView) page.findViewById(R.id.gift_page_has);
        for (int i = 0; i < 250 && !balance.getText().toString().endsWith("90"); i++) {
            idle(20);
        }
        assertEquals("星币余额：90", balance.getText().toString());
        assertEquals(90, stub.gifts.coins("9001"));

        // the feather the popup offers first goes as a feather (SendPlumesHandle); the gift
        // row takes a tap half a second after the last
        idle(500);
        gifts.getChildAt(0).performClick();
        page.findViewById(R.id.give_gift).performClick();
        for (int i = 0; i < 250 && stub.gifts.plumes("9001") == 2; i++) {
            idle(20);
        }
        assertEquals(1, stub.gifts.plumes("9001"));
        idle(100);
        page.layout(0, 0, 1280, 720);
        assertEquals("羽毛数量: 1", textOf(gifts.getChildAt(0)).toString());

        server.notifyGift("30001", 6, 1, "9001", "Road Runner", "88001", "Ann");
        ChatListView list = (ChatListView) root.findViewById(R.id.chat_list);
        assertTrue(row(list, awaitRow(list, "1个Rose")).toString().startsWith("Road Runner "));
    }

    /**
     * The voice button records through Voice2TextMgrImpl and the speech stand-in (Android's
     * recogniser); the recognised text, sent from the voice window, is said in the room.
     */
    @Test
    public void aRecognisedSentenceIsSaidInTheRoom() throws Exception {
        View root = roomChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        recogniser.serviceInfo.packageName = "speech.example";
        recogniser.serviceInfo.name = "speech.example.Recogniser";
        shadowOf(live.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);

        root.findViewById(R.id.btn_voice).performClick();
        idle(100);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View page = window.getContentView();
        page.findViewById(R.id.btn_sure).performClick();  // 说完了
        idle(100);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<String>(java.util.Arrays.asList("大家晚上好")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle(100);
        assertEquals("大家晚上好", ((TextView) page.findViewById(R.id.et_voice_text)).getText().toString());
        page.findViewById(R.id.btn_sure).performClick();  // 发送
        assertTrue(!window.isShowing());
        ChatListView list = (ChatListView) root.findViewById(R.id.chat_list);
        awaitRow(list, "大家晚上好");
    }

    /**
     * The mic button opens AudioConnectionFragment, whose request (AudioLivePlayImpl.requestJoin)
     * waits at the stand-in; hanging up while it waits cancels it and closes the page.
     */
    @Test
    public void aMicRequestWaitsAtTheAnchorUntilCancelled() throws Exception {
        View root = roomChat();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        root.findViewById(R.id.btn_conn_mic).performClick();
        for (int i = 0; i < 250 && stub.mic.waiting("30001").isEmpty(); i++) {
            idle(20);
        }
        assertEquals(1, stub.mic.waiting("30001").size());
        assertTrue(stub.mic.waiting("30001").get(0).startsWith("9001/"));
        Fragment page = FragmentControl.getInstance().getTopFragment();
        assertTrue(page instanceof AudioConnectionFragment);
        assertEquals("正在请求语音连接...",
                ((TextView) page.getView().findViewById(R.id.tv_voice_hint)).getText().toString());

        page.getView().findViewById(R.id.ll_voice).performClick();
        for (int i = 0; i < 250 && FragmentControl.getInstance().getTopFragment() == page; i++) {
            idle(20);
        }
        assertTrue(stub.mic.waiting("30001").isEmpty());
        assertTrue(FragmentControl.getInstance().getTopFragment() != page);
    }
}
