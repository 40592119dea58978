/*
 * Shows artist search results in a two-column vertical grid. The constructor picks the grid layout
 * resource, and onViewCreated builds the grid and its adapter. Each onInfoLoaded call casts the
 * collected items to ArtistInfo and, depending on page, replaces or extends the adapter's
 * contents.
 */
package cn.zenrevik.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.SearchArtistMusicAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.quku.BaseQukuFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchArtistMusicFragment extends BaseQukuFragment {
    private List artists = new ArrayList<>();

    public SearchArtistMusicFragment() {
        setBaseLayoutId(R.layout.fragment_base_grid_musicinfo);
    }

    private RecyclerView.LayoutManager layoutManager;
    private SearchArtistMusicAdapter artistAdapter;

    private void initArtistGrid() {
        // Given only a span count, GridLayoutManager scrolls vertically, so 2 here means two
        // columns.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        artistAdapter = new SearchArtistMusicAdapter(getActivity());
        SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtility.dip2px(4.0F));
        recyclerView.addItemDecoration(decoration);
        bindAdapter(artistAdapter);
    }

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if (info != null) {
            List lists = collectItems(info);
            // A fresh list per load holds only that page's artists, so page 1 with 8 results
            // passes exactly those 8 to addItems.
            artists = new ArrayList<>();
            // Every collected item must be an ArtistInfo, or the cast throws ClassCastException.
            for(BaseQukuItem item : (List<BaseQukuItem>) lists) {
                artists.add((ArtistInfo) item);
            }
            if(page == 0) {
                artistAdapter.setItems(artists);
            } else {
                artistAdapter.addItems(artists);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArtistGrid();
    }
}
