/*
 * Checks the local music pages reached from the Mine tab's 本地音乐 tile: the all-songs page, the
 * artists grid and the folder grid, each leading to a list page of its own. Songs are put into or
 * taken out of the "local.all" list through the list manager, and the pages already on screen are
 * expected to follow: the empty-state layout shows while there are no songs and hides once some
 * arrive. Screens.recordPlays makes each tap that plays something show up in Screens.playCalls as
 * method name, list and position, which the first test checks. tearDown calls Screens.restorePlays
 * after every test.
 */
package cn.zenrevik.ui.fragment.mine;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.ui.fragment.LocalHomeFragment;
import cn.zenrevik.ui.fragment.Screens;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric on a 1280×720 dp landscape mdpi screen, so the app picks its resources
 * for that configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LocalMusicFragmentTest {

    /**
     * Gives the song a file path; the folder page groups songs by the folder in that path, so the
     * songs below fall into /sdcard/Music/a and /sdcard/Music/b.
     */
    private static Music local(long rid, String name, String artist, String path) {
        Music m = TestLists.song(rid, name, artist);
        m.filePath = path;
        return m;
    }

    /**
     * The fragment now placed in that container, which is the page the tab row currently shows.
     */
    private static Fragment shown(Fragment parent, int containerId) {
        return parent.getChildFragmentManager().findFragmentById(containerId);
    }

    @After
    public void tearDown() throws Exception {
        Screens.restorePlays();
    }

    @Test
    public void localSongsAllByArtistAndByFolderAndATapPlaysThatListFromThatSong() throws Exception {
        Activity top = Screens.start();
        Screens.recordPlays();
        // Kept so the test can check that a tap on the all-songs page plays this very list object.
        MusicList all = ModMgr.getListMgr().getList("local.all");

        // Mine tab → 本地音乐 → the local songs → the tabbed page, still empty
        Screens.tapMineTile(top, "本地音乐");
        LocalHomeFragment home = (LocalHomeFragment) Screens.topPage();
        // The first row of the local home opens the tabbed local songs page, which starts on the
        // all-songs page.
        Screens.tap((RecyclerView) home.getView().findViewById(R.id.rv_content), 0);
        LocalMusicFragment tabs = (LocalMusicFragment) Screens.topPage();
        LocalAllMusicFragment allPage = (LocalAllMusicFragment) shown(tabs, R.id.framelayout);
        View state = allPage.getView().findViewById(R.id.layout_state);
        assertEquals(View.VISIBLE, state.getVisibility());

        // songs arrive: the list shows them
        ModMgr.getListMgr().addMusics("local.all", Arrays.asList(
                local(1, "One", "Ann", "/sdcard/Music/a/one.mp3"),
                local(2, "Two", "Bob", "/sdcard/Music/b/two.mp3"),
                local(3, "Three", "Ann", "/sdcard/Music/a/three.mp3")));
        // Lets the list change reach the page before its views are checked.
        Screens.idle();
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("3", ((TextView) allPage.getView().findViewById(R.id.text_num)).getText().toString());
        RecyclerView songs = allPage.getView().findViewById(R.id.rc_content);
        assertEquals(3, songs.getAdapter().getItemCount());
        Screens.tap(songs, 1);
        // Each playCalls entry holds the method name, the list and the position; a tap on row 1
        // plays the whole local list starting at position 1.
        assertEquals("playMusicListAt", Screens.playCalls.get(0)[0]);
        assertSame(all, Screens.playCalls.get(0)[1]);
        assertEquals(1, Screens.playCalls.get(0)[2]);

        // 歌手: one entry per artist; Ann's songs play from her list
        RecyclerView tabsRow = tabs.getView().findViewById(R.id.recyclerview_operations);
        Screens.tap(tabsRow, 1);
        LocalArtistFragment artists = (LocalArtistFragment) shown(tabs, R.id.framelayout);
        RecyclerView artistGrid = artists.getView().findViewById(R.id.rc_content);
        // The artists Ann and Bob give two entries, and entry 0 is Ann with "One" and "Three".
        assertEquals(2, artistGrid.getAdapter().getItemCount());
        Screens.tap(artistGrid, 0);
        LocalArtistListFragment ann = (LocalArtistListFragment) Screens.topPage();
        RecyclerView annSongs = ann.getView().findViewById(R.id.rc_content);
        assertEquals(2, annSongs.getAdapter().getItemCount());
        Screens.tap(annSongs, 1);
        MusicList annList = (MusicList) Screens.playCalls.get(1)[1];
        assertEquals("Ann", annList.getName());
        // Ann's list holds One, then Three, so position 1 from the tap resolves to "Three".
        assertEquals("Three", annList.get((Integer) Screens.playCalls.get(1)[2]).name);

        // back, then 来源: one entry per folder
        top.onBackPressed();
        Screens.idle();
        assertTrue(Screens.topPage() instanceof LocalMusicFragment);
        Screens.tap(tabsRow, 2);
        LocalFromMusicFragment folders = (LocalFromMusicFragment) shown(tabs, R.id.framelayout);
        RecyclerView folderGrid = folders.getView().findViewById(R.id.rc_content);
        // one.mp3 and three.mp3 share folder a and two.mp3 is in folder b, so there are two
        // entries and entry 1 holds only "Two".
        assertEquals(2, folderGrid.getAdapter().getItemCount());
        Screens.tap(folderGrid, 1);
        LocalPathListFragment b = (LocalPathListFragment) Screens.topPage();
        RecyclerView bSongs = b.getView().findViewById(R.id.rc_content);
        assertEquals(1, bSongs.getAdapter().getItemCount());
        Screens.tap(bSongs, 0);
        assertEquals("Two", ((MusicList) Screens.playCalls.get(2)[1]).get(0).name);
    }

    @Test
    public void theArtistAndFolderPagesFollowSongsArrivingAndGoingWhileTheyShow() throws Exception {
        Activity top = Screens.start();
        Screens.tapMineTile(top, "本地音乐");
        LocalHomeFragment home = (LocalHomeFragment) Screens.topPage();
        Screens.tap((RecyclerView) home.getView().findViewById(R.id.rv_content), 0);
        LocalMusicFragment tabs = (LocalMusicFragment) Screens.topPage();
        RecyclerView tabsRow = tabs.getView().findViewById(R.id.recyclerview_operations);
        // The same objects are removed and added again later, so the removal matches what was
        // added.
        List<Music> songs = Arrays.asList(local(1, "One", "Ann", "/sdcard/Music/a/one.mp3"),
                local(2, "Two", "Bob", "/sdcard/Music/b/two.mp3"));

        // 歌手 opened before the songs are found: empty, then the artists
        Screens.tap(tabsRow, 1);
        // Opened before any song exists in "local.all", so the empty-state layout is expected to
        // be showing.
        View artists = shown(tabs, R.id.framelayout).getView();
        assertEquals(View.VISIBLE, artists.findViewById(R.id.layout_state).getVisibility());
        ModMgr.getListMgr().addMusics("local.all", songs);
        Screens.idle();
        assertEquals(View.GONE, artists.findViewById(R.id.layout_state).getVisibility());

        // 来源: the songs go, then come back
        Screens.tap(tabsRow, 2);
        View folders = shown(tabs, R.id.framelayout).getView();
        // Taking out both songs leaves "local.all" empty, so the folder page shows its empty state
        // again.
        ModMgr.getListMgr().removeMusics("local.all", songs);
        Screens.idle();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.layout_state).getVisibility());
        ModMgr.getListMgr().addMusics("local.all", songs);
        Screens.idle();
        assertEquals(View.GONE, folders.findViewById(R.id.layout_state).getVisibility());
    }
}
