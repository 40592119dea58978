/*
 * Shows catalogue items in a horizontally scrolling grid and opens the tapped item. onViewCreated
 * builds the grid and its adapter once the base view exists. Each later onInfoLoaded call feeds
 * the items gathered by collectItems into that adapter, replacing them on page 0 and appending
 * otherwise.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.QukuGridAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;

import java.util.List;

public class QukuGridFragment extends BaseQukuFragment {

    private GridLayoutManager layoutManager;

    private QukuGridAdapter gridAdapter;

    private void initGrid() {
        // Mirror devices show a single row, others two
        int count = DeviceUtils.isMirror() ? 1 : 2;
        // In a horizontal GridLayoutManager the span count is the number of rows, and the final
        // false keeps items in normal rather than reversed order.
        layoutManager = new GridLayoutManager(getActivity(), count, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        gridAdapter = new QukuGridAdapter(this.getActivity());
        bindAdapter(gridAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtility.dip2px(5.0F), ScreenUtility.dip2px(10.0F)));
        hideProgressBar();
    }

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if(info != null && info.getSections() != null) {
            List list = collectItems(info);
            // Page 0 replaces what the adapter holds; any other page value appends the new items
            // after the existing ones.
            if(page == 0) {
                gridAdapter.setItems(list);
            } else {
                gridAdapter.addItems(list);
            }
        }
    }

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        FragmentJumpUtils.openQukuItem((BaseQukuItem) adapter.getItem(position));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGrid();
    }

}
