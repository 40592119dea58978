/*
 * Lists online albums in one horizontally scrolling row. onViewCreated builds the RecyclerView and
 * adapter and calls load(0); the inherited onSuccess callback then feeds each loaded batch of
 * AlbumInfo items into the adapter. Tapping an album jumps to it with a SourceType extended by the
 * album name.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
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

public class OnlineAlbumFragment extends BaseOnlineFragment {

    private RecyclerView rvContent;
    private BaseQuickAdapter albumAdapter;

    public OnlineAlbumFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    protected void onSuccess(OnlineRootInfo onlineInfo) {
        super.onSuccess(onlineInfo);
        // Responses with no section or no items are ignored entirely, so they neither add data nor
        // show the empty state.
        if (onlineInfo.getSection() != null && onlineInfo.getSection().getItems() != null && !onlineInfo.getSection().getItems().isEmpty()) {

            List<AlbumInfo> albumInfos = new ArrayList<>();
            // Items that are not AlbumInfo are dropped from the batch.
            for (BaseQukuItem item : (List<BaseQukuItem>) onlineInfo.getSection().getItems()) {
                LogMgr.e("艾迦号", "OnlineAlbumFragment:" + item.getName());
                if (item instanceof AlbumInfo) {
                    albumInfos.add((AlbumInfo) item);
                }
            }
            // The adapter is null before onViewCreated, and in that case the batch is discarded.
            if (albumAdapter != null) {
                // Example: on the first batch, with the adapter empty, zero albums show the empty
                // state and three albums become the data. Later batches are appended with addData,
                // and an empty later batch changes nothing.
                if (albumAdapter.getData().size() == 0) {
                    if (albumInfos.size() == 0) {
                        stateUtils.showEmpty();
                    } else {
                        albumAdapter.setNewData(albumInfos);
                    }
                } else {
                    albumAdapter.addData(albumInfos);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Album search results hide the top bar.
        if(getOnlineType()== OnlineType.SEARCH_ALBUM){
            hideTopView();
        }
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        SeekBar horizontal_scrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        // A span count of 1 with HORIZONTAL orientation lays the items out as a single row.
        FullyGridLayoutManager layoutManager =
                new FullyGridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        rvContent.setLayoutManager(layoutManager);
        albumAdapter = new CommonQuickAdapter<AlbumInfo>(R.layout.item_search_result) {
            @Override
            protected void convert(BaseViewHolder helper, AlbumInfo item) {
                helper.setText(R.id.tv_item_name, item.getName());
                helper.setText(R.id.tv_item_sub_name, item.getArtist());
                helper.setText(R.id.tv_item_thr_name, item.getExtraInfo());
                String imgUrl = item.getImageUrl();
                ImageView ivItem = helper.getView(R.id.iv_item_cover);
                Glide.with(mContext).load(imgUrl).apply(getRequestOptions()).into(ivItem);
                // In this adapter library, setGone(id, true) makes the view visible, so the album
                // cover and both text lines show while the artist-style cover is hidden.
                helper.setGone(R.id.iv_item_cover, true);
                helper.setGone(R.id.iv_item_cover_artist, false);
                helper.setGone(R.id.tv_item_sub_name, true);
                helper.setGone(R.id.tv_item_thr_name, true);
            }
        };
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo albumInfo = (AlbumInfo) adapter.getItem(position);
                SourceType st = null;
                // With a parent source, the album name is added as a child of it; otherwise the
                // album name starts a new SourceType.
                if(getSourceType()!=null){
                    st = new SourceType(getSourceType()).addChildName(albumInfo.getName());
                }else{
                    st = new SourceType(albumInfo.getName());
                }
                JumpUtils.jump(albumInfo, st, position);
            }
        });
        // Load-more is wired to the list and its scrollbar before the adapter is set and the first
        // load is requested.
        setLoadingMoreEnable(rvContent, horizontal_scrollbar);
        rvContent.setAdapter(albumAdapter);
        load(0);
    }
}
