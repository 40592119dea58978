/*
 * Supplies search suggestions for the home search box from an online list held in memory. The
 * constructor registers an observer that replaces suggestions whenever the online list manager
 * reports a successful, non-null list, and refreshIfNetworkAvailable asks that manager for a new
 * list. fetchAssociations breaks the user's input into substrings and ranks them with
 * rankSuggestions. On a network pool thread it then scans the held list for entries containing
 * each substring, highlights the matched part and posts the results through SendNotice.
 * onDestroyController must be called to detach the observer registered here.
 */
package cn.zenrevik.show.ui.home.control;

import android.text.Html;
import android.text.Spanned;

import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.core.observers.ext.OnlineListMgrObserver;
import cn.zenrevik.show.mod.room.SendNotice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索联想部分
 */

public class SearchAssociationController {


    /**
     * Latest online list, with elements cast to String when matched; stays null until the first
     * successful load.
     */
    List suggestions;

    public SearchAssociationController() {
        // Field initializers run before this body, so onlineListObserver is already built when it
        // is registered here; it stays attached until onDestroyController.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_ONLINELIST, onlineListObserver);

    }

    OnlineListMgrObserver onlineListObserver = new OnlineListMgrObserver() {
        @Override
        public void onOnlineListChanged(boolean success, List list, String msg) {
            // A failed call or a null list leaves the previous suggestions in place.
            if (success && list != null) {
                suggestions = list;
            }
        }

    };


    /**
     * 关键字高亮
     */
    public static Spanned highlightKeyword(String temp, String keyWord) {
        // Only the first occurrence is wrapped, and keyWord must occur in temp; fetchAssociations
        // checks contains before calling. For temp "hello" and keyWord "ll" the HTML is he<font
        // color=#FF5454>ll</font>o.
        int startIndex = temp.indexOf(keyWord);
        int lenght = keyWord.length();
        Spanned keyWords = Html.fromHtml(temp.substring(0, startIndex)
                + "<font color=#FF5454>"
                + temp.substring(startIndex, startIndex + lenght) + "</font>"
                + temp.substring(startIndex + lenght, temp.length()));
        return keyWords;
    }

    /**
     * 将字符串拆成很多子字符串
     */
    public static List buildSubstrings(String s) {
        int count;
        List result = new ArrayList();

        count = s.length();
        // Adds every contiguous substring that starts at i, shortest first, so a string of length
        // n yields n(n+1)/2 entries with repeats kept; for "abc" the order is a, ab, abc, b, bc,
        // c. An empty string gives an empty list.
        for (int i = 0; i < count; i++) {
            result.add(String.valueOf(s.charAt(i)));
            for (int j = i + 1; j < count; j++) {
                result.add(s.substring(i, j + 1));
            }
        }
        return result;
    }


    /**
     * Sums the lengths of all substrings of text, which depends only on its length: for length L
     * the total is L(L+1)(L+2)/6, e.g. "ab" gives a, ab, b and 1+2+1 = 4. A longer input always
     * scores higher.
     */
    private static int countSubstringChars(String text) {
        List substrings = buildSubstrings(text);
        int total = 0;
        if (substrings != null && substrings.size() != 0) {
            for (Object item : substrings) {
                total += ((String) item).length();
            }
        }
        return total;
    }

    public void refreshIfNetworkAvailable() {
        // Offline, it shows a toast and sends no request; otherwise the new list arrives later
        // through onlineListObserver.
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.show("网络不可用");
            return;
        }
        ModMgr.getOnlineListMgr().requestOnlineList();

    }

    /**
     * 对用户的输入模糊匹配
     */
    public List rankSuggestions(String temp) {
        List substrings = buildSubstrings(temp);
        List list = new ArrayList();
        List counts = new ArrayList();
        List sortedCounts = new ArrayList();

        // Each score is kept twice: counts in substring order for lookup, and sortedCounts for
        // ordering.
        for (int i = 0; i < substrings.size(); i++) {
            int num = countSubstringChars((String) substrings.get(i));
            counts.add(num);
            sortedCounts.add(num);
        }
        Collections.sort(sortedCounts);

        int i = 0;
        // Walks the scores from highest to lowest, so longer substrings come first; counts.indexOf
        // maps each score back to the first substring in buildSubstrings order that has it.
        while (i < sortedCounts.size()) {
            list.add(substrings.get(counts.indexOf(sortedCounts.get(sortedCounts.size() - i - 1))));
            i++;
        }
        // An empty input yields no substrings and therefore null rather than an empty list.
        return list.isEmpty() ? null : list;
    }

    /**
     * 在已获取的联想列表中匹配输入，凑满10条后发送
     */
    public void fetchAssociations(final String temp) {


        // Does nothing until a non-empty online list has been stored.
        if (suggestions != null && !suggestions.isEmpty()) {
            // Matching runs on a NET pool thread that reads the shared suggestions field.
            KwThreadPool.runThread(KwThreadPool.JobType.NET, new MessageManager.Runner() {
                @Override
                public void call() {
                    List list = new ArrayList();
                    List matched = new ArrayList();
                    List orderRank = rankSuggestions(temp);
                    for (int i = 0; i < orderRank.size(); i++) {
                        String string = (String) orderRank.get(i);
                        for (int k = 0; k < suggestions.size(); k++) {
                            String string1 = (String) suggestions.get(k);
                            if (string1.contains(string)) {
                                // matched keeps each suggestion to one entry, highlighted on the
                                // highest-ranked substring it contains.
                                if (!matched.contains(string1)) {
                                    matched.add(string1);
                                    list.add(highlightKeyword(string1, string));
                                }
                            }
                            // The check runs after every suggestion, so results go out as soon as
                            // the tenth entry is added; fewer than ten matches send nothing.
                            if (list.size() == 10) {
                                SendNotice.notifyOnlineList(list);
                                return;
                            }

                        }
                    }


                }
            });
        }
    }


    public void onDestroyController() {
        // Must be called when the screen goes away, or the observer stays registered with
        // MessageManager.
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_ONLINELIST, onlineListObserver);

    }
}
