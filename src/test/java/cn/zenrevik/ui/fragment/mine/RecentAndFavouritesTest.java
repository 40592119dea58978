/*
 * Drives the app's recent-plays and favourites pages by taps on a 1280×720 landscape screen, then
 * checks what the pages show and what the list manager stores. realPlay feeds songs to the
 * play-control observers in the way the player does. tapOperation finds an operation in a page's
 * operation row by its type and taps it. Each test calls Screens.recordPlays after starting the
 * app, and tearDown calls Screens.restorePlays after each test.
 */
package cn.zenrevik.ui.fragment.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.ui.adapter.LocalMusicAdapter;
import cn.zenrevik.ui.adapter.OperationAdapter;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RecentAndFavouritesTest {

    /** The player tells its observers that the song really plays. */
    static void realPlay(final Music music) {
        // The Caller casts its ob to IPlayControlObserver, so this relies on MessageManager giving
        // it only observers registered under OBSERVER_PLAYCONTROL; the first test expects these
        // calls alone to fill the recent list.
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_RealPlay(music);
            }
        });
    }

    /** Taps the operation of that type in the page's operation row. */
    static void tapOperation(View page, int type) throws Exception {
        RecyclerView ops = page.findViewById(R.id.recyclerview_operations);
        OperationAdapter adapter = (OperationAdapter) ops.getAdapter();
        // Scans adapter positions in order and taps only the first operation whose type matches; a
        // page with no such type fails the test with an AssertionError that names the type.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getOperation(i).getType() == type) {
                Screens.tap(ops, i);
                return;
            }
        }
        throw new AssertionError("no operation " + type);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test and pairs with the Screens.recordPlays call that each test makes
        // after starting the app.
        Screens.restorePlays();
    }

    @Test
    public void playedSongsShowNewestFirstOnTheRecentPageWhichClears() throws Exception {
        Activity top = Screens.start();
        Screens.recordPlays();
        // One is played before Two, so newest-first order puts Two at row 0 and One at row 1.
        realPlay(TestLists.song(1, "One", "A"));
        realPlay(TestLists.song(2, "Two", "B"));

        Screens.tapMineTile(top, "最近播放");
        RecentMusicFragment recent = (RecentMusicFragment) Screens.topPage();
        View page = recent.getView();
        // Rows are read from the adapter rather than from laid-out views, so the count and order
        // do not depend on how many rows fit on screen.
        LocalMusicAdapter rows = (LocalMusicAdapter) ((RecyclerView) page.findViewById(R.id.rc_content)).getAdapter();
        assertEquals(2, rows.getItemCount());
        assertEquals("Two", rows.getMusic(0).name);
        assertEquals("One", rows.getMusic(1).name);

        // every row starts selected: 删除 and its confirmation clear the list
        tapOperation(page, 4);
        Screens.tapDialogButton("TAG_DELETE_MUSIC", R.id.button_positive);
        // The tile's label is also the list's name in the list manager, so the stored list is
        // checked empty, not just the page; layout_state is expected to show once no rows remain.
        assertEquals(0, ModMgr.getListMgr().getList("最近播放").size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_state).getVisibility());
    }

    @Test
    public void likeFavouritesAndUnfavouritesAndTheFavouritesPageShowsTheSongs() throws Exception {
        Activity top = Screens.start();
        Screens.recordPlays();
        // This MusicList object is kept and read again after the taps, so the test relies on the
        // manager changing this same object rather than replacing it.
        MusicList favourites = ModMgr.getListMgr().getList(ListType.LIST_MY_FAVORITE.getKey());
        ModMgr.getListMgr().insertList(ListType.LIST_USER_CREATE, "Drive");
        // Drive holds only song 7, so the favourites list is expected to go from empty to exactly
        // one entry.
        ModMgr.getListMgr().addMusic("Drive", TestLists.song(7, "Seven", "S"));

        // a list's 喜欢 operation favourites its selected songs
        FragmentJumpUtils.openMusicList(ModMgr.getListMgr().getList("Drive"));
        Screens.idle();
        View listPage = Screens.topPage().getView();
        tapOperation(listPage, 5);
        assertEquals(1, favourites.size());

        // Back leaves the Drive page so that the favourites tile can be tapped on the main screen;
        // its label comes from the string resource, not a literal.
        top.onBackPressed();
        Screens.idle();
        Screens.tapMineTile(top, top.getString(R.string.my_favorite_txt));
        ILikeMusicFragment liked = (ILikeMusicFragment) Screens.topPage();
        View page = liked.getView();
        LocalMusicAdapter rows = (LocalMusicAdapter) ((RecyclerView) page.findViewById(R.id.rc_content)).getAdapter();
        assertEquals("Seven", rows.getMusic(0).name);

        // the same song as another entry (the player's copy after a restart) counts as liked:
        // toggleLoveMusic, what the now-playing and lyric like buttons call, takes it out again
        Music again = TestLists.song(7, "Seven", "S");
        assertTrue(MusicListUtils.isLovedMusic(again));
        MusicListUtils.toggleLoveMusic(again);
        Screens.idle();
        assertEquals(0, favourites.size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_state).getVisibility());
    }
}
