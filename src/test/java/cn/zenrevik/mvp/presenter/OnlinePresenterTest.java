/*
 * Checks online paging, section filtering and failure codes as OnlinePresenter reports them, and
 * the paging of recent song lists through DbPresenter. setUp starts a StubServer from the catalog
 * file on a free port and points the JVM's http proxy at it; tearDown clears the proxy and stops
 * the server. request() runs one OnlineTask, idles the main looper and returns the one object the
 * view received. That object is an OnlineRootInfo on success or a boxed fail code.
 */
package cn.zenrevik.mvp.presenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.PageData;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.db.utils.RecentPlayDataBaseUtil;
import cn.zenrevik.mod.quku.DbOperateType;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.mvp.iview.IDbView;
import cn.zenrevik.mvp.iview.IOnlineView;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the online lists rest on, from OnlineTask's request through OnlineUrlUtils, the
 * stand-in server and ResultParser to what OnlinePresenter tells its view; and the recently opened
 * song lists that DbPresenter pages from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePresenterTest {
    private StubServer server;
    private final OnlinePresenter presenter = new OnlinePresenter();
    /**
     * Holds what the view was given: the success data or the boxed fail code. request() clears it
     * before each call and expects exactly one entry afterwards.
     */
    private final List<Object> results = new ArrayList<Object>();
    // presenters hold their views weakly: these fields keep them, as the app keeps its fragments
    private IOnlineView<OnlineRootInfo> view;
    private IDbView dbView;

    @Before
    public void setUp() throws Exception {
        // start(0) takes any free port, and that port number becomes http.proxyPort.
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        presenter.attachView(view = new IOnlineView<OnlineRootInfo>() {
            public void loading() {
            }

            public void success(OnlineRootInfo data) {
                results.add(data);
            }

            public void fail(int failCode) {
                results.add(failCode);
            }
        });
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Requests one page on this thread and returns what the view was told. */
    private Object request(long id, OnlineType type, int page, int count) {
        results.clear();
        OnlineTask.get(page, count, OnlineExtra.create(id, "", type), presenter, true, false);
        // The view is told through the main looper, so the looper is idled before results is read.
        ShadowLooper.idleMainLooper();
        // A second success or fail callback for the same request would break this check.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void pagesOfASongListEndAtItsTotal() {
        OnlineRootInfo first = (OnlineRootInfo) request(4001, OnlineType.LIBRARY_SUBLIST, 0, 2);
        assertEquals(2, first.getSection().getItems().size());
        // With two items per page, hasMoreData(1, 2) is true after page 0. Page 1 starts with
        // Paper Moon, and hasMoreData(2, 2) is then false.
        assertTrue(presenter.hasMoreData(1, 2));

        OnlineRootInfo last = (OnlineRootInfo) request(4001, OnlineType.LIBRARY_SUBLIST, 1, 2);
        assertEquals("Paper Moon", ((BaseQukuItem) last.getSection().getItems().get(0)).getName());
        assertFalse(presenter.hasMoreData(2, 2));
    }

    @Test
    public void sectionsAreKeptOrDroppedByTheirDigest() {
        // A count of 100 asks for all sections in a single page.
        OnlineRootInfo root = (OnlineRootInfo) request(148, OnlineType.LIBRARY_TEMPLATE_AREA, 0, 100);
        List<String> labels = new ArrayList<String>();
        for (BaseOnlineSection section : root.getSections()) {
            labels.add(section.getTitle());
        }
        // mdigest 5, "" and 43 stay; the section with mdigest 9 is dropped
        assertEquals("[Song lists for today, Albums and artists, Charts]", labels.toString());
    }

    @Test
    public void anEmptyPageAFailedRequestAndAMalformedAnswerAreReported() {
        // Page 5 of two-item pages lies past the list's end and is reported as fail code 3.
        assertEquals(3, request(4001, OnlineType.LIBRARY_SUBLIST, 5, 2));
        assertFalse(presenter.hasMoreData(6, 2));
        // A body cut off inside an attribute makes parse return null instead of throwing.
        assertNull(ResultParser.parse(OnlineType.LIBRARY_SUBLIST, "<root><section type=\"music\"><music rid=".getBytes()));
        // no answer at all
        server.stop();
        // Once the server is stopped, the request fails with code 4.
        assertEquals(4, request(4001, OnlineType.LIBRARY_SUBLIST, 0, 2));
    }

    /** Asks DbPresenter for a page of the recent song lists and waits for what its view is told. */
    private List<String> recentPage(int page, int pageSize) throws Exception {
        // Filled on the main looper through the view, and polled by the loop below.
        final List<PageData> pages = new ArrayList<PageData>();
        DbPresenter db = new DbPresenter();
        db.attachView(dbView = new IDbView() {
            public void loading() {
            }

            public void success(PageData pageData) {
                pages.add(pageData);
            }

            public void fail() {
            }
        });
        db.query(DbOperateType.RECENTLY_SONG_LIST_Q, page, pageSize);
        // Sleeps 20 ms and idles the main looper up to 100 times, about 2 s in all, until a page
        // arrives. If no page arrives, pages.get(0) throws.
        for (int i = 0; i < 100 && pages.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<String>();
        // A null items list is read as an empty page, so a page past the end gives an empty name
        // list.
        for (Object item : pages.get(0).items == null ? new ArrayList<Object>() : pages.get(0).items) {
            names.add(((BaseQukuItem) item).getName());
        }
        return names;
    }

    @Test
    public void openedSongListsAreRecordedOnceNewestFirstAndPaged() throws Exception {
        // 4001 is added twice. The expected pages show it once and first, so a list that is added
        // again moves to the front instead of appearing twice.
        for (String id : new String[] {"4001", "4002", "4003", "4001"}) {
            SongListInfo list = new SongListInfo();
            list.setId(id);
            list.setName("list " + id);
            RecentPlayDataBaseUtil.getInstance().addRecentItem(list);
        }
        // an album is kept apart from the song lists
        RecentPlayDataBaseUtil.getInstance().addRecentItem(new AlbumInfo());

        // Newest first gives 4001, 4003, 4002. Page 0 of size 2 takes the first two, page 1 takes
        // the third, and page 2 is empty.
        assertEquals("[list 4001, list 4003]", recentPage(0, 2).toString());
        assertEquals("[list 4002]", recentPage(1, 2).toString());
        assertEquals("[]", recentPage(2, 2).toString());
    }
}
