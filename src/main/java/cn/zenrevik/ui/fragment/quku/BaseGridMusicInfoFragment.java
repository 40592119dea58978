/*
 * Shows online music items as a two-column grid, keeping only items whose music has a non-empty
 * mvQuality. The grid and its adapter are built in onViewCreated, after the base class has set up
 * the view, so onInfoLoaded can count on the adapter existing. Each successful response is
 * flattened through collectItems and filtered. The result then replaces the adapter's list on page
 * 0, or is appended on later pages driven by the base class's load-more counter.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseGridMusicInfoAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

// 音乐list的grid页面
public abstract class BaseGridMusicInfoFragment extends BaseQukuFragment {

    private RecyclerView.LayoutManager layoutManager;
    private BaseGridMusicInfoAdapter adapter;
    private List<MusicInfo> validItems;

    public BaseGridMusicInfoFragment() {
        setBaseLayoutId(R.layout.fragment_base_grid_musicinfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if (info == null) {
            return;
        }
        // A new list is built for each response, so only this page's filtered items are handed to
        // the adapter below.
        validItems = new ArrayList<MusicInfo>();
        List<BaseQukuItem> items = collectItems(info);
        for (BaseQukuItem baseQukuItem : items) {
            MusicInfo listInfo = (MusicInfo) baseQukuItem;
            // Items with an empty or null mvQuality are dropped, so a page of 30 items may add
            // fewer than 30 cells.
            if (!TextUtils.isEmpty(listInfo.getMusic().mvQuality)) {
                validItems.add(listInfo);
            }
        }
        // On page 0 the adapter's content is replaced. On a later page, e.g. page 2, the items are
        // appended after those of pages 0 and 1.
        if (page == 0) {
            adapter.setMusicInfos(validItems);
        } else {
            adapter.addMusicInfos(validItems);
        }
    }

    private void setupRecyclerView() {
        // The span count of 2 gives two columns, and the decoration spaces the cells 4dp apart.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(ScreenUtility.dip2px(4.0F));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BaseGridMusicInfoAdapter(getActivity());
        bindAdapter(adapter);
    }

}
