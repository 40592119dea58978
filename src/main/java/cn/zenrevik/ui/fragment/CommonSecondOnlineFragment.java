/*
 * Builds a horizontally scrolling grid of library entries and fills it page by page through the
 * online loading inherited from the base class. onViewCreated wires the adapter, paging and click
 * handlers, then asks for page 0. Each response arrives in onSuccess, which flattens every
 * section's items into one list and either replaces the grid (first page) or appends to it. A tap
 * builds a source path from the page's source type, the page's name and the entry's name, then
 * hands the entry to onQukuItemClick, which subclasses override to open it differently.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A second-level library page: a grid of entries (billboards, song lists, categories...) loaded
 * page by page. A tap opens the entry, its play icon plays it.
 */
public class CommonSecondOnlineFragment extends BaseOnlineFragment {

    /**
     * adapter stays null until onViewCreated runs, and onSuccess checks for that before touching
     * it.
     */
    protected RecyclerView rvContent;
    protected CommonQuickAdapter adapter;

    public CommonSecondOnlineFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    /**
     * Rows of the horizontal grid.
     */
    protected int getSpanCount() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, getOnlineName());
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        SeekBar pageScrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount(), GridLayoutManager.HORIZONTAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x10)));
        adapter = new CommonQuickAdapter(R.layout.item_audio_big_common);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                BaseQukuItem item = (BaseQukuItem) quickAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // A new SourceType is built for every tap, so adding the entry's name here does
                // not pile up names across taps.
                SourceType sourceType = getItemSourceType();
                if (!TextUtils.isEmpty(item.getName())) {
                    sourceType.addChildName(item.getName());
                }
                // The click is logged after the jump, with the full path including the entry's
                // name.
                onQukuItemClick(item, sourceType, position);
                ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // The play icon uses the page's source path without the tapped entry's own name
                // appended.
                QuickStateUtils.clickPlayIcon(quickAdapter, position, getItemSourceType());
            }
        });
        // Paging is hooked to the list and its scrollbar before the adapter is attached. load(0)
        // then asks for the first page, which onSuccess puts in with setNewData.
        setLoadingMoreEnable(rvContent, pageScrollbar);
        rvContent.setAdapter(adapter);
        load(0);
    }

    /**
     * Opens the tapped entry.
     */
    protected void onQukuItemClick(BaseQukuItem item, SourceType sourceType, int position) {
        JumpUtils.jump(item, sourceType, position);
    }

    protected SourceType getItemSourceType() {
        // Falls back to CAR_5_0 when the page was opened without a source type. The page's name is
        // appended only when it is non-empty.
        SourceType sourceType = getSourceType() != null ? new SourceType(getSourceType()) : new SourceType(SourceType.CAR_5_0);
        if (!TextUtils.isEmpty(getOnlineName())) {
            sourceType.addChildName(getOnlineName());
        }
        return sourceType;
    }

    @Override
    protected void onSuccess(OnlineRootInfo onlineRootInfo) {
        // getPage is read before super.onSuccess, so the replace-or-append choice below rests on
        // the page number as it stood when the response arrived, not on any value super leaves
        // behind.
        int pageBefore = getPage();
        super.onSuccess(onlineRootInfo);
        if (adapter == null || onlineRootInfo.getSections() == null) {
            return;
        }
        List<BaseQukuItem> items = new ArrayList<>();
        // Sections are flattened in order, so entries appear section by section. Each section is
        // cast to BaseOnlineSection, so any other element type here throws a ClassCastException.
        for (Object section : onlineRootInfo.getSections()) {
            items.addAll(((BaseOnlineSection) section).getItems());
        }
        // Example: the response for page 0 replaces whatever the grid showed; a later response for
        // page 1 appends its items after them.
        if (pageBefore == 0) {
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }
    }
}
