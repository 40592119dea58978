/*
 * Shows a scrollable grid of song lists and opens the tapped one through JumpUtils, passing the
 * fragment's sourceType and the tapped position. onViewCreated builds the grid (one column in
 * portrait, two in landscape), turns on load-more paging, attaches the adapter and requests page 0
 * through query. success receives each PageData and hands its items to the adapter, while the
 * loading and fail callbacks do nothing.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.PageData;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.OnlineSonglistAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

public class DbSonglistFragment extends DbBaseFragment {
    private RecyclerView rvContent;
    private OnlineSonglistAdapter onlineSonglistAdapter = null;


    public DbSonglistFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = view.findViewById(R.id.rv_content);
        //横竖屏状态应分别设置。
        if (DeviceUtils.isVertical()) {//竖屏
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
        } else {//横屏
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        }
        rvContent.addItemDecoration(new SpaceItemDecoration(10, 10));
        onlineSonglistAdapter = new OnlineSonglistAdapter(getContext());
        onlineSonglistAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // The cast means every adapter item must be a SongListInfo.
                JumpUtils.jump((SongListInfo) adapter.getItem(position), sourceType, position);
            }
        });
        setLoadingMoreEnable(rvContent);
        rvContent.setAdapter(onlineSonglistAdapter);
        query(0);
    }

    @Override
    public void success(PageData pageData) {
        // A null page, or a page with null items, is ignored and leaves the grid as it was.
        if (pageData != null) {
            if (pageData.items != null) {
                onlineSonglistAdapter.updateArtistInfos(pageData.items);
            }
        }
    }

    @Override
    public void loading() {

    }

    @Override
    public void fail() {

    }

}
