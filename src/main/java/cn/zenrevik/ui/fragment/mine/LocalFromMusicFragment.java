/*
 * Shows local source lists in a horizontally scrolling row with an empty-state placeholder, and
 * opens a tapped list through FragmentJumpUtils. The constructor hands the layout to
 * BaseNaviFragment. onViewCreated builds the views and then wires the RecyclerView. refreshLists
 * reloads from the list manager on every resume and whenever LocalFromMusicObserver reports a list
 * change. The observer stays attached from onCreate to onDestroy.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.ListObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.LocalFromMusicAdapter;
import cn.zenrevik.ui.bese.LoadingStateHelper;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.base.BaseNaviFragment;

import java.util.List;

public class LocalFromMusicFragment extends BaseNaviFragment implements KwBaseAdapter.OnItemClickListener {
    LocalFromMusicAdapter adapter;
    List musicList;
    private LoadingStateHelper loadingHelper;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SpaceItemDecoration decoration;
    private ListObserver observer = new LocalFromMusicObserver(this);

    public LocalFromMusicFragment() {
        super(R.layout.fragment_base_grid_musicinfo);
        setTopLayoutId(-1);
    }

    private void initViews(View view) {
        loadingHelper = new LoadingStateHelper(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rc_content);
        adapter = new LocalFromMusicAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        // 0 is LinearLayoutManager.HORIZONTAL, so the lists scroll sideways in a single row.
        layoutManager.setOrientation(0);
        // The decoration is only built here; setupRecyclerView attaches it, so it is added once
        // each time the view is created.
        decoration = new SpaceItemDecoration(ScreenUtility.dip2px(10.0f));
    }

    private void setupRecyclerView() {
        // initViews must run first, because the layout manager, adapter and decoration are all
        // created there; onViewCreated keeps that order.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);
    }

    private void loadMusicList() {
        // Replaces musicList with a fresh fetch on every call, so nothing is cached between
        // refreshes.
        musicList = ModMgr.getListMgr().getLocalSourceLists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LIST, observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LIST, observer);
    }

    @Override
    public void onItemClick(KwBaseAdapter kwBaseAdapter, int i) {
        // The adapter's items are cast to MusicList, so the adapter must hold only MusicList
        // objects.
        FragmentJumpUtils.openMusicList((MusicList) kwBaseAdapter.getItem(i));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows lists that changed while this page was off screen.
        refreshLists();
    }

    /**
     * Reloads the source lists. An empty result shows the empty state; a non-empty reload hides it.
     */
    void refreshLists() {
        loadMusicList();
        adapter.setMusicLists(musicList);
        if (musicList.size() == 0) {
            loadingHelper.showEmpty();
        } else {
            loadingHelper.hide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupRecyclerView();
    }
}
