package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;

/**
 * The song list categories of the library; a tap opens the category's song lists.
 */
public class SongListFragment extends CommonSecondOnlineFragment {

    @Override
    protected void onQukuItemClick(BaseQukuItem item, SourceType sourceType, int position) {
        JumpUtils.jumpToSongList(item, sourceType);
    }
}
