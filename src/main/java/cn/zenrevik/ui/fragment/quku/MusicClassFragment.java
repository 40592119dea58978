/*
 * Shows a fixed set of music classes from QukuUtils in a horizontal list spaced 10dp apart,
 * without any network request. Tapping a class sets its source to "1000" and opens it through
 * FragmentJumpUtils.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.QukuUtils;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.MusicClassAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;

import java.util.List;

public class MusicClassFragment extends RecyclerViewFragment {

    public static final String TAG = MusicClassFragment.class.getSimpleName();

    public MusicClassFragment() {
        super(R.layout.fragment_quku, R.layout.fragment_quku_mirror);
    }

    @Override
    public void onItemClick(KwBaseAdapter adpter, int position) {
        super.onItemClick(adpter, position);
        // The base handler runs first, then the item's source is set before it is opened, so the
        // opened screen gets the updated item.
        BaseQukuItem item = (BaseQukuItem) adpter.getItem(position);
        item.setSource("1000");
        FragmentJumpUtils.openQukuItem(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<BaseQukuItem> items = QukuUtils.getMusicClasses();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        bindAdapter(new MusicClassAdapter(getActivity(), items));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtility.dip2px(10.0F)));

        // Nothing here loads data, so the layout_state view is hidden. The null check keeps this
        // working if the inflated layout lacks that view.
        View view1 = view.findViewById(R.id.layout_state);
        if (view1 != null) {
            view1.setVisibility(View.GONE);
        }
    }

}
