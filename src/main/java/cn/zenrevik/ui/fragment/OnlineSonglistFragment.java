/*
 * Shows online song lists as a single horizontal row of cards and opens a list's page when one is
 * tapped. onViewCreated builds the adapter, enables the base class's load-more on the list and
 * calls load(0). Each onSuccess keeps only the SongListInfo items of the returned section, then
 * fills an empty adapter, shows the empty state, or appends them as a further page. For the
 * playlist-search online type the top view is hidden.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.uilib.FullyGridLayoutManager;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OnlineSonglistFragment extends BaseOnlineFragment {
    /**
     * Created in onViewCreated; onSuccess leaves results unused while it is still null.
     */
    private BaseQuickAdapter onlineSonglistAdapter;
    private RecyclerView rvContent;

    public OnlineSonglistFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    protected void onSuccess(OnlineRootInfo onlineRootInfo) {
        super.onSuccess(onlineRootInfo);
        // Returns without changing the list when the response has no section or no items.
        if (onlineRootInfo.getSection() == null || onlineRootInfo.getSection().getItems() == null || onlineRootInfo.getSection().getItems().isEmpty())
            return;
        List<BaseQukuItem> baseQukuItems = onlineRootInfo.getSection().getItems();
        final List<SongListInfo> result = new ArrayList<>();
        // Each item is logged with its class and name before filtering; items that are not
        // SongListInfo are dropped, which keeps the adapter's casts to SongListInfo valid.
        for (BaseQukuItem item : baseQukuItems) {
            LogMgr.e("DevTag", "OnlineSonglistFragment:" + item.getClass().getSimpleName() + ":" + item.getName());
            if (item instanceof SongListInfo) {
                result.add((SongListInfo) item);
            }
        }
        if (onlineSonglistAdapter != null) {
            // An empty adapter means the first page: no matching items shows the empty state,
            // otherwise the data replaces it. Later pages are appended, and an empty later page
            // adds nothing.
            if (onlineSonglistAdapter.getData().size() == 0) {
                if (result.size() == 0) {
                    stateUtils.showEmpty();
                } else {
                    onlineSonglistAdapter.setNewData(result);
                }
            } else {
                onlineSonglistAdapter.addData(result);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getOnlineType() == OnlineType.SEARCH_PLAYLIST) {
            hideTopView();
        }
        rvContent = view.findViewById(R.id.rv_content);
        SeekBar pageScrollbar = view.findViewById(R.id.horizontal_scrollbar);
        // orientation 0 lays the list out horizontally
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 1, 0, false);
        rvContent.setLayoutManager(layoutManager);
        // All three convert overloads end in the SongListInfo one. It shows the name and the share
        // URL and loads the cover with Glide. Because setGone's flag means visible, it also shows
        // the cover and sub-name and hides the artist cover and third line.
        onlineSonglistAdapter = new CommonQuickAdapter(R.layout.item_search_result) {
            @Override
            protected void convert(BaseViewHolder helper, BaseQukuItem item) {
                convert(helper, (SongListInfo) item);
            }

            protected void convert(BaseViewHolder helper, SongListInfo item) {
                helper.setText(R.id.tv_item_name, item.getName());
                helper.setText(R.id.tv_item_sub_name, item.getShareUrl());
                String url = item.getImageUrl();
                ImageView imageView = (ImageView) helper.getView(R.id.iv_item_cover);
                Glide.with(mContext).load(url).apply(getRequestOptions()).into(imageView);
                helper.setGone(R.id.iv_item_cover, true);
                helper.setGone(R.id.iv_item_cover_artist, false);
                helper.setGone(R.id.tv_item_sub_name, true);
                helper.setGone(R.id.tv_item_thr_name, false);
            }

            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                convert(helper, (SongListInfo) item);
            }
        };

        onlineSonglistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SongListInfo currentData = (SongListInfo) adapter.getItem(position);
                SourceType sourceType;
                // The tapped list's name is appended to the fragment's source path, or starts a
                // new path when the fragment has none.
                if (getSourceType() != null) {
                    sourceType = new SourceType(getSourceType()).addChildName(currentData.getName());
                } else {
                    sourceType = new SourceType(currentData.getName());
                }
                JumpUtils.jump(currentData, sourceType, position);
            }
        });
        // Paging goes through the base class, which is given the list and its scrollbar; later
        // pages come back through onSuccess and are appended.
        setLoadingMoreEnable(rvContent, pageScrollbar);
        rvContent.setAdapter(onlineSonglistAdapter);
        load(0);
    }
}
