/*
 * Lists songs in a horizontally scrolling row. onViewCreated installs a SublistAdapter, and
 * onInfoLoaded converts the collected items into MusicInfo objects before handing them to it,
 * replacing them on page 0 and appending them on later pages.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.ui.adapter.SublistAdapter;

import java.util.ArrayList;
import java.util.List;

public class QukuSubListFragment extends BaseQukuFragment {
    private RecyclerView.LayoutManager layoutManager;
    private SublistAdapter subListAdapter;

    @Override
    protected void onInfoLoaded(OnlineRootInfo info) {
        super.onInfoLoaded(info);
        if(info != null) {
            List list = collectItems(info);
            // Every collected item must be a MusicInfo; any other type makes the cast below throw
            // ClassCastException before the adapter is touched.
            List<MusicInfo> song = new ArrayList<MusicInfo>();
            for(BaseQukuItem item : (List<BaseQukuItem>) list) {
                song.add((MusicInfo) item);
            }
            if(page == 0) {
                subListAdapter.setItems(song);
            } else {
                subListAdapter.addItems(song);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is typed as the general LayoutManager, so it is cast to set the horizontal
        // orientation.
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        subListAdapter = new SublistAdapter(this.getActivity());
        bindAdapter(subListAdapter);
    }
}
