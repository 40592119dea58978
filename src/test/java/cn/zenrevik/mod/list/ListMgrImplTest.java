/*
 * Tests the list module through IListMgr against a fresh database per test: persistence across a
 * restart, name checks, the per-list size cap and the duplicate rule, and the recent list fed by
 * play-control messages. setUp calls TestLists.fresh and then startListMgr. tearDown puts
 * ListType's static defaultSize back to 20000 and releases the manager, because some tests shrink
 * that cap to 2.
 */
package cn.zenrevik.mod.list;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayControlObserver;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListMgrImplTest {
    /**
     * The manager made in setUp; released in tearDown.
     */
    private IListMgr lm;

    /** The list module as a fresh start of the app finds it: loaded from this test's database. */
    static IListMgr startListMgr() throws Exception {
        // Both the ListMgrImpl singleton and ModMgr's cached reference are cleared, so getListMgr
        // builds a new manager that reads the database again; clearing only one could hand back
        // the old lists held in memory.
        TestLists.set(ListMgrImpl.class, "instance", null);
        TestLists.set(ModMgr.class, "listMgr", null);
        IListMgr lm = ModMgr.getListMgr();
        // Runs what the new manager posted to the main looper before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        return lm;
    }

    @Before
    public void setUp() throws Exception {
        TestLists.fresh();
        lm = startListMgr();
    }

    @After
    public void tearDown() throws Exception {
        TestLists.set(ListType.class, "defaultSize", 20000);
        ((ListMgrImpl) lm).release();
    }

    @Test
    public void listsAndTheirSongsAreThereAfterARestart() throws Exception {
        assertNotNull(lm.insertList(ListType.LIST_USER_CREATE, "Road trip"));
        lm.addMusics("Road trip", Arrays.asList(TestLists.song(1, "One", "A"), TestLists.song(2, "Two", "B")));
        lm.addMusic(ListType.LIST_MY_FAVORITE.getKey(), TestLists.song(3, "Three", "C"));
        // Renamed before release, so the restart checks that the new name was stored and the old
        // one is gone.
        assertTrue(lm.renameList("Road trip", "Night drive"));
        ((ListMgrImpl) lm).release();

        IListMgr again = startListMgr();

        // A new object shows the lists came back from the database, not from memory.
        assertNotSame(lm, again);
        assertNull(again.getList("Road trip"));
        MusicList list = again.getList("Night drive");
        assertEquals(ListType.LIST_USER_CREATE, list.getType());
        assertEquals("One", list.get(0).name);
        assertEquals("Two", list.get(1).name);
        // The favourite was added under LIST_MY_FAVORITE.getKey() and is read back by the name
        // "我喜欢听", so that key is this name.
        assertEquals("Three", again.getList("我喜欢听").get(0).name);
        assertTrue(again.removeList("Night drive"));
        ((ListMgrImpl) again).release();
        // A third start shows that the removal was stored as well.
        assertFalse(startListMgr().existsList("Night drive"));
    }

    @Test
    public void listNamesAreCheckedAsNameErrorTypeSays() {
        lm.insertList(ListType.LIST_USER_CREATE, "Mine");
        // Blank text is EMPTY, 21 characters is TOO_LONG, a '/' is ILLEGAL_CHAR, and both a user
        // list and a system list name count as EXISTS_NAME.
        assertEquals(IListMgr.NameErrorType.EMPTY, lm.checkListName("  "));
        assertEquals(IListMgr.NameErrorType.TOO_LONG, lm.checkListName("123456789012345678901"));
        assertEquals(IListMgr.NameErrorType.ILLEGAL_CHAR, lm.checkListName("a/b"));
        assertEquals(IListMgr.NameErrorType.EXISTS_NAME, lm.checkListName("Mine"));
        assertEquals(IListMgr.NameErrorType.EXISTS_NAME, lm.checkListName("我喜欢听"));
        assertEquals(IListMgr.NameErrorType.OK, lm.checkListName("Yours"));
        // a taken or empty name is refused when creating and renaming; system lists stay
        assertNull(lm.insertList(ListType.LIST_USER_CREATE, "Mine"));
        assertNull(lm.insertList(ListType.LIST_USER_CREATE, ""));
        lm.insertList(ListType.LIST_USER_CREATE, "Other");
        assertFalse(lm.renameList("Other", "Mine"));
        assertFalse(lm.renameList("Other", ""));
        assertFalse(lm.renameList("我喜欢听", "Loved"));
        assertFalse(lm.removeList("最近播放"));
        // Returns the name unchanged while it is free and appends 1 once it is taken.
        assertEquals("新建列表", lm.getUniqueListName("新建列表"));
        lm.insertList(ListType.LIST_USER_CREATE, "新建列表");
        assertEquals("新建列表1", lm.getUniqueListName("新建列表"));
    }

    @Test
    public void aSongIsInAListOnceAndAFullListTakesNoMore() throws Exception {
        // defaultSize of 2 caps every list at two songs. addMusic returns 0 for the first song, 0
        // again for the same song, 1 for the second, -2 once the list is full and -1 for a list
        // that does not exist.
        TestLists.set(ListType.class, "defaultSize", 2);
        lm.insertList(ListType.LIST_USER_CREATE, "Two");
        assertEquals(0, lm.addMusic("Two", TestLists.song(1, "One", "A")));
        // the same song again (another entry of it) stays one entry
        assertEquals(0, lm.addMusic("Two", TestLists.song(1, "One", "A")));
        assertEquals(1, lm.getList("Two").size());
        assertEquals(1, lm.addMusic("Two", TestLists.song(2, "Two", "B")));
        assertEquals(-2, lm.addMusic("Two", TestLists.song(3, "Three", "C")));
        assertEquals(2, lm.getList("Two").size());
        assertEquals(-1, lm.addMusic("No such list", TestLists.song(4, "Four", "D")));
        // removing takes the equal song out, whichever entry is passed
        assertTrue(lm.removeMusic("Two", TestLists.song(1, "One", "A")));
        assertFalse(lm.removeMusic("Two", TestLists.song(1, "One", "A")));
        assertEquals("Two", lm.getList("Two").get(0).name);
    }

    /**
     * Calls IPlayControlObserver_RealPlay with music on each observer registered for
     * OBSERVER_PLAYCONTROL; the list manager is such an observer and fills the recent list from
     * it.
     */
    private static void realPlay(final Music music) {
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_RealPlay(music);
            }
        });
    }

    @Test
    public void eachSongThatPlaysGoesToTheTopOfTheRecentList() throws Exception {
        Music one = TestLists.song(1, "One", "A");
        // Plays One, Two, One and null: One moves back to the top instead of appearing twice, and
        // null adds nothing, leaving [One, Two].
        realPlay(one);
        realPlay(TestLists.song(2, "Two", "B"));
        realPlay(TestLists.song(1, "One", "A"));
        realPlay(null);
        MusicList recent = lm.getList("最近播放");
        assertEquals(2, recent.size());
        assertEquals("One", recent.get(0).name);
        assertEquals("Two", recent.get(1).name);

        // a full recent list lets its oldest song go
        TestLists.set(ListType.class, "defaultSize", 2);
        realPlay(TestLists.song(3, "Three", "C"));
        assertEquals(2, recent.size());
        assertEquals("Three", recent.get(0).name);
        assertEquals("One", recent.get(1).name);
    }
}
