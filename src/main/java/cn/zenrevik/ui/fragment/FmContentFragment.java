/*
 * Shows radio stations in a horizontally scrolling grid. It lists either the stations for one
 * category key or, when the bundle asks for the location list, a province/city picker together
 * with the chosen region's stations. onViewCreated runs init (presenter, bundle values, title,
 * adapter with play-on-tap), sets up the title bar, the state view and the grid, then asks the
 * presenter for locations or for content. The presenter answers through refreshData and the
 * show/hide state methods. For collected-station lists, a collect observer reloads the content
 * after each collect change, and onDestroy clears the presenter and detaches that observer.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.FMLocation;
import cn.zenrevik.base.util.CheckBeforePlayUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IFmCollectObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.IFmContentView;
import cn.zenrevik.mvp.presenter.FmContentPresenter;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.StateUtils;
import cn.zenrevik.ui.adapter.FmContentQuickAdapter;
import cn.zenrevik.ui.listener.OnRecyclerViewScrollListener;
import cn.zenrevik.ui.view.FmLocateView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FmContentFragment extends BaseKuwoFragment implements IFmContentView, StateUtils.OnScreenClickListener, FmLocateView.OnLocationSelectedListener {
    FmContentQuickAdapter mAdapter;
    FmContentPresenter fmContentPresenter;
    private boolean showLocationList;
    private FmLocateView locateView;
    private StateUtils stateUtils;
    private RecyclerView fmContentView;
    SourceType from;
    private GridLayoutManager layoutManager;

    private static final int MIN_ITEM_SIZE = 8;

    /**
     * page is never changed here, so every content load requests page 0.
     */
    int page = 0, currentFmContentKey;

    OnlineType fmOnlineType;
    String locationName;//记录当前所选地区名

    public FmContentFragment() {
        setLayoutTopId(R.layout.layout_common_top);
        setLayoutContentId(R.layout.fragment_fm_content);
    }

    private void init() {
        //创建presentor
        fmContentPresenter = new FmContentPresenter();
        fmContentPresenter.attachView(this);
        //获取bundle
        Bundle bundle = getKuwoBundle();
        from=(SourceType)bundle.getSerializable("key_source");
        showLocationList = bundle.getBoolean("key_fm_show_location_list");
        currentFmContentKey = bundle.getInt("key_fm_key");
        fmOnlineType = (OnlineType) bundle.getSerializable("key_type");
        // Title rule: a passed name X becomes X电台 for collected content and X台 otherwise, and
        // location mode always replaces it with the fixed province/city title.
        titName = bundle.getString("key_fm_name");
        if (!TextUtils.isEmpty(titName)) {
            if(fmOnlineType== OnlineType.FM_COLLECT_CONTENT)
                titName += "电台";
            else
                titName += "台";
        }
        if (showLocationList) {
            titName = "省市台";
        }

        // Location mode uses the middle item layout, and initView gives it a single row.
        int itemlayoutid = showLocationList ? R.layout.item_fm_middle_content : R.layout.item_fm_content;
        mAdapter = new FmContentQuickAdapter(itemlayoutid);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                //播放前检查
                CheckBeforePlayUtil.doCheckPlay(getContext(), new CheckBeforePlayUtil.OnCheckListener() {
                    @Override
                    public void onCheckPassed() {
                        // The play path starts as the title. When a source type was passed, it
                        // becomes that type's path with the selected region name appended if one
                        // is known, and a null result becomes an empty string.
                        String path = titName;
                        //地址类型的增加选择的地址
                        if (from != null) {
                            path = from.toPathString(true);
                            if (locationName != null && path != null) {
                                path = SourceType.join(path, locationName, true);
                            }
                        }

                        if (path == null) path = "";
                        ModMgr.getPlayControl().playFmList(mAdapter.getFmData(), position, path);
                    }
                });

            }
        });

    }

    /**
     * titilebar名字
     */
    String titName;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first because it sets titName for the title bar and showLocationList and
        // mAdapter for initView.
        init();
        QuickStateUtils.topViewCreated(view, titName);
        stateUtils = new StateUtils(view, this);
        initView(view);
        if (showLocationList)//省市台
            fmContentPresenter.loadLocation();
        else {
            fmContentPresenter.loadContent(page, fmOnlineType, currentFmContentKey);
            // The collect observer is attached only for collected content, but onDestroy detaches
            // it in every case.
            if (fmOnlineType == OnlineType.FM_COLLECT_CONTENT) {
                //订阅收藏观察者
                MessageManager.getInstance().attachObserver(MessageID.OBSERVER_FM_COLLECT, fmCollectObserver);
            }
        }
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        locateView = (FmLocateView) view.findViewById(R.id.fm_locate_view);
        locateView.setOnLocationSelectListener(this);
        // In a HORIZONTAL GridLayoutManager the span count is the number of rows, so content shows
        // two rows and location mode one row beside the visible picker.
        int spanCount = 2;
        if (showLocationList) {
            spanCount = 1;
            locateView.setVisibility(View.VISIBLE);
        }
        SeekBar horizontal_scrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        fmContentView = (RecyclerView) view.findViewById(R.id.rv_fm_content);
        ((DefaultItemAnimator) fmContentView.getItemAnimator()).setSupportsChangeAnimations(false);

        layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false);
        fmContentView.setLayoutManager(layoutManager);
        fmContentView.setAdapter(mAdapter);
        fmContentView.setOnScrollListener(new OnRecyclerViewScrollListener(horizontal_scrollbar));
    }

    @Override
    public void refreshData(OnlineType type, List list) {
        if (type == OnlineType.FM_LOCATION) {//更新地址项目
            if (list != null && list.size() > 0) {
                // The first location entry is removed from the list in place before display. For
                // example, 5 entries give a picker of 4, and the first of those 4 supplies the
                // position used to load stations.
                list.remove(0);
                locateView.updateLocation(list);
                if (list.size() > 0) {
                    FMLocation location = (FMLocation) list.get(0);
                    int position = location.getPosition();
                    fmContentPresenter.loadContent(page, OnlineType.FM_LOCAL_CONTENT, position);
                }
                // locationName comes from the picker's own selection, which later prefixes nothing
                // but is appended to the play path.
                if (locateView.getSelectedLocation() != null) {
                    locationName = locateView.getSelectedLocation().getName();
                }
            }
        } else
            //更新内容项目
        {
            // This branch calls list.size() with no null check, so content results must arrive as
            // a list.
            mAdapter.replaceData(list);
            // Fewer than MIN_ITEM_SIZE (8) items collapse the grid to one row; for example, 5
            // stations show as one row of 5 instead of rows of 3 and 2. Nothing here sets two rows
            // again for later, larger lists.
            if (list.size() < MIN_ITEM_SIZE)//内容过少，减少行数
                if (layoutManager.getSpanCount() > 1) {
                    layoutManager.setSpanCount(1);
                }
        }
    }

    @Override
    public void showEmpty(OnlineType type) {
        stateUtils.showEmpty();
    }

    @Override
    public void showNetError(OnlineType type) {
        stateUtils.showNetError();
    }

    @Override
    public void showLoading() {
        stateUtils.showLoading();
    }

    public void showToast(String s) {
        ToastUtil.showDefault(s);
    }

    @Override
    public void showServerError(OnlineType type) {
        stateUtils.showServerError();
    }

    @Override
    public void hideLoading() {
        stateUtils.hideStateView();
    }

    public void refreshUI() {
    }

    @Override
    public void onScreenClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fmContentPresenter.clear();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_FM_COLLECT, fmCollectObserver);
    }

    @Override
    public void onLocationSelected(int position, FMLocation location) {
        if (location != null) {
            // Choosing a region loads that region's stations by the location's position value and
            // records its name for the play path.
            fmContentPresenter.loadContent(page, OnlineType.FM_LOCAL_CONTENT, location.getPosition());
            if (location != null) {
                locationName = location.getName();
            }
        }
    }

    /**
     * The field is created with the fragment, so it already exists when onViewCreated attaches it
     * and onDestroy detaches it. Any collect change reloads the whole list with the original type
     * and key.
     */
    private IFmCollectObserver fmCollectObserver = new IFmCollectObserver() {
        @Override
        public void fmColllected(FMContent fmContent, boolean isCollected) {
            fmContentPresenter.loadContent(page, fmOnlineType, currentFmContentKey);
        }
    };

}
