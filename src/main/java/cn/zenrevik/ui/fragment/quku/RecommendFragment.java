/*
 * Limits a list fragment's items to song lists, taking the run of SongListInfo items at the start
 * of each section.
 */
package cn.zenrevik.ui.fragment.quku;

import android.util.Log;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends QukuListFragment {
    // Keeps the leading song-list items of every section
    @Override
    protected List collectItems(OnlineRootInfo info) {
        // Stays null when info or its sections are null; QukuListFragment.onInfoLoaded checks both
        // before its own call.
        List ret = null;
        if(info != null && info.getSections() != null) {
            ret = new ArrayList();
            for (BaseOnlineSection section : (List<BaseOnlineSection>) info.getSections()) {
                Log.e("RecommendDebug", "section: " + section.getName());
                for (BaseQukuItem item : (List<BaseQukuItem>) section.getItems()) {
                    if(item instanceof SongListInfo) {
                        Log.e("RecommendDebug", "section: " + item.getName());
                        ret.add(item);
                    } else {
                        // For the items SongList, SongList, Album, SongList only the first two are
                        // kept; the break skips the rest of that section.
                        break;
                    }
                }
            }
        }
        return ret;
    }
}
