/*
 * Keeps, from a personal-recommendation response, only the song-list items of sections named 歌单推荐
 * or 个性化推荐.
 */
package cn.zenrevik.ui.fragment.quku;

import android.util.Log;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalRecommendFragment extends QukuListFragment {

    @Override
    protected List<BaseQukuItem> collectItems(OnlineRootInfo info) {
        // Unlike the base version, this reads info.getSections() without a null check, so info and
        // its sections must be non-null. Items of other types in the matching sections are
        // dropped, as are all other sections.
        List<BaseQukuItem> collectedItems = new ArrayList<BaseQukuItem>();
        List<BaseOnlineSection> sections = info.getSections();
        for (BaseOnlineSection section : sections) {
            // Every section name is logged at error level, including the sections that are
            // skipped.
            Log.e("PersonalRecommend", "section: " + section.getName());
            // Names are trimmed before matching, so surrounding whitespace in a section name
            // doesn't stop a match.
            if ("歌单推荐".equals(section.getName().trim()) || "个性化推荐".equals(section.getName().trim())) {
                List<BaseQukuItem> items = section.getItems();
                for (BaseQukuItem item : items) {
                    if (item instanceof SongListInfo) {
                        collectedItems.add(item);
                    }
                }
            }
        }
        return collectedItems;
    }

}
