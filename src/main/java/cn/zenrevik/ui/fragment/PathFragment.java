package cn.zenrevik.ui.fragment;

import android.text.TextUtils;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;

/**
 * The songs of one local folder (a local disk list), found by its type and name.
 */
public class PathFragment extends LocalMusicFragment {

    @Override
    protected MusicList findMusicList() {
        if (listType != null && !TextUtils.isEmpty(listName)) {
            MusicList list = ModMgr.getListMgr().findList(listType, listName);
            if (list != null) {
                return list;
            }
        }
        return super.findMusicList();
    }
}
