/*
 * Launches the app with the stub server behind the http proxy and searches for "a". For the song
 * tab and then the artist tab it clears the rows from the first search load and sets a small page
 * size. It loads page 0, then asks for the next page while the tab reports more. The collected
 * names must number the expected total and hold no repeats.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;
import example.music.server.StubServer;

import com.chad.library.adapter.base.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;

/**
 * Search results load page by page as the list reaches its end, against the stand-in server that
 * the test starts on 127.0.0.1: every hit shows once, in the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchPagingTest {
    /**
     * Started before each test and stopped after it, with the proxy properties set and cleared
     * around it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void songAndArtistResultsPageWithoutRepeatedRows() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity top = Start.run(Start.launch(launcher).get(), 8000);
        // "a" is in every song's artist or album and in three artists' names
        JumpUtils.jumpToSearchResult("a", null);
        Start.run(top, 2500);
        Fragment result = (Fragment) KwFragmentController.getInstance().getTopFragment();
        // With 5 songs a page, 15 songs take three pages; with 2 artists a page, 3 artists take
        // two pages (2, then 1). The loop stops after at most nine more loads even if hasMore
        // never turns false.
        int[] pageSizes = {5, 2};
        Class<?>[] tabs = {OnlineMusicFragment.class, OnlineArtistFragment.class};
        int[] totals = {15, 3};
        for (int t = 0; t < tabs.length; t++) {
            BaseOnlineFragment tab = null;
            for (Fragment f : result.getChildFragmentManager().getFragments()) {
                if (tabs[t].isInstance(f)) {
                    tab = (BaseOnlineFragment) f;
                }
            }
            BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) tab.getView().findViewById(R.id.rv_content)).getAdapter();
            // Clears the rows from the first search load, so only pages loaded here are counted.
            adapter.setNewData(new ArrayList());
            tab.setCount(pageSizes[t]);
            // Page 0 loads afresh; each load(false) that follows appends the next page.
            tab.load(0);
            Start.run(top, 1000);
            for (int pages = 1; tab.hasMore() && pages < 10; pages++) {
                tab.load(false);
                Start.run(top, 1000);
            }
            List<String> names = new ArrayList<String>();
            for (Object item : adapter.getData()) {
                names.add(((BaseQukuItem) item).getName());
            }
            assertEquals(names.toString(), totals[t], names.size());
            // A set the same size as the list means no name appears twice.
            assertEquals(names.toString(), totals[t], new HashSet<String>(names).size());
        }
    }
}
