/*
 * Offers four sound effect choices in a two-column grid and marks the one matching the audio
 * effect manager's current type. A tap on any of the first three sets that type directly and
 * redraws the grid. The last tile opens the car sound effect detail page instead of setting
 * anything here. onResume redraws again, so the highlight matches the current type whenever the
 * page returns to the front.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;

/**
 * Sound effect home: no effect, surround or bass (set at once), or the car sound effect, which
 * opens its own settings page. The current effect is highlighted.
 */
public class SoundEffectSettingHomeFragment extends BaseKuwoFragment {

    /**
     * Effect types as the audio effect manager knows them; 6 is the car sound effect.
     */
    private static final Integer[] EFFECT_TYPES = {0, 1, 2, 6};
    /**
     * Parallel to EFFECT_TYPES: the name at each index labels the type at the same index, so both
     * arrays must keep the same length and order.
     */
    private static final String[] EFFECT_NAMES = {"关闭音效", "环绕音效", "重低音", "车载音效"};

    private BaseQuickAdapter<Integer, BaseViewHolder> adapter;

    public SoundEffectSettingHomeFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, "音效");
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x10)));
        adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_sound_effect, Arrays.asList(EFFECT_TYPES)) {
            @Override
            protected void convert(BaseViewHolder helper, Integer type) {
                // Example: with current type 2, the third tile is drawn in the highlight color and
                // selected, and the others in the normal color.
                boolean current = ModMgr.getAudioEffectMgr().getEffectType() == type;
                TextView name = helper.getView(R.id.text_name);
                // The label is picked by adapter position, which equals the index in EFFECT_TYPES
                // because the adapter's data is that array in order.
                name.setText(EFFECT_NAMES[helper.getAdapterPosition()]);
                name.setTextColor(SkinMgr.getInstance().getSkinColor(current ? R.color.text_color_highlight : R.color.text_color));
                helper.itemView.setSelected(current);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                int type = EFFECT_TYPES[position];
                // Type 6 is never set from here; its tile only opens the detail page. It is
                // highlighted only when the manager already reports type 6.
                if (type == 6) {
                    JumpUtils.jumpToCarSoundEffectSettingDetail();
                } else {
                    ModMgr.getAudioEffectMgr().setEffectType(type);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
