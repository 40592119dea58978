/*
 * Runs the search flow from the app's launcher start against a local StubServer that each test
 * starts and that the JVM reaches through its http proxy properties. A test opens the search page
 * with an empty history, types a key, and then reads or taps the rows of one result tab, fetching
 * that tab's page view through the pager's adapter. The tests cover blank and typed keys, the
 * outside SEARCH_MUSIC action, each result tab, MV playback, and the history's order, reuse,
 * clearing and ten-key limit. tearDown clears the proxy properties and stops the server.
 */
package cn.zenrevik.ui.fragment.search;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.kwplayer.core.BaseVideoPlayer;
import cn.zenrevik.service.kwplayer.core.SystemVideoPlayer;
import cn.zenrevik.ui.fragment.OnlineTabsTest;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.mv.MVFragment;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the app's start against the stand-in server that each test starts on 127.0.0.1 and
 * reaches through the JVM's http proxy setting: the search page, its results by kind, the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchTest {
    private static final String SEARCH_MUSIC = "cn.zenrevik.kwmusicauto.action.SEARCH_MUSIC";
    private StubServer server;
    private Activity top;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        OnlineTabsTest.tellMediaPlayerTheSongs();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private Intent intent(String action) {
        // Setting the package to the app's own makes the implicit intent resolve only within this
        // app.
        return new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the app to its main screen with no search history, and opens the search page. */
    private void openSearchPage() throws Exception {
        // History is cleared after the 8000 ms start, so each test begins with none whatever was
        // saved before.
        top = Start.run(Start.launch(intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get(), 8000);
        SearchHistoryUtils.clean();
        top.findViewById(R.id.iv_search).performClick();
        Start.run(top, 500);
    }

    /** Types the key on the search page and presses its search button. */
    private void search(String key) throws Exception {
        View page = KwFragmentController.getInstance().getTopFragment().getView();
        ((EditText) page.findViewById(R.id.et_search)).setText(key);
        page.findViewById(R.id.btn_search).performClick();
        // A 2500 ms run leaves time for the server round trip before results are read.
        Start.run(top, 2500);
    }

    /** Shows a tab of the result page; returns what its list shows. */
    private View tab(int index) throws Exception {
        ((ViewPager) topView().findViewById(R.id.vp_search_result)).setCurrentItem(index);
        Start.run(top, 500);
        Fragment result = (Fragment) KwFragmentController.getInstance().getTopFragment();
        ViewPager pager = result.getView().findViewById(R.id.vp_search_result);
        // ViewPager has no getter for a page, so the adapter's instantiateItem is asked for the
        // page at that index and its view is returned.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private View topView() {
        return KwFragmentController.getInstance().getTopFragment().getView();
    }

    private static List<String> texts(View v, List<String> out) {
        // Walks depth-first in child order and collects the text of each visible TextView that
        // still has a parent; only the TextView's own visibility is checked, not its ancestors'.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && v.getParent() != null) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps the list row that shows text and lets the app run. */
    private void tap(View root, String text) throws Exception {
        // Climbs from the matched view to the direct child of a RecyclerView, so the whole row is
        // clicked rather than its TextView.
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 2000);
    }

    private void back() throws Exception {
        // Goes back one page through the fragment controller, then runs the app for 500 ms.
        KwFragmentController.getInstance().back();
        Start.run(top, 500);
    }

    @Test
    public void searchButtonSearchesATypedKeyAndRefusesAnEmptyOne() throws Exception {
        openSearchPage();
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchFragment);

        // A key of only spaces is refused: the search page stays on top and the history stays
        // null, not an empty list.
        search("   ");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchFragment);
        assertNull(SearchHistoryUtils.getHistoryList());

        search("lina");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchResultFragment);
        // Tab 0 holds songs; "lina" must match Sunrise Lane and Wide Open but not Neon Rain, and
        // the whole text list is the failure message.
        List<String> songs = texts(tab(0), new ArrayList<String>());
        assertTrue(songs.toString(), songs.contains("Sunrise Lane") && songs.contains("Wide Open")
                && !songs.contains("Neon Rain"));
    }

    @Test
    public void outsideSearchActionOpensTheSearchPageAndAKeyedOneIsRefused() throws Exception {
        // a device's clock is past the click throttle's interval long before any app starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The SEARCH_MUSIC action with no extras brings up MainActivity with the search page
        // already on top.
        top = Start.run(Start.launch(intent(SEARCH_MUSIC)).get(), 8000);
        assertTrue(top instanceof MainActivity);
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchFragment);

        // extras are checked against the caller's key, which this build refuses
        Activity welcome = Start.launch(intent(SEARCH_MUSIC).putExtra("kuwo_key", "k").putExtra("keyword", "lina")).get();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void resultTabsPlayASongAndOpenAnArtistAlbumAndList() throws Exception {
        openSearchPage();
        search("lina");
        // Tabs are used by index, as the rows tapped in each show: 0 songs, 1 artists, 2 albums, 3
        // lists, 4 MVs.
        tap(tab(0), "Glass River");
        // Tapping a song row makes it the play control's now-playing music.
        assertEquals("Glass River", ModMgr.getPlayControl().getNowPlayingMusic().name);

        tap(tab(1), "Lina Park");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment);
        assertTrue(texts(topView(), new ArrayList<String>()).contains("Wide Open"));
        // Back returns from the artist page to the result tabs before the next tab is read.
        back();

        tap(tab(2), "First Light");
        assertTrue(texts(topView(), new ArrayList<String>()).contains("Sunrise Lane"));
        back();
        // The second back leaves the result page, so search finds the search page's field on top
        // again.
        back();

        search("drive");
        tap(tab(3), "Morning Drive");
        List<String> songs = texts(topView(), new ArrayList<String>());
        assertTrue(songs.toString(), songs.contains("Sunrise Lane") && songs.contains("Paper Moon"));
    }

    @Test
    public void anMvOfTheResultsPlaysOnTheMvScreen() throws Exception {
        // Only the MP4L stream of MV 1001 is registered, so the 6000 ms duration checked below
        // comes from this info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://mv.music.example/mv/1001_MP4L.mp4"),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        openSearchPage();
        search("lina");
        tap(tab(4), "First Light (live)");
        Start.run(top, 2000);
        // The MV screen counts as shown once an MVFragment sits in layout_mv_container of the top
        // page.
        assertTrue(KwFragmentController.getInstance().getTopFragment().getChildFragmentManager()
                .findFragmentById(R.id.layout_mv_container) instanceof MVFragment);
        // the platform player knows only the stand-in's stream registered above: it plays its 6 s
        SystemVideoPlayer video = MainService.getInstance().getVideoPlayer();
        assertEquals(BaseVideoPlayer.STATE_PLAYING, video.getPlayState());
        assertEquals(6000, video.getDuration());
    }

    @Test
    public void historyShowsEachKeyNewestFirstSearchesItAgainAndClears() throws Exception {
        openSearchPage();
        search("lina");
        // Going back to the search page between keys lets each search add its key to the history.
        back();
        search("drive");
        back();
        RecyclerView history = topView().findViewById(R.id.rv_search_history);
        // Newest first: drive was searched after lina, so it comes first.
        assertEquals(Arrays.asList("drive", "lina"), texts(history, new ArrayList<String>()));

        // Tapping a history row runs that key's search again; after back, lina is ahead of drive
        // and the list still has two entries, so a repeated key is moved rather than added twice.
        tap(history, "lina");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof SearchResultFragment);
        assertTrue(texts(tab(0), new ArrayList<String>()).contains("Sunrise Lane"));
        back();
        assertEquals(Arrays.asList("lina", "drive"), texts(history, new ArrayList<String>()));

        topView().findViewById(R.id.tv_clear_history).performClick();
        Start.run(top, 300);
        // Clearing empties both the shown list and the stored history, which then reads back as
        // null.
        assertEquals(0, history.getAdapter().getItemCount());
        assertNull(SearchHistoryUtils.getHistoryList());
    }

    @Test
    public void historyKeepsTenKeysNewestFirstWithoutRepeats() throws Exception {
        openSearchPage();
        // Twelve keys, key0 to key11, go straight into the search manager without using the page.
        for (int i = 0; i < 12; i++) {
            ModMgr.getSearchMgr().addHistory("key" + i);
        }
        ModMgr.getSearchMgr().addHistory("key5");
        ModMgr.getSearchMgr().addHistory(" ");

        // Trace: of the twelve only ten stay, key11 down to key2, since key0 and key1 drop out;
        // adding key5 again moves it to the front, still ten keys, and the blank " " is not
        // stored.
        assertEquals(Arrays.asList("key5", "key11", "key10", "key9", "key8", "key7", "key6", "key4", "key3", "key2"),
                SearchHistoryUtils.getHistoryList());
    }
}
