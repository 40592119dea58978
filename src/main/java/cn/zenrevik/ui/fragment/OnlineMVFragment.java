/*
 * Shows music videos from online result pages as a single-row horizontal list under a title bar
 * with back controls. onViewCreated may hide the top bar when the bundle carries key_hide_top. It
 * then sets the title, builds the list and adapter, and ends with load(0). Each OnlineRootInfo
 * passed to onSuccess is filtered down to MvInfo items. The first non-empty batch replaces the
 * adapter data and later batches are appended. Tapping an item hands the player every loaded video
 * together with the tapped index.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.uilib.FullyGridLayoutManager;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OnlineMVFragment extends BaseOnlineFragment {

    private RecyclerView rvContent;
    BaseQuickAdapter onlineMVAdapter;
    private TextView tvListName;

    /**
     * Both a top layout and a content layout are set; the title and back views used in
     * onViewCreated live in the top one.
     */
    public OnlineMVFragment() {
        setLayoutTopId(R.layout.layout_base_title_top);
        setLayoutContentId(R.layout.layout_content);
    }


    @Override
    protected void onSuccess(OnlineRootInfo onlineRootInfo) {
        super.onSuccess(onlineRootInfo);
        // A missing or empty section returns early without calling showEmpty, so the current list
        // stays as it is.
        if (onlineRootInfo.getSection() == null || onlineRootInfo.getSection().getItems() == null || onlineRootInfo.getSection().getItems().isEmpty()) {
            return;
        }
        // Only MvInfo entries are kept, so every adapter item is an MvInfo. The click handler
        // casts each one without checking.
        List<MvInfo> listTemp = new ArrayList<>();
        for (BaseQukuItem baseQukuItem : (List<BaseQukuItem>) onlineRootInfo.getSection().getItems()) {
            LogMgr.e("DebugTag", "OnlineMVFragment:" + baseQukuItem.getName());
            if (baseQukuItem instanceof MvInfo) {
                MvInfo item = (MvInfo) baseQukuItem;
                listTemp.add(item);
            }
        }
        // If the adapter does not exist yet, the batch is dropped.
        if (onlineMVAdapter != null) {
            // An empty adapter marks the first batch. If that batch holds no MvInfo, the empty
            // state is shown. If the adapter already has data, an empty batch is appended as
            // nothing and the list is unchanged.
            if (onlineMVAdapter.getData().size() == 0) {
                if (listTemp.size() == 0) {
                    stateUtils.showEmpty();
                } else {
                    onlineMVAdapter.setNewData(listTemp);
                }
            } else {
                onlineMVAdapter.addData(listTemp);
            }

        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            // getBoolean returns false when the key is absent, so the top bar stays visible by
            // default.
            boolean hideTop = bundle.getBoolean("key_hide_top");
            if (hideTop) {
                hideTopView();
            }
        }
        tvListName = (TextView) view.findViewById(R.id.tv_title_name);
        tvListName.setText(getOnlineName());
        // The back text and back icon share one listener, which pops the fragment controller.
        view.findViewById(R.id.tv_back_name).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_back).setOnClickListener(onClickListener);
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        SeekBar scrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        rvContent.setLayoutManager(layoutManager);
        // Each row shows the cover and the artist line and hides the artist-style cover and the
        // third line. setGone(id, true) makes a view visible and false sets it to GONE.
        onlineMVAdapter = new CommonQuickAdapter<MvInfo>(R.layout.item_search_result) {

            @Override
            protected void convert(BaseViewHolder helper, MvInfo item) {
                helper.setText(R.id.tv_item_name, item.getName());
                helper.setText(R.id.tv_item_sub_name, item.getArtist());
                String imageUrl = item.getImageUrl();
                ImageView iv = helper.getView(R.id.iv_item_cover);
                Glide.with(mContext).load(imageUrl).apply(getRequestOptions()).into(iv);
                helper.setGone(R.id.iv_item_cover, true);
                helper.setGone(R.id.iv_item_cover_artist, false);
                helper.setGone(R.id.tv_item_sub_name, true);
                helper.setGone(R.id.tv_item_thr_name, false);

            }
        };
        onlineMVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All loaded items are turned into their MvData in adapter order, so position
                // still indexes the tapped video. Example: with 12 loaded and item 4 tapped,
                // jumpMV gets 12 entries and index 4.
                List data = onlineMVAdapter.getData();
                List mvDataList = new ArrayList<>();
                for (Object object : data) {
                    mvDataList.add(((MvInfo) object).getMvData());
                }
                JumpUtils.jumpMV(mvDataList, position);
            }
        });
        // Load-more is attached before the adapter is set and before the first load(0).
        setLoadingMoreEnable(rvContent, scrollbar);
        rvContent.setAdapter(onlineMVAdapter);
        load(0);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                case R.id.tv_back_name:
                    KwFragmentController.getInstance().back();
                    break;
                // This case runs only for views this listener is attached to.
                case R.id.iv_search:
                    JumpUtils.jump(8);
                    break;
            }
        }
    };
}
