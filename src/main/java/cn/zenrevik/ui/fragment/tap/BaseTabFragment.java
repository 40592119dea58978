package cn.zenrevik.ui.fragment.tap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.SkinManagerObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mvp.presenter.BasePresenter;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;
import cn.zenrevik.ui.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A root page of up to three tabs, each a titled container (tab_container1..3 with tv_tab_title1..3
 * in fragment_base_tab) filled with the view from getTabViewN. Subclasses say what each tab shows
 * and when it loads; the data comes from mTabPreenter and lands in the tab's adapter.
 */
public abstract class BaseTabFragment extends LazyLoadFragment {

    protected TabEntity tab1;
    protected TabEntity tab2;
    protected TabEntity tab3;
    protected TabPresenter mTabPreenter;
    private View tabRootView;

    public BaseTabFragment() {
        setLayout(R.layout.fragment_base_tab);
    }

    protected abstract TabEntity getTab1();

    protected abstract TabEntity getTab2();

    protected abstract TabEntity getTab3();

    public abstract View getTabView1();

    public abstract View getTabView2();

    public abstract View getTabView3();

    public abstract void onTabView1Create(View view);

    public abstract void onTabView2Create(View view);

    public abstract void onTabView3Create(View view);

    /**
     * Requests the data of one tab (0, 1 or 2).
     */
    protected abstract void load(int tabPosition, boolean isRefresh);

