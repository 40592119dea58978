/*
 * Walks a user playlist through its whole life from the lists page: creating it (an empty name is
 * refused), renaming it, filling it from the local songs page, playing it, removing a song and
 * finally deleting it. Dialogs are found by their fragment tag on MainActivity's support fragment
 * manager, and their text fields and buttons are driven directly. Plays are recorded through
 * Screens.recordPlays and checked in Screens.playCalls, and tearDown restores them. A real empty
 * file backs one local song, so the test can check that removing the song from a playlist keeps
 * the file, while deleting it from the local list removes the file.
 */
package cn.zenrevik.ui.fragment.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.zenrevik.base.bean.LocalItem;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.MineAdapter;
import cn.zenrevik.ui.fragment.Screens;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlaylistsTest {

    @After
    public void tearDown() throws Exception {
        Screens.restorePlays();
    }

    /** The tile of the list with that name, or of the new-list entry for null. */
    private static int tile(RecyclerView tiles, String name) {
        // Returns the first matching adapter position: with null, the NEW_LIST tile; otherwise a
        // tile whose music list has that name, skipping tiles that have no list. With no match it
        // throws so the test fails naming the tile.
        MineAdapter adapter = (MineAdapter) tiles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MusicList list = adapter.getItem(i).getMusicList();
            if (name == null ? adapter.getItem(i).getLocalItem() == LocalItem.NEW_LIST
                    : list != null && name.equals(list.getName())) {
                return i;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static void typeName(String tag, String name) {
        // The dialog must already be showing; otherwise findFragmentByTag gives null and this
        // throws.
        EditText edit = MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag(tag)
                .getView().findViewById(R.id.edt_mine_list_add);
        edit.setText(name);
    }

    private static RecyclerView listsPage() {
        // Works only while the lists page is the top page; any other page makes the cast fail.
        return ((MineFragment) Screens.topPage()).getView().findViewById(R.id.rc_content);
    }

    @Test
    public void createRenameFillPlayEmptyAndDeleteAList() throws Exception {
        Activity top = Screens.start();
        Screens.recordPlays();
        IListMgr lm = ModMgr.getListMgr();
        // A real, empty file, so the later deletes can be checked with file.exists().
        File file = new File(top.getCacheDir(), "one.mp3");
        file.createNewFile();
        Music one = TestLists.song(0, "One", "A");
        one.filePath = file.getAbsolutePath();
        lm.addMusics("local.all", Arrays.asList(one, TestLists.song(2, "Two", "B")));

        // the user's lists page (the Mine tab's 我的歌单 once signed in): the new-list tile
        JumpUtils.jump(JumpUtils.PAGE_MY_MUSIC);
        Screens.idle();
        RecyclerView tiles = listsPage();
        Screens.tap(tiles, tile(tiles, null));
        // With an empty name the create dialog adds no user list, and it stays open, so the same
        // dialog takes the next name.
        typeName("TAG_CREATE_PALYLIST", "");
        Screens.tapDialogButton("TAG_CREATE_PALYLIST", R.id.button_positive);
        assertEquals(0, lm.getListsOfType(ListType.LIST_USER_CREATE).size());
        typeName("TAG_CREATE_PALYLIST", "Road");
        Screens.tapDialogButton("TAG_CREATE_PALYLIST", R.id.button_positive);
        assertNotNull(lm.getList("Road"));

        // rename: a taken name is refused, a free one taken
        RecyclerView.ViewHolder road = Screens.row(tiles, tile(tiles, "Road"));
        road.itemView.findViewById(R.id.ivEdit).performClick();
        Screens.idle();
        // The refused rename leaves the dialog open, which is why the same tag can be typed into
        // again on the next lines.
        typeName("TAG_RENAME_PLAYLIST", "我喜欢听");
        Screens.tapDialogButton("TAG_RENAME_PLAYLIST", R.id.button_positive);
        assertNotNull(lm.getList("Road"));
        typeName("TAG_RENAME_PLAYLIST", "Trip");
        Screens.tapDialogButton("TAG_RENAME_PLAYLIST", R.id.button_positive);
        assertNull(lm.getList("Road"));
        MusicList trip = lm.getList("Trip");

        // the local songs page: 添加到 → Trip adds the selected (all) songs
        Screens.tap(tiles, tile(tiles, "local.all"));
        LocalMusicFragment local = (LocalMusicFragment) Screens.topPage();
        View allPage = local.getChildFragmentManager().findFragmentById(R.id.framelayout).getView();
        RecentAndFavouritesTest.tapOperation(allPage, 2);
        RecyclerView choices = MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag("AddToDialog")
                .getView().findViewById(R.id.rc_content);
        // The chooser's rows are one place after the names from getListNames, so Trip's row is its
        // index there plus one.
        int row = lm.getListNames().indexOf("Trip") + 1;
        Screens.tap(choices, row);
        // Both selected local songs were added, giving Trip two songs.
        assertEquals(2, trip.size());
        assertEquals("已添加到Trip", ShadowToast.getTextOfLatestToast());

        // open Trip from its tile: a tap plays it from that song
        top.onBackPressed();
        Screens.idle();
        Screens.tap(tiles, tile(tiles, "Trip"));
        MineSubListFragment tripPage = (MineSubListFragment) Screens.topPage();
        RecyclerView songs = tripPage.getView().findViewById(R.id.rc_content);
        Screens.tap(songs, 1);
        assertSame(trip, Screens.playCalls.get(0)[1]);
        // A tap on row 1 of Trip plays the Trip list object itself, starting at position 1.
        assertEquals(1, Screens.playCalls.get(0)[2]);

        // a song's delete button takes it out of the list only
        Screens.row(songs, 0).itemView.findViewById(R.id.img_delete).performClick();
        Screens.idle();
        Screens.tapDialogButton("TAG_DELETE_MUSIC", R.id.button_positive);
        // Row 0 was "One"; removing it from Trip leaves only "Two", and the file behind "One" is
        // kept.
        assertEquals(1, trip.size());
        assertEquals("Two", trip.get(0).name);
        assertTrue(file.exists());

        // deleted from the local list, the song's file goes too (the box starts checked)
        top.onBackPressed();
        Screens.idle();
        Screens.tap(tiles, tile(tiles, "local.all"));
        allPage = ((LocalMusicFragment) Screens.topPage()).getChildFragmentManager()
                .findFragmentById(R.id.framelayout).getView();
        RecyclerView localSongs = allPage.findViewById(R.id.rc_content);
        // Row 0 of the local songs is the file-backed "One", so confirming the delete removes its
        // file and leaves one song in "local.all".
        Screens.row(localSongs, 0).itemView.findViewById(R.id.img_delete).performClick();
        Screens.idle();
        Screens.tapDialogButton("TAG_DELETE_MUSIC", R.id.button_positive);
        assertFalse(file.exists());
        assertEquals(1, lm.getList("local.all").size());

        // the list's delete button and its confirmation remove it
        top.onBackPressed();
        Screens.idle();
        // The Trip tile's own delete button opens the shared confirmation dialog, tagged "BASE
        // DIALOG".
        Screens.row(tiles, tile(tiles, "Trip")).itemView.findViewById(R.id.ivDelete).performClick();
        Screens.idle();
        Screens.tapDialogButton("BASE DIALOG", R.id.button_positive);
        assertNull(lm.getList("Trip"));
    }
}
