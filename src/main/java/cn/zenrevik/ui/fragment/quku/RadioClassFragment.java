/*
 * Shows radio categories in a horizontal grid and opens the tapped one. Unlike the other grid
 * fragments, it builds the layout manager and RadioAdapter inside onInfoLoaded, because the
 * adapter takes its item list in its constructor. Nothing is bound until data arrives.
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
import cn.zenrevik.ui.adapter.RadioAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;

import java.util.List;

public class RadioClassFragment extends BaseQukuFragment {
    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if(info != null && info.getSections() != null) {
            List list = collectItems(info);
            int count = DeviceUtils.isMirror() ? 1 : 2;
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), count, GridLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Each load builds a fresh adapter from only that load's list; page is not consulted
            // here.
            RadioAdapter adapter = new RadioAdapter(this.getActivity(), list);
            bindAdapter(adapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtility.dip2px(5.0F), ScreenUtility.dip2px(10.0F)));
        }

    }

    @Override
    public void onItemClick(KwBaseAdapter adapter, int position) {
        FragmentJumpUtils.openQukuItem((BaseQukuItem) adapter.getItem(position));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress bar is hidden as soon as the view exists, before any data has loaded.
        hideProgressBar();
    }
}
