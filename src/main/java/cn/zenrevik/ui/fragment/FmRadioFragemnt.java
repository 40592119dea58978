/*
 * Shows the FM radio home screen: a two-column vertical grid of local FM content, a four-row
 * horizontal grid of categories, and three entry views for the collection, national and local
 * stations. onViewCreated reads the launch source from the bundle, attaches a presenter, builds
 * the views, creates the StateUtils, and only then asks the presenter for local content and
 * categories. The presenter answers through the IFmHomeView callbacks: refreshData fills the
 * grids, and the show/hide methods switch the state view. Tapping a content item plays it after a
 * pre-play check. Tapping a category or an entry view opens an FM content page whose source path
 * is extended with that choice.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.bean.FmCategory;
import cn.zenrevik.base.util.CheckBeforePlayUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.IFmHomeView;
import cn.zenrevik.mvp.presenter.FmHomePresenter;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.FmCategoryAdapter;
import cn.zenrevik.ui.adapter.FmContentAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FM电台
 */
public class FmRadioFragemnt extends BaseKuwoFragment implements View.OnClickListener, IFmHomeView, StateUtils.OnScreenClickListener {
    private RecyclerView localFmContentViewl;
    private RecyclerView fmCategoryView;
    private FmContentAdapter mLocalFmContentAdapter;
    /**
     * Backs the local content adapter. refreshData replaces the whole reference, so the click
     * handler always indexes the list currently shown.
     */
    List fmLocalContents;
    /**
     * Backs the category grid. refreshCategoryView replaces it with the filtered server list.
     */
    private FmCategoryAdapter mFmCategoryAdapter;
    List fmCategorys;

    private StateUtils stateUtils;
    /**
     * Set by removeTab when the server list contains the collection category. onClick builds a
     * fallback when it is still null.
     */
    private FmCategory collectFm;
    private FmHomePresenter mPresenter;
    String title;
    private View fmCollect;
    private View fmNationalView;
    private View fmLocalView;
    /**
     * Source path read from the bundle key "key_source". It may stay null, and then playback uses
     * the title as its source.
     */
    SourceType from;

    public FmRadioFragemnt() {
        // The base class inflates these two layouts as the top bar and the content area.
        setLayoutTopId(R.layout.layout_common_top);
        setLayoutContentId(R.layout.fragment_fm_radio_home);
    }

    private void init() {
        mPresenter = new FmHomePresenter();
        // Attaching this view lets the presenter call back into refreshData and the state methods.
        mPresenter.attachView(this);
    }

