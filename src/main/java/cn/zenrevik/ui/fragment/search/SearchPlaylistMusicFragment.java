/*
 * Shows playlist search results in a two-column vertical grid. The constructor selects the grid
 * layout resource, and onViewCreated creates the grid and its adapter. onInfoLoaded casts each
 * collected item to SongListInfo, then replaces the adapter's items on page 0 or appends them on
 * later pages.
 */
package cn.zenrevik.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.SearchPlaylistMusicAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.quku.BaseQukuFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchPlaylistMusicFragment extends BaseQukuFragment {
    /**
     * Starts null and is assigned a new list on each non-null load, before it is read.
     */
    private List playlists;

    private RecyclerView.LayoutManager layoutManager;

    public SearchPlaylistMusicFragment() {
        setBaseLayoutId(R.layout.fragment_base_grid_musicinfo);
    }

    private SearchPlaylistMusicAdapter playlistAdapter;

    private void initPlaylistGrid() {
        // Given only a span count, the grid scrolls vertically, so this gives two columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        playlistAdapter = new SearchPlaylistMusicAdapter(getActivity());
        SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtility.dip2px(4.0F));
        recyclerView.addItemDecoration(decoration);
        bindAdapter(playlistAdapter);
    }

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if (info != null) {
            playlists = new ArrayList<SongListInfo>();
            List lists = collectItems(info);
            // A collected item of any type other than SongListInfo makes this cast throw
            // ClassCastException before the adapter is updated.
            for(BaseQukuItem item : (List<BaseQukuItem>) lists) {
                playlists.add((SongListInfo) item);
            }
            if(page == 0) {
                playlistAdapter.setItems(playlists);
            } else {
                playlistAdapter.addItems(playlists);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPlaylistGrid();
    }
}
