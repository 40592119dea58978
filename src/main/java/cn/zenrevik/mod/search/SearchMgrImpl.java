/*
 * Keeps the hot search keywords and starts searches. init first loads the keywords saved in the
 * settings as one newline-joined string, then fetches fresh ones on a network thread; a successful
 * fetch replaces the list and saves it again, so a later start without network still shows the
 * last fetched words. search opens the result page only for a non-blank keyword, and addHistory
 * hands the keyword to SearchHistoryUtils. getHotWords returns a copy, so callers can't change the
 * shared list.
 */
package cn.zenrevik.mod.search;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.ResultParser;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search module: keeps the search history (SearchHistoryUtils) and the hot keywords, which are
 * fetched from the hot-tag list at start and kept in the settings for offline starts.
 */
public class SearchMgrImpl implements ISearchMgr {
    private static final String CONF_SECTION = "search";
    private static final String CONF_HOTWORDS = "hot_words";

    /**
     * Always replaced whole, never changed in place, and volatile, so a list set by the network
     * thread is seen by readers on other threads without locking.
     */
    private volatile List hotWords = new ArrayList();

    @Override
    public void init() {
        String saved = ConfMgr.getStringValue(CONF_SECTION, CONF_HOTWORDS, "");
        if (!TextUtils.isEmpty(saved)) {
            // Copied into an ArrayList because Arrays.asList gives a fixed-size list; "a\nb" gives
            // [a, b].
            hotWords = new ArrayList(Arrays.asList(saved.split("\n")));
        }
        // Run on a network thread because the HTTP get below blocks the caller until it answers.
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                fetchHotWords();
            }
        });
    }

    @Override
    public void release() {
    }

    private void fetchHotWords() {
        String url = UrlManagerUtils.getHotTagUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpResult result = new HttpSession(15000L).get(url);
        // Each early return here and below leaves the words loaded from the settings in place.
        if (result == null || !result.isOk() || result.data == null) {
            return;
        }
        OnlineRootInfo info = ResultParser.parse(OnlineType.HOT_TAG, result.data);
        if (info == null || info.getSections() == null) {
            return;
        }
        List<String> words = new ArrayList<String>();
        for (BaseOnlineSection section : info.getSections()) {
            if (section.getItems() == null) {
                continue;
            }
            for (Object o : section.getItems()) {
                // Every item of a hot-tag section must be a BaseQukuItem; any other type throws
                // ClassCastException on the network thread.
                String name = ((BaseQukuItem) o).getName();
                // Drops empty names and names already seen in an earlier section, keeping the
                // first occurrence's order.
                if (!TextUtils.isEmpty(name) && !words.contains(name)) {
                    words.add(name);
                }
            }
        }
        // An empty result leaves the old list and the saved value untouched.
        if (!words.isEmpty()) {
            hotWords = words;
            // Joined with "\n" to match the split in init; a keyword that itself held a newline
            // would come back as two words.
            ConfMgr.setStringValue(CONF_SECTION, CONF_HOTWORDS, TextUtils.join("\n", words), false);
        }
    }

    /**
     * Records the keyword and opens its result page.
     */
    @Override
    public void search(String keyword) {
        // The isEmpty check covers null before trim is called; a keyword of only spaces such as "
        // " is ignored.
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
            return;
        }
        FragmentJumpUtils.openSearch(keyword.trim(), false);
    }

    @Override
    public void addHistory(String keyword) {
        SearchHistoryUtils.add(keyword);
    }

    @Override
    public List getHotWords() {
        return new ArrayList(hotWords);
    }
}