    protected void load(int tabPosition) {
        load(tabPosition, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tab1 = getTab1();
        tab2 = getTab2();
        tab3 = getTab3();
        mTabPreenter = new TabPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabRootView = view;
        initTabView(view);
        View content1 = getTabView1();
        View content2 = getTabView2();
        View content3 = getTabView3();
        addTabView((LinearLayout) view.findViewById(R.id.tab_container1), content1, 1);
        addTabView((LinearLayout) view.findViewById(R.id.tab_container2), content2, 2);
        addTabView((LinearLayout) view.findViewById(R.id.tab_container3), content3, 3);
        initTitle((TextView) view.findViewById(R.id.tv_tab_title1), tab1, 1);
        initTitle((TextView) view.findViewById(R.id.tv_tab_title2), tab2, 2);
        initTitle((TextView) view.findViewById(R.id.tv_tab_title3), tab3, 3);
        if (content1 != null) {
            onTabView1Create(content1);
        }
        if (content2 != null) {
            onTabView2Create(content2);
        }
        if (content3 != null) {
            onTabView3Create(content3);
        }
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinObserver);
        // LazyLoadFragment fires onFragmentFirstVisible from here, so the adapters exist by then.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTabPreenter != null) {
            mTabPreenter.clear();
        }
    }

    /**
     * Gives every tab container the skin's board background.
     */
    protected void initTabView(View tabView) {
        int[] ids = {R.id.tab_container1, R.id.tab_container2, R.id.tab_container3};
        for (int id : ids) {
            View container = tabView.findViewById(id);
            if (container != null) {
                container.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.little_board));
            }
        }
    }

    /**
     * Puts the content in its container; a tab without content is hidden.
     */
    protected void addTabView(LinearLayout container, View content, int tabPosition) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (content == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void initTitle(TextView titleView, TabEntity tab, final int tabPosition) {
        if (titleView == null) {
            return;
        }
        if (tab == null) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(tab.title);
        titleView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabPosition == 1) {
                    onTab1TitleClick(v);
                } else if (tabPosition == 2) {
                    onTab2TitleClick(v);
                } else {
                    onTab3TitleClick(v);
                }
            }
        });
    }

    protected void onTab1TitleClick(View v) {
    }

    protected void onTab2TitleClick(View v) {
    }

    protected void onTab3TitleClick(View v) {
    }

    /**
     * Called after a skin change with the page's root view, for views the skin does not restyle
     * by itself.
     */
    protected void onUpdateSkinOther(View rootView) {
    }

    /**
     * A common adapter for a tab that shows at most maxCount items: a tap on an item opens it, a
     * tap on its play button plays it.
     */
    protected CommonQuickAdapter getCommonAdpter(final TabEntity tab, int maxCount) {
        return bindTab(tab, new CommonQuickAdapter(R.layout.item_audio_big_common, maxCount));
    }

    /**
     * Wires a tab's adapter: a tap on an item opens it, a tap on its play button plays it. The
     * source path is the fragment's source plus the tab title (and the item's name for an item
     * tap), rebuilt on each click so the shared source object is not changed. The adapter is kept
     * on the tab so later data loads can find it.
     */
    protected CommonQuickAdapter bindTab(final TabEntity tab, CommonQuickAdapter adapter) {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.addChildName(tab.title);
                QuickStateUtils.clickPlayIcon(adapter, position, sourceType);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseQukuItem item = (BaseQukuItem) adapter.getItem(position);
                SourceType sourceType = new SourceType(getSourceType());
                sourceType.addChildName(tab.title).addChildName(item.getName());
                JumpUtils.jump(item, sourceType, position);
            }
        });
        if (tab != null) {
            tab.adapter = adapter;
        }
        return adapter;
    }

    /**
     * Shows the adapter in the tab view's rv_content as a vertical grid of spanCount columns.
     */
    protected void onCommonViewCreate(View view, CommonQuickAdapter adapter, int spanCount) {
        if (view == null || adapter == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_content);
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public SourceType getSourceType() {
        Bundle bundle = getKuwoBundle();
        if (bundle != null && bundle.getSerializable("key_source") instanceof SourceType) {
            return (SourceType) bundle.getSerializable("key_source");
        }
        return null;
    }

    protected TabEntity getTab(int tabPosition) {
        switch (tabPosition) {
            case 0:
                return tab1;
            case 1:
                return tab2;
            case 2:
                return tab3;
            default:
                return null;
        }
    }

    /**
     * Called with the items of a tab when its request finishes.
     */
    protected void onTabDataLoaded(int tabPosition, List items) {
        TabEntity tab = getTab(tabPosition);
        if (tab != null && tab.adapter != null && items != null) {
            tab.adapter.setNewData(items);
        }
    }

    private ISkinManagerObserver skinObserver = new SkinManagerObserver() {
        @Override
        public void ISkinManagerOb_ChangeSkin() {
            if (tabRootView != null) {
                initTabView(tabRootView);
                onUpdateSkinOther(tabRootView);
            }
        }
    };

    /**
     * Fetches the items of a tab: both of its sources when it has two, the first source's items
     * first.
     */
    public static class TabPresenter extends BasePresenter {
        private BaseTabFragment fragment;

        TabPresenter(BaseTabFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void clear() {
            super.clear();
            fragment = null;
        }

        /**
         * Requests count items of each source of the tab at tabPosition.
         */
        public void requestTabData(final int tabPosition, final int count, final boolean isRefresh) {
            if (fragment == null) {
                return;
            }
            final TabEntity tab = fragment.getTab(tabPosition);
            if (tab == null) {
                return;
            }
            final List first = new ArrayList();
            request(tab.id, tab.digest, tab.type, count, isRefresh, new OnlineTask.Listener() {
                public void onFinish(List list, int resultId, String msg) {
                    if (list != null) {
                        first.addAll(list);
                    }
                    if (!tab.hasSecondSource()) {
                        deliver(tabPosition, first);
                        return;
                    }
                    request(tab.id2, tab.digest2, tab.type2, count, isRefresh, new OnlineTask.Listener() {
                        public void onFinish(List list, int resultId, String msg) {
                            if (list != null) {
                                first.addAll(list);
                            }
                            deliver(tabPosition, first);
                        }
                    });
                }
            });
        }

        private void request(long id, String digest, OnlineType type, int count, boolean isRefresh, OnlineTask.Listener listener) {
            OnlineExtra extra = OnlineExtra.create(id, digest, type);
            OnlineTask.get(0, count, extra, listener, false, !isRefresh);
        }

        private void deliver(final int tabPosition, final List items) {
            MessageManager.getInstance().post(new MessageManager.Runner() {
                @Override
                public void call() {
                    if (fragment != null) {
                        fragment.onTabDataLoaded(tabPosition, items);
                    }
                }
            });
        }
    }
}
