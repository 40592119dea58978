/*
 * Keeps the user's recent search terms, newest first, in memory and stores them in shared
 * preferences as one comma-joined string under SearchHistoryList. The constructor loads that
 * string and addHistory edits the in-memory list. Only onDestroyController writes the list back,
 * so additions and clears made in between are lost unless it runs.
 */
package cn.zenrevik.show.ui.home.control;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.utils.SharedPreferenceUtil;
import cn.zenrevik.show.live.activities.MainActivity;

import java.util.ArrayList;

public class SearchHistoryController {
    public ArrayList historyList = new ArrayList();

    private SharedPreferenceUtil preferences = new SharedPreferenceUtil(MainActivity.getInstance());

    public SearchHistoryController() {
        String listString = preferences.getString("SearchHistoryList", "");
        if (StringUtils.isNotEmpty(listString)) {
            historyList.clear();
            // Saved values end in a comma, and split drops the trailing empty piece, so "a,b,"
            // loads as [a, b].
            String[] item = listString.split(",");
            for (int i = 0; i < item.length; i++) {
                historyList.add(item[i]);
            }

        }


    }

    public ArrayList getHistoryList() {
        return historyList;
    }

    public void addHistory(String history) {

        if (historyList != null) {
            if (historyList.contains(history)) {//如果历史列表里包含输入的字符串,移动到第一位置
                historyList.remove(history);
                historyList.add(0, history);
            } else {
                // Drops the oldest entry at index 9 before inserting, so the list stays at ten.
                if (historyList.size() == 10) {//添加到第一位
                    historyList.remove(9);
                    historyList.add(0, history);

                } else {
                    historyList.add(0, history);
                }
            }
        }

    }

    /**
     * Clears memory only; the empty state is saved as "" when onDestroyController runs.
     */
    public void onDeletHistoryList() {
        historyList.clear();
    }

    public void onDestroyController() {
        if (historyList != null && !historyList.isEmpty()) {
            String listString = "";
            for (int i = 0; i < historyList.size(); i++) {
                // Each entry is followed by a comma, e.g. [a, b] is saved as "a,b,".
                listString += (String) historyList.get(i) + ",";
            }

            preferences.saveString("SearchHistoryList", listString);

        } else {
            preferences.saveString("SearchHistoryList", "");
        }
    }

}
