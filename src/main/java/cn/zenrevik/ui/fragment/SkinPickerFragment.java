/*
 * Shows the installed skin packs in a grid and switches the current skin on tap. Packs are loaded
 * once when the view is created. Each tap sets the skin through the skin manager and redraws every
 * tile, so the selection shown follows the new current skin.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.SkinPickerAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

/**
 * The installed skins; a tap makes the skin current.
 */
public class SkinPickerFragment extends BaseKuwoFragment {

    private SkinPickerAdapter adapter;

    public SkinPickerFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, SourceType.SKIN.getName());
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        // Portrait screens get two columns scrolling vertically; otherwise a single row scrolls
        // horizontally.
        if (DeviceUtils.isVertical()) {
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        } else {
            rvContent.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        }
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x10)));
        adapter = new SkinPickerAdapter(getContext());
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                SkinPack skinPack = adapter.getItem(position);
                if (skinPack != null) {
                    SkinMgr.getInstance().setCurrentSkin(skinPack);
                    // A full redraw is needed, not just the tapped tile, because the previously
                    // current skin's tile must change too. A null pack leaves everything as it
                    // was.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvContent.setAdapter(adapter);
        // Filled after the adapter is attached, with the skin manager's packs as they stand at
        // view creation. Packs added later appear only when the view is rebuilt.
        adapter.update(SkinMgr.getInstance().getSkinPacks());
    }
}
