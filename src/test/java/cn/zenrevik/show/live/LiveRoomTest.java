/*
 * Walks the live show from the launched app through the live home, rooms, anchor pages, the person
 * centre and search. It checks the text the views show and the stream addresses the media player
 * is given. setUp starts the server, records every data source and every player that Robolectric's
 * MediaPlayer creates, launches the app and calls Steps.onWifi. Each test then calls openHome,
 * which sets live. tearDown forces a logout, closes live and blanks the saved guest session so the
 * next test enters as a new guest. rows and texts read list contents by binding holders and
 * collecting the visible text depth first.
 */
package cn.zenrevik.show.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.ui.fragment.Steps;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.fragment.AnchorUserInfoFragment;
import cn.zenrevik.show.ui.home.fragment.BigPhotoFragment;
import cn.zenrevik.show.ui.home.fragment.AudioLiveMainFragment;
import cn.zenrevik.show.ui.home.fragment.PersonCenterFragment;
import cn.zenrevik.show.ui.home.fragment.ShowSearchFragment;
import cn.zenrevik.show.ui.web.XCWebFragment;
import cn.zenrevik.show.ui.room.fragment.AudioLivePlayFragment;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live show from the app's start against the stand-in server (its ShowEndpoints and the
 * catalog's liveroom lines), started by each test on 127.0.0.1 and reached through the http proxy
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveRoomTest {
    private StubServer server;
    /**
     * The launched app activity from which the live home is opened.
     */
    private Activity car;
    /**
     * Set by openHome. tearDown runs and closes it, and each test here calls openHome first.
     */
    private MainActivity live;
    /** The addresses Robolectric's MediaPlayer was given, in order. */
    private final List<String> played = Collections.synchronizedList(new ArrayList<String>());
    /** Robolectric's MediaPlayers the app made, in order. */
    private final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The provider is asked for each data source a player is given, so this is where addresses
        // are recorded. Each source gets a 60000 ms duration and a 10 ms preparation delay, so
        // prepare succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    // The address string is read from DataSource's private dataSource field by
                    // reflection; a missing field fails the test as an AssertionError.
                    Field address = DataSource.class.getDeclaredField("dataSource");
                    address.setAccessible(true);
                    played.add((String) address.get(source));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                return new ShadowMediaPlayer.MediaInfo(60000, 10);
            }
        });
        // Keeps each ShadowMediaPlayer in creation order, so a test can find the one playing a
        // given address.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Start.run gets 8000 here, the longest wait in this class, for the app's first start.
        car = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
        Steps.onWifi();
    }

    /** The live home, as the radio tab's live list title opens it. */
    private void openHome() throws Exception {
        live = (MainActivity) Steps.openLiveHome(car);
    }

    @After
    public void tearDown() throws Exception {
        // signs out as a new process would start: the show keeps no session of this test's server
        ModMgr.getUserInfoMgr().logoutForced();
        // Lets the forced logout settle on live before Steps.close.
        Start.run(live, 1000);
        Steps.close(live);
        // Blanking guest_sid, guest_uid and guest_enterroom_time stops the next test from reusing
        // this test's guest id and entry time.
        ConfMgr.setStringValue("", "guest_sid", "", false);
        ConfMgr.setStringValue("", "guest_uid", "", false);
        ConfMgr.setStringValue("", "guest_enterroom_time", "", false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The anchor names shown in the home's room list. */
    private List<String> rooms() {
        return rows((RecyclerView) live.findViewById(R.id.rv_content));
    }

    /** The texts of each row of a list, bound as the list binds them. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Creates and binds a new holder for each position, using that position's view type.
            // Rows that are not attached are read as well.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // Each row becomes the toString of its texts, for example [120, Ann, chat], in
            // depth-first view order.
            names.add(texts(holder.itemView, new ArrayList<String>()).toString());
        }
        return names;
    }

    private static List<String> texts(View v, List<String> out) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // still counts. Buttons and EditTexts are TextViews and count as well.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Lets the list come to rest after a swipe, as a finger's scroll ends. */
    private void swipeToEnd(RecyclerView list) throws Exception {
        // setScrollState is private, so it is called by reflection. This gives scroll listeners a
        // change to dragging and then back to idle.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        // Jumps to the last item before the state returns to idle, so the idle change happens with
        // the list at its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Start.run(live, 200);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        // The 2000 gives any next-page request time to answer and bind.
        Start.run(live, 2000);
    }

    private String lastPlayed() {
        // Returns an empty string when nothing has played yet, so the startsWith checks fail with
        // their message instead of throwing.
        return played.isEmpty() ? "" : played.get(played.size() - 1);
    }

    @Test
    public void homeListsTheRoomsOfEachCategoryLoadsMorePagesPlaysTheFirstAndListsTheFollowedRooms() throws Exception {
        // The follow tab checked at the end lists the signed-in user's followed rooms.
        UserInfoHelper.login("driver01", "road2024");
        Start.run(car, 2000);
        openHome();
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLiveMainFragment);
        // the hot list's first page (four rooms), the Radio tab's two rooms at its top once each, as
        // that tab handed them on; its first room plays at once
        assertEquals("[[120, Ann, chat], [95, Bo, music], [music, 60, Cai, Old songs], "
                + "[fun, 41, Dee, Jokes on the road]]", rooms().toString());
        // Only the address up to tm= is compared; the rest is not checked.
        assertTrue(lastPlayed(), lastPlayed().startsWith("http://live-stream.example/live/30001?opstr=listen&tm="));
        assertTrue(ModMgr.getLivePlay().isPlaying());

        // back on the hot tab after the music tab, the end of its kept list loads the hot list again
        ViewGroup tabs = live.findViewById(R.id.tab_ll);
        // Tab children are indexed as follow 0, hot 1 and music 2, as the clicks in this test use
        // them.
        tabs.getChildAt(2).performClick();
        Start.run(live, 2000);
        tabs.getChildAt(1).performClick();
        Start.run(live, 2000);
        // The first swipe after coming back reloads the hot list, so the same four rooms show and
        // no fifth room appears.
        swipeToEnd((RecyclerView) live.findViewById(R.id.rv_content));
        assertEquals("[[120, Ann, chat], [95, Bo, music], [music, 60, Cai, Old songs], "
                + "[fun, 41, Dee, Jokes on the road]]", rooms().toString());

        // at the end of the list the next page comes after it
        swipeToEnd((RecyclerView) live.findViewById(R.id.rv_content));
        assertEquals(5, rooms().size());
        assertEquals("[voice, 30, Eli, Story hour]", rooms().get(4));

        // the music tab lists that category's rooms
        tabs.getChildAt(2).performClick();
        Start.run(live, 2000);
        assertEquals("[[music, 95, Bo, Guitar at home], [music, 60, Cai, Old songs]]", rooms().toString());

        // the follow tab lists the followed rooms on air (the catalog's 30003 and 30006, which is off air)
        tabs.getChildAt(0).performClick();
        Start.run(live, 2000);
        assertEquals("[[music, 60, Cai, Old songs]]", rooms().toString());
    }

    @Test
    public void aRoomOfTheListIsEnteredAsGuestPlaysItsStreamAndStopsOnLeaving() throws Exception {
        openHome();
        RecyclerView list = live.findViewById(R.id.rv_content);
        // getChildAt reads attached rows, so index 1 is the second row on screen: Bo's room 30002.
        list.getChildAt(1).performClick();
        Start.run(live, 3000);

        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLivePlayFragment);
        // The guest id the room was entered with; the stream address must carry it as uid next to
        // roomid.
        String guest = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        assertEquals("30002", ModMgr.getRoomMgr().getCurrentRoomInfo().getRoomId());
        assertTrue(lastPlayed(), lastPlayed().startsWith("http://live-stream.example/live/30002?opstr=listen&tm="));
        assertTrue(lastPlayed(), lastPlayed().contains("&uid=" + guest + "&roomid=30002&Md5="));
        assertTrue(ModMgr.getLivePlay().isPlaying());
        // Keeps the last created player whose source matches the room's stream, so the test can
        // check later that leaving stops that player.
        ShadowMediaPlayer room = null;
        for (ShadowMediaPlayer p : players) {
            if (DataSource.toDataSource(lastPlayed()).equals(p.getDataSource())) {
                room = p;
            }
        }
        // the anchor's card, the room's topic and its listeners (the catalog's and this guest)
        List<String> shown = texts(live.findViewById(R.id.chat_root).getRootView(), new ArrayList<String>());
        // containsAll ignores order and extra texts, so these three only have to appear somewhere
        // in the window.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Bo", "# Guitar at home #", "96")));

        // leaving the room stops its stream; the home plays its first room again
        live.onBackPressed();
        Start.run(live, 2000);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLiveMainFragment);
        assertFalse(room.isReallyPlaying());
        // After leaving the room, the newest recorded address is room 30001's again.
        assertTrue(lastPlayed(), lastPlayed().startsWith("http://live-stream.example/live/30001?"));

        // a room the server does not know is refused with its reason
        Singer gone = new Singer();
        gone.setId(39999L);
        // updateSinger enters a room by id without going through the list; the catalog has no room
        // for 39999.
        live.updateSinger(gone);
        Start.run(live, 2000);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        // The dialog's visible texts must include the reason the server gave.
        assertTrue(texts(refused.getWindow().getDecorView(), new ArrayList<String>()).contains("no such room"));
    }

    @Test
    public void theSignedInListenerFollowsAndUnfollowsTheAnchorWithItsFollowerCount() throws Exception {
        UserInfoHelper.login("driver01", "road2024");
        Start.run(car, 2000);
        openHome();
        ((RecyclerView) live.findViewById(R.id.rv_content)).getChildAt(1).performClick();
        Start.run(live, 3000);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLivePlayFragment);
        Button follow = live.findViewById(R.id.btn_user_fans_status);
        TextView fans = live.findViewById(R.id.tv_user_fans_count_tv);
        // The labels are compared as they stand. The follower count starts at 0 and follows each
        // click.
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("粉丝:0", fans.getText().toString());

        follow.performClick();
        Start.run(live, 2000);
        assertEquals("取消关注", follow.getText().toString());
        assertEquals("粉丝:1", fans.getText().toString());

        // The second click undoes the first, so the label and the count return to their starting
        // values.
        follow.performClick();
        Start.run(live, 2000);
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("粉丝:0", fans.getText().toString());
    }

    @Test
    public void theAnchorsPictureOpensItsInfoAndPhotos() throws Exception {
        openHome();
        ((RecyclerView) live.findViewById(R.id.rv_content)).getChildAt(1).performClick();
        Start.run(live, 3000);
        live.findViewById(R.id.user_img).performClick();
        Start.run(live, 2000);

        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AnchorUserInfoFragment);
        View page = FragmentControl.getInstance().getTopFragment().getView();
        // Each info row is read as a label and value pair, in the adapter's order.
        assertEquals("[[昵称, Bo], [房间号, 30002], [用户ID, 88002], [性别, 女], [星座, Cancer], [体重, 保密], [身高, 165], [三围, 保密|保密|保密]]",
                rows((RecyclerView) page.findViewById(R.id.rv_content_info)).toString());
        // After this click, rv_content_picture must be shown.
        page.findViewById(R.id.tv_title_right).performClick();
        Start.run(live, 500);
        assertTrue(page.findViewById(R.id.rv_content_picture).isShown());
        RecyclerView photos = page.findViewById(R.id.photo_viewpager).findViewById(R.id.anchor_photo_recycleview);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Measuring and laying out the list in a 1000 by 400 box gives it attached children, which
        // getChildAt needs before a photo can be clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 400);
        photos.getChildAt(1).performClick();
        Start.run(live, 1000);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof BigPhotoFragment);
        ViewPager big = FragmentControl.getInstance().getTopFragment().getView().findViewById(R.id.vp_bigphoto);
        assertEquals(2, big.getAdapter().getCount());
        // Tapping the second photo opens the big viewer on index 1 of the same two photos.
        assertEquals(1, big.getCurrentItem());
    }

    @Test
    public void thePersonCentreShowsTheSignedInUserAndOpensTheRechargePage() throws Exception {
        UserInfoHelper.login("driver01", "road2024");
        Start.run(car, 2000);
        openHome();
        live.findViewById(R.id.user_center).performClick();
        Start.run(live, 1000);

        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof PersonCenterFragment);
        View page = FragmentControl.getInstance().getTopFragment().getView();
        // The name and coin balance belong to the signed-in account, and the login button is
        // hidden.
        assertEquals("Road Runner", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals("100", ((TextView) page.findViewById(R.id.tv_my_coin_value)).getText().toString());
        assertFalse(page.findViewById(R.id.login).isShown());

        page.findViewById(R.id.tv_top_up_coin).performClick();
        Start.run(live, 1000);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof XCWebFragment);
        WebView web = FragmentControl.getInstance().getTopFragment().getView().findViewById(R.id.webView);
        // Only the part of the recharge address up to websid= is compared, and it must carry
        // userid 9001.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith("https://live-web.example/KuwoLive_Mobile/jsp/paycenter/carPay.jsp?userid=9001&websid="));
    }

    @Test
    public void searchFindsAnchorsByName() throws Exception {
        openHome();
        live.findViewById(R.id.tv_icon_search).performClick();
        Start.run(live, 1000);
        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof ShowSearchFragment);
        View page = FragmentControl.getInstance().getTopFragment().getView();
        // before a search the page recommends the rooms on air, most listened first
        ListView recommended = page.findViewById(R.id.search_recommend_list);
        assertTrue(recommended.isShown());
        // Five rooms are recommended, and the first row holds Ann.
        assertEquals(5, recommended.getAdapter().getCount());
        assertTrue(texts(recommended.getAdapter().getView(0, null, recommended), new ArrayList<String>()).contains("Ann"));
        EditText input = page.findViewById(R.id.search_bar_et);
        input.setText("ca");
        // The search runs on the IME search action, not on the text change.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.run(live, 2000);

        // a result shows its followers: Cai has one
        ListView results = page.findViewById(R.id.search_result_list_music);
        assertTrue(results.isShown());
        assertEquals(1, results.getAdapter().getCount());
        List<String> row = texts(results.getAdapter().getView(0, null, results), new ArrayList<String>());
        // Only Cai matches "ca", and its row shows the follower label with a count of 1.
        assertTrue(row.toString(), row.contains("Cai") && row.contains("粉丝数:1"));
    }

    @Test
    public void typingSuggestsAnchorNamesAndTheSearchesAreKeptInTheHistory() throws Exception {
        openHome();
        live.findViewById(R.id.tv_icon_search).performClick();
        Start.run(live, 1000);
        View page = FragmentControl.getInstance().getTopFragment().getView();
        EditText input = page.findViewById(R.id.search_bar_et);
        // the anchors' nicknames with an "i" (ten of the catalog's), the typed part marked
        input.setText("i");
        Start.run(live, 1000);
        ListView suggested = page.findViewById(R.id.recyclerView_association);
        assertTrue(suggested.isShown());
        assertEquals(10, suggested.getAdapter().getCount());
        // The first suggestion's only visible text is Cai.
        assertEquals("[Cai]", texts(suggested.getAdapter().getView(0, null, suggested), new ArrayList<String>()).toString());

        input.setText("bo");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Start.run(live, 2000);
        // Leaving through iv_back and opening search again checks that the history outlives the
        // page.
        page.findViewById(R.id.iv_back).performClick();
        Start.run(live, 500);
        // the search page opened again lists the last search
        live.findViewById(R.id.tv_icon_search).performClick();
        Start.run(live, 1000);
        page = FragmentControl.getInstance().getTopFragment().getView();
        assertTrue(page.findViewById(R.id.labels).isShown());
        // The labels hold exactly the one search that was made.
        assertEquals("[bo]", texts(page.findViewById(R.id.labels), new ArrayList<String>()).toString());
    }

    @Test
    public void aRoomWhoseAnchorHasStoppedShowsTheRecommendedRooms() throws Exception {
        openHome();
        Singer stopped = new Singer();
        // 30006 is the followed room that is off air; entering it still opens the play page.
        stopped.setId(30006L);
        live.updateSinger(stopped);
        Start.run(live, 3000);

        assertTrue(FragmentControl.getInstance().getTopFragment() instanceof AudioLivePlayFragment);
        // The recommendations appear as a PopupWindow, read from the latest popup Robolectric
        // recorded.
        PopupWindow recommended = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(recommended.isShowing());
        // four of the five rooms on air
        RecyclerView rooms = recommended.getContentView().findViewById(R.id.grid_view);
        assertEquals(4, rooms.getAdapter().getItemCount());
        // The rooms offered are not fixed, so the first row only has to name one of the five
        // anchors on air.
        assertTrue(rows(rooms).toString(), rows(rooms).get(0).matches("\\[.*(Ann|Bo|Cai|Dee|Eli).*\\]"));
    }
}
