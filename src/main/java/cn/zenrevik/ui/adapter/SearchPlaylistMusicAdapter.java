package cn.zenrevik.ui.adapter;

import android.content.Context;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;

/**
 * Grid of song lists from search results. Every item must be a SongListInfo.
 */
public class SearchPlaylistMusicAdapter extends SublistAdapter {

    public SearchPlaylistMusicAdapter(Context context) {
        super(context);
    }

    /** The creator's name stands where the grid shows an artist. */
    @Override
    protected String getArtist(BaseQukuItem item) {
        return ((SongListInfo) item).getDisname();
    }
}
