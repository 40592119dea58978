/*
 * Shows artists from online result pages as a single-row horizontal list that scrolls sideways.
 * onViewCreated builds the list, its adapter and the click handler, then ends with load(0). Each
 * OnlineRootInfo passed to onSuccess is filtered down to its ArtistInfo items. The first non-empty
 * batch replaces the adapter's data, and later batches are appended. Tapping an artist opens it
 * through JumpUtils with a SourceType that records where it came from.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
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

public class OnlineArtistFragment extends BaseOnlineFragment {

    private RecyclerView rvContent;
    private BaseQuickAdapter onlineArtistAdapter;

    /**
     * Only a content layout is set here; no top layout is given.
     */
    public OnlineArtistFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    protected void onSuccess(OnlineRootInfo onlineRootInfo) {
        super.onSuccess(onlineRootInfo);
        // A missing or empty section returns without showing the empty state, so the screen keeps
        // whatever it already shows.
        if (onlineRootInfo.getSection() == null || onlineRootInfo.getSection().getItems() == null || onlineRootInfo.getSection().getItems().isEmpty()) {
            return;
        }
        // Only ArtistInfo entries are kept, so the adapter only ever holds ArtistInfo; the click
        // handler's cast depends on this.
        List<ArtistInfo> listTemp = new ArrayList<>();
        for (BaseQukuItem baseQukuItem : (List<BaseQukuItem>) onlineRootInfo.getSection().getItems()) {
            LogMgr.e("DebugTag", "OnlineArtistFragment:" + baseQukuItem.getName());
            if (baseQukuItem instanceof ArtistInfo) {
                ArtistInfo item = (ArtistInfo) baseQukuItem;
                listTemp.add(item);
            }
        }
        // If onSuccess runs before onViewCreated has created the adapter, the batch is dropped.
        if (onlineArtistAdapter != null) {
            // An empty adapter means this is the first batch. Example: a first page of 10 items
            // with 8 artists goes to setNewData and shows 8. A next page with 10 artists goes to
            // addData, for 18 in total.
            if (onlineArtistAdapter.getData().size() == 0) {
                if (listTemp.size() == 0) {
                    stateUtils.showEmpty();
                } else {
                    onlineArtistAdapter.setNewData(listTemp);
                }
            } else {
                onlineArtistAdapter.addData(listTemp);
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getOnlineType() == OnlineType.SEARCH_ARTIST) {
            hideTopView();
        }

        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        SeekBar scrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        // One row with HORIZONTAL orientation gives a single strip that scrolls sideways.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rvContent.setLayoutManager(layoutManager);
        onlineArtistAdapter = new CommonQuickAdapter<ArtistInfo>(R.layout.item_search_result) {

            @Override
            protected void convert(BaseViewHolder helper, ArtistInfo item) {
                helper.setText(R.id.tv_item_name, item.getName());
                String imageUrl = item.getImageUrl();
                ImageView iv = helper.getView(R.id.iv_item_cover_artist);
                Glide.with(mContext).load(imageUrl).apply(getRequestOptions()).into(iv);
                TextView tvName = helper.getView(R.id.tv_item_name);
                tvName.setGravity(Gravity.CENTER);

                // setGone(id, true) makes a view visible and false sets it to GONE. Only the
                // artist cover and the centred name stay visible from the shared item layout.
                helper.setGone(R.id.iv_item_cover, false);
                helper.setGone(R.id.iv_item_cover_artist, true);
                helper.setGone(R.id.tv_item_sub_name, false);
                helper.setGone(R.id.tv_item_thr_name, false);
            }
        };
        onlineArtistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArtistInfo artistInfo = (ArtistInfo) adapter.getItem(position);
                // With a fragment SourceType, a new one is built from it with the artist name
                // added as a child. Without one, the artist name starts the path.
                SourceType st = getSourceType() != null ? new SourceType(getSourceType()).addChildName(artistInfo.getName()) : new SourceType(artistInfo.getName());
                JumpUtils.jump(artistInfo, st, position);
            }
        });
        // Load-more is wired to the list and the SeekBar before the adapter is attached and before
        // the first load(0) request.
        setLoadingMoreEnable(rvContent, scrollbar);
        rvContent.setAdapter(onlineArtistAdapter);
        load(0);
    }


}