    private void initView(View view) {
        // Kept in a field because the play callback uses it as the source string when no
        // SourceType was passed in.
        title = getContext().getResources().getString(R.string.fm_home_title);
        QuickStateUtils.topViewCreated(view, title);

        GridLayoutManager contentManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        localFmContentViewl = (RecyclerView) view.findViewById(R.id.rv_content_local_fm);
        fmLocalContents = new ArrayList<>();
        mLocalFmContentAdapter = new FmContentAdapter(getContext(), true);
        localFmContentViewl.setLayoutManager(contentManager);
        // The adapter gets an empty list first, so the grid is valid before any data arrives.
        mLocalFmContentAdapter.update(fmLocalContents);
        localFmContentViewl.setAdapter(mLocalFmContentAdapter);
        mLocalFmContentAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int action) {
                // Only the tapped item goes into a new one-element list, so playing index 0 starts
                // exactly that station. The variable is final so the inner listener can capture
                // it.
                final List fmContents = new ArrayList();
                fmContents.add((FMContent)fmLocalContents.get(action));
                // Playback happens only inside onCheckPassed, so a failed check means nothing is
                // played.
                CheckBeforePlayUtil.doCheckPlay(getContext(), new CheckBeforePlayUtil.OnCheckListener() {
                    @Override
                    public void onCheckPassed() {
                        String source;
                        if (from != null) {
                            source = from.toPathString(true);
                        } else {
                            source = title;
                        }
                        // The source is the SourceType path string when the screen was opened with
                        // one; otherwise it is the screen title.
                        ModMgr.getPlayControl().play(fmContents, 0, source);
                    }
                });


            }
        });

        fmCategoryView = (RecyclerView) view.findViewById(R.id.rv_content_category_fm);
        // Four rows laid out horizontally, so the category count sets the number of columns.
        // resetCategoryViewSize sizes the width to fit those columns.
        GridLayoutManager categoryManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.HORIZONTAL, false);
        fmCategoryView.setLayoutManager(categoryManager);
        fmCategorys = new ArrayList<>();
        mFmCategoryAdapter = new FmCategoryAdapter(getContext());
        mFmCategoryAdapter.update(fmCategorys);
        fmCategoryView.setAdapter(mFmCategoryAdapter);
        mFmCategoryAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int action) {
                // The position indexes into the current filtered category list, which is the same
                // list the adapter was given.
                FmCategory fmCategory = (FmCategory) fmCategorys.get(action);
                // Builds a SourceType from the launch source and appends the category name, so the
                // opened page reports a path ending in this category.
                SourceType category = new SourceType(from).addChildName(fmCategory.getName());
                JumpUtils.jumpToFmContent(fmCategory, category);
            }
        });
        fmNationalView = view.findViewById(R.id.fm_national);
        fmLocalView = view.findViewById(R.id.fm_local);
        fmCollect = view.findViewById(R.id.fm_collect);
        fmCollect.setOnClickListener(this);
        fmNationalView.setOnClickListener(this);
        fmLocalView.setOnClickListener(this);
    }


    /**
     * A null or empty result is ignored, so the categories already shown stay in place. removeTab
     * runs before sizing, so the width counts only the tabs that remain.
     */
    private void refreshCategoryView(List list) {
        if (list != null && list.size() > 0) {
            removeTab(list);
            fmCategorys = list;
            resetCategoryViewSize(fmCategorys);
            mFmCategoryAdapter.update(fmCategorys);
        }
    }

    /**
     * Width is one column plus decoration on both sides per group of four items, rounded up. For
     * example, 10 items give 10 % 4 = 2 > 0, so line = 3 and width = 3 × childWidth + 3 × 2 ×
     * itemDecorationSize.
     */
    private void resetCategoryViewSize(List list) {
        int size = list.size();
        int line = 0;
        final int divide = 4;
        if (size % divide > 0) {
            line = size / divide + 1;
        } else {
            line = size / divide;
        }
        int childWidth = getContext().getResources().getDimensionPixelSize(R.dimen.x160);
        int itemDecorationSize = getContext().getResources().getDimensionPixelSize(R.dimen.x32);
        int width = line * childWidth + line * itemDecorationSize * 2;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the grid fills the parent's height.
        int height = -1;
        ViewGroup.LayoutParams layoutParams = fmCategoryView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        fmCategoryView.setLayoutParams(layoutParams);
    }

    @Override
    public void hideLoading() {
        stateUtils.hideStateView();
    }

    /**
     * Filters the list in place, dropping any entry whose id or name matches one of the listed
     * pairs. refreshCategoryView then adopts this same list. The collection entry is remembered in
     * collectFm for the collect button instead of being shown as a tab.
     */
    public void removeTab(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final Iterator<FmCategory> iterator = list.iterator();
        while (iterator.hasNext()) {
            FmCategory readItem = iterator.next();
            if (readItem.getCategoryId() == 98 || "附近".equals(readItem.getName())) { //附近
                iterator.remove();
            }
            if (readItem.getCategoryId() == 96 || "百城声音".equals(readItem.getName())) {//"百城声音"
                iterator.remove();
            }
            if (readItem.getCategoryId() == 97 || "最近".equals(readItem.getName())) {//"最近"
                iterator.remove();
            }
            if (readItem.getCategoryId() == 99 || "热播".equals(readItem.getName())) {//"热播"
                iterator.remove();
            }
            if (readItem.getCategoryId() == 95 || "收藏".equals(readItem.getName())) {//"收藏"
                collectFm = readItem;
                iterator.remove();
            }
        }
    }

    public void refreshUI() {

    }

    @Override
    public void refreshData(OnlineType onlineType, List list) {
        if (onlineType == OnlineType.FM_LOCAL_CONTENT) {
            // Unlike categories, local content is applied without an emptiness check, so an empty
            // result clears the grid.
            fmLocalContents = list;
            mLocalFmContentAdapter.update(fmLocalContents);
        }
        if (onlineType == OnlineType.FM_CATEGROY) {
            refreshCategoryView(list);
        }
    }

    @Override
    public void showEmpty(OnlineType emptyType) {
        stateUtils.showEmpty();
    }

    public void showToast(String msg) {
        ToastUtil.showDefault(msg);
    }

    @Override
    public void showLoading() {
        stateUtils.showLoading();
    }

    @Override
    public void showNetError(OnlineType netErrType) {
        stateUtils.showNetError();

    }

    @Override
    public void showServerError(OnlineType errorType) {
        stateUtils.showServerError();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle may be absent; in that case from stays null and every SourceType built later
        // starts from null.
        if (getKuwoBundle() != null) {
            from = (SourceType) getKuwoBundle().getSerializable("key_source");
        }
        init();
        initView(view);
        // Created after initView and before the loads, because the loading and error callbacks use
        // it. Passing this makes onScreenClick the retry handler.
        stateUtils = new StateUtils(view, this);
        mPresenter.loadLocationContent();
        mPresenter.loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment is destroyed.
        mPresenter.clear();
    }

    @Override
    public void onScreenClick() {
        // A tap on the state screen, for example after a network error, repeats both initial
        // loads.
        mPresenter.loadLocationContent();
        mPresenter.loadCategories();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_collect:
                if (collectFm == null) {
                    // Fallback category built with the same id and name pair that removeTab
                    // recognises as the collection, for when the server list has not supplied one
                    // yet.
                    collectFm = new FmCategory();
                    collectFm.setCategoryId(95);
                    collectFm.setName("收藏");
                }
                SourceType collectFromSource = new SourceType(from);
                collectFromSource.addChildName("我收藏的FM");
                JumpUtils.jumpToFmContent(collectFm, collectFromSource);

                break;
            case R.id.fm_national:
                // The national entry passes a location built here with the false flag. The local
                // entry below passes a null location with the true flag.
                FMLocation location = new FMLocation();
                location.setPosition(3);
                location.setName("国家");
                SourceType nationalFromSource = new SourceType(from);
                nationalFromSource.addChildName("国家台");
                JumpUtils.jumpToFmContent(location, false, nationalFromSource);
                break;
            case R.id.fm_local:
                SourceType localFromSource = new SourceType(from);
                localFromSource.addChildName("省市台");
                JumpUtils.jumpToFmContent(null, true, localFromSource);
                break;
            default:
                break;
        }
    }
}
