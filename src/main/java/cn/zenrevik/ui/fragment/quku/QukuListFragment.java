/*
 * Shows catalogue items in one horizontally scrolling row, filled page by page from onInfoLoaded,
 * with an empty state when no items remain. onViewCreated creates the adapter that onInfoLoaded
 * uses, so the view must exist before data arrives. RecommendFragment changes only how the items
 * are collected.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.QukuListAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.List;

public class QukuListFragment extends BaseQukuFragment {
    private RecyclerView.LayoutManager layoutManager;
    private QukuListAdapter listAdapter;

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if(info != null && info.getSections() != null) {
            List list = collectItems(info);
            if(page == 0) {
                listAdapter.setItems(list);
            } else {
                listAdapter.addItems(list);
            }
            // The count is checked after merging, so an empty later page does not show the empty
            // state while earlier items remain; only a total of zero does.
            if(listAdapter.getItemCount() == 0) {
                loadingHelper.showEmpty();
            }

        }
    }

    /**
     * With 11 items, tapping position 10 scrolls back to the start; with exactly 10 items the last
     * tap goes to the base handler, because the count must exceed 10.
     */
    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        // In a long list the last item scrolls back to the top
        if(position == adapter.getItemCount()-1 && adapter.getItemCount() > 10) {
            recyclerView.scrollToPosition(0);
        } else {
            super.onItemClick(adapter, position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new QukuListAdapter(this.getActivity());
        bindAdapter(listAdapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtility.dip2px(10.0F));
        recyclerView.addItemDecoration(decoration);
    }
}
