/*
 * Each test starts a StubServer from the catalog file and points the JVM's http proxy properties
 * at its port. It registers every catalog song's length with Robolectric's MediaPlayer, then
 * launches the app's main activity. Tests open a main tab with page, read every visible text under
 * a view with texts, and open screens with tap. They then check either the texts on the screen on
 * top or what the play control is playing. Teardown clears the proxy properties and stops the
 * server, so no test sees another's server.
 */
package cn.zenrevik.ui.fragment;

import static cn.zenrevik.kwmusiccar.Start.find;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;
import cn.zenrevik.ui.fragment.tap.MusicLibPayFragment;
import cn.zenrevik.ui.fragment.tap.RadioFragment;
import cn.zenrevik.kwmusiccas.R;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online tabs and their list screens, from the app's start, against the stand-in server that
 * each test starts on 127.0.0.1 and reaches through the JVM's http proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class OnlineTabsTest {
    /**
     * Started anew for each test in setUp and stopped in tearDown.
     */
    private StubServer server;
    /**
     * The launched activity; Start.run is handed it after every action so the app's pending work
     * and requests can finish.
     */
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // Started on port 0; the port actually in use is read back with getPort for the proxy
        // setting.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        tellMediaPlayerTheSongs();
        // Set before the launch, so requests the app makes while starting already go to the stub
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Lets the launched app run (8000) so its start-up loading is done before a test acts.
        top = Start.run(Start.launch(launcher).get(), 8000);
    }

    /** Robolectric's MediaPlayer stands for the device: it is told how long each stand-in song lasts. */
    public static void tellMediaPlayerTheSongs() throws Exception {
        for (String line : Files.readAllLines(new File("stubs/server/catalog.txt").toPath())) {
            if (line.startsWith("song|")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://audio.music.example/song/"
                        + line.split("\\|")[1] + ".wav"), new ShadowMediaPlayer.MediaInfo(60000, 10));
            }
        }
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM do not route HTTP through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Shows a main page and lets its requests finish; returns the page's view. */
    private View page(int index, Class<?> type) throws Exception {
        // Selects the tab, runs the app for its requests, then searches the top fragment's child
        // fragments for the first one of the wanted type; an AssertionError means no such page was
        // created.
        ViewPager pager = top.findViewById(R.id.vp_content);
        pager.setCurrentItem(index);
        Start.run(top, 2000);
        for (Fragment f : ((Fragment) KwFragmentController.getInstance().getTopFragment()).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** The texts shown in the rows of the RecyclerViews under v. */
    private static List<String> texts(View v, List<String> out) {
        // A depth-first walk that collects every TextView whose own visibility is VISIBLE, in
        // child order; a parent's visibility is not checked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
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
        // Climbs from the matched text up to the view whose parent is the RecyclerView, that is
        // the row's item view, because the click goes to the row, not to the text inside it.
        View row = find(root, text);
        assertNotNull("no row " + text, row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Start.run(top, 2000);
    }

    private View topView() {
        return KwFragmentController.getInstance().getTopFragment().getView();
    }

    @Test
    public void recommendTabShowsItsSectionsAndOpensASongList() throws Exception {
        // The recommend tab must list the daily-recommend entry and at least one song list by
        // name.
        View recommend = page(MainFragment.PAGE_MUSIC_RECOMMENT, OnlineRecommendFragment.class);
        List<String> shown = texts(recommend, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("每日推荐") && shown.contains("Morning Drive"));

        View row = find(recommend, "Rainy Evening");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the play button fetches the list, then shows it
        row.findViewById(R.id.iv_play1).performClick();
        // The play button on the "Rainy Evening" row fetches that list, and its songs then show on
        // top.
        Start.run(top, 2000);
        assertTrue(texts(topView(), new ArrayList<String>()).contains("Neon Rain"));
        // Going back returns to the recommend tab, so the recommend view found earlier can be
        // tapped again.
        KwFragmentController.getInstance().back();
        Start.run(top, 800);

        // Tapping the row itself, not its play button, opens the list screen.
        tap(recommend, "Morning Drive");

        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof OnlineMusicFragment);
        List<String> songs = texts(topView(), new ArrayList<String>());
        assertTrue(songs.toString(), songs.contains("Sunrise Lane") && songs.contains("Glass River") && songs.contains("Paper Moon"));
    }

    @Test
    public void libraryTabOpensABillboardACategoryAndAnArtistCategory() throws Exception {
        // The library tab holds a billboard, a category and an artist category, each opened in
        // turn below with a back step between.
        View library = page(MainFragment.PAGE_MUSIC_LIB, LibRootFragment.class);
        List<String> shown = texts(library, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("New Songs") && shown.contains("Mood") && shown.contains("华语男"));

        tap(library, "New Songs");
        List<String> songs = texts(topView(), new ArrayList<String>());
        assertTrue(songs.toString(), songs.contains("Sunrise Lane") && songs.contains("Last Exit"));
        KwFragmentController.getInstance().back();
        Start.run(top, 500);

        tap(library, "Mood");
        // A category opens a second-level screen listing song lists, not songs.
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof CommonSecondOnlineFragment);
        List<String> lists = texts(topView(), new ArrayList<String>());
        assertTrue(lists.toString(), lists.contains("Morning Drive") && lists.contains("Rainy Evening"));
        KwFragmentController.getInstance().back();
        Start.run(top, 500);

        tap(library, "华语男");
        // An artist category opens the artist screen, which lists artists by name.
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof ArtistFragment);
        List<String> artists = texts(topView(), new ArrayList<String>());
        assertTrue(artists.toString(), artists.contains("Lina Park"));
    }

    @Test
    public void paidTabShowsBothTabsAndChargesAPaidSong() throws Exception {
        View paid = page(MainFragment.PAGE_MUSIC_PAYLIB, MusicLibPayFragment.class);
        List<String> shown = texts(paid, new ArrayList<String>());
        // Both tabs of the paid page are expected among the collected texts at once, two names
        // from each.
        assertTrue(shown.toString(), shown.contains("Morning Drive") && shown.contains("Long Highway")
                && shown.contains("Quiet Focus") && shown.contains("Story Hour"));

        tap(paid, "Morning Drive");
        List<String> songs = texts(topView(), new ArrayList<String>());
        assertTrue(songs.toString(), songs.contains("Sunrise Lane") && songs.contains("Paper Moon"));

        // a paid song goes through the charge check, which answers unpaid; a free one plays
        Object before = ModMgr.getPlayControl().getNowPlayingMusic();
        // Tapping the paid song must leave the same now-playing object in place, since the charge
        // check refuses it.
        tap(topView(), "Paper Moon");
        assertSame(before, ModMgr.getPlayControl().getNowPlayingMusic());
        tap(topView(), "Sunrise Lane");
        // The free song from the same list does start playing.
        assertEquals("Sunrise Lane", ModMgr.getPlayControl().getNowPlayingMusic().name);
    }

    @Test
    public void radioTabPlaysARadio() throws Exception {
        View radio = page(MainFragment.PAGE_RADIO, RadioFragment.class);
        List<String> shown = texts(radio, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Easy Drive Radio") && shown.contains("Night Talk"));

        // Tapping a radio starts its list: three songs, the first playing and the status PLAYING.
        tap(radio, "Easy Drive Radio");
        MusicList playing = ModMgr.getPlayControl().getNowPlayingMusicList();
        assertNotNull(playing);
        assertEquals(3, playing.size());
        assertEquals("Sunrise Lane", playing.get(0).name);
        assertSame(playing.get(0), ModMgr.getPlayControl().getNowPlayingMusic());
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }

    @Test
    public void dailyRecommendAndArtistPagesOpenAndPlayFromASong() throws Exception {
        View recommend = page(MainFragment.PAGE_MUSIC_RECOMMENT, OnlineRecommendFragment.class);
        // Opens the daily recommend list from its entry on the recommend tab.
        tap(recommend, "每日推荐");
        List<String> daily = texts(topView(), new ArrayList<String>());
        assertTrue(daily.toString(), daily.contains("Sunrise Lane") && daily.contains("Harbor Song"));

        // Tapping one song queues the whole five-song daily list and plays the tapped song.
        tap(topView(), "Slow Signal");
        MusicList playing = ModMgr.getPlayControl().getNowPlayingMusicList();
        assertEquals(5, playing.size());
        assertEquals("Slow Signal", ModMgr.getPlayControl().getNowPlayingMusic().name);
        KwFragmentController.getInstance().back();
        Start.run(top, 500);

        View library = page(MainFragment.PAGE_MUSIC_LIB, LibRootFragment.class);
        tap(library, "华语男");
        // From the artist category, tapping an artist opens the artist's result screen with its
        // songs.
        tap(topView(), "Lina Park");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof ArtistResultFragment);
        List<String> artist = texts(topView(), new ArrayList<String>());
        assertTrue(artist.toString(), artist.contains("Glass River") && artist.contains("First Light"));
        ViewPager tabs = topView().findViewById(R.id.vp_search_result_page);
        // Page 2 of the artist screen's pager, its third page, shows the artist's MVs once the app
        // has run.
        tabs.setCurrentItem(2);
        Start.run(top, 2000);
        List<String> mvs = texts(topView(), new ArrayList<String>());
        assertTrue(mvs.toString(), mvs.contains("First Light (live)"));
    }

    @Test
    public void libraryTitlesOpenAllBillboardsSongListCategoriesAndArtists() throws Exception {
        View library = page(MainFragment.PAGE_MUSIC_LIB, LibRootFragment.class);
        // Each pair is a section title on the library tab and a name its full screen must show.
        // The title view itself is clicked, not a row; the test then goes back before the next
        // pair.
        String[][] links = {{"Charts", "Rising Songs"}, {"Playlists", "Weekend"}, {"Artists", "Juno Reyes"}};
        for (String[] link : links) {
            find(library, link[0]).performClick();
            Start.run(top, 2000);
            List<String> shown = texts(topView(), new ArrayList<String>());
            assertTrue(link[0] + " " + shown, shown.contains(link[1]));
            KwFragmentController.getInstance().back();
            Start.run(top, 800);
        }
    }
}
