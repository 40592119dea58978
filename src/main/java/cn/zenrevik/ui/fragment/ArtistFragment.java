package cn.zenrevik.ui.fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;

/**
 * The artists of one artist category; a tap opens the artist's songs.
 */
public class ArtistFragment extends CommonSecondOnlineFragment {

    @Override
    protected int getSpanCount() {
        return 2;
    }

    @Override
    protected void onQukuItemClick(BaseQukuItem item, SourceType sourceType, int position) {
        JumpUtils.jumpToArtistResult(item.getName(), item.getId(), sourceType);
    }
}
