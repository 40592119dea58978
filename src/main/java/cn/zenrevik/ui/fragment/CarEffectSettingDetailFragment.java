/*
 * Connects the views to CarSoundEffectSettingPresenter. The fragment builds the views, attaches
 * itself and asks the presenter to load. The presenter calls back through the ICarEffectSetView
 * methods to fill the brand list, switch between the two left panels and show or hide a progress
 * dialog. The adapter and the presenter get the same page path, the car sound effect page under
 * CAR_5_0.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mvp.iview.ICarEffectSetView;
import cn.zenrevik.mvp.presenter.CarSoundEffectSettingPresenter;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.CarSoundEffectListAdapter;
import cn.zenrevik.ui.fragment.dialog.BaseProgressDialog;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.List;

/**
 * Car sound effect settings: on the left the brand in use (layout_had_set with tv_brand_name and
 * btn_effect_switch) or a hint that none is set (layout_un_set); on the right the brand groups to
 * pick a car model from.
 */
public class CarEffectSettingDetailFragment extends BaseKuwoFragment implements ICarEffectSetView {

    private CarSoundEffectSettingPresenter presenter;
    private CarSoundEffectListAdapter adapter;
    private BaseProgressDialog progressDialog;
    private View hadSetPanel;
    private View unSetPanel;
    private TextView tvBrandName;

    public CarEffectSettingDetailFragment() {
        setLayoutContentId(R.layout.fragment_car_effect_setting);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, SourceType.CAR_SOUND_EFFECT.getName());
        hadSetPanel = view.findViewById(R.id.layout_had_set);
        unSetPanel = view.findViewById(R.id.layout_un_set);
        tvBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        view.findViewById(R.id.btn_effect_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch shows whether the effect is on; turning it on needs VIP.
                if (v.isSelected()) {
                    presenter.closeEffect();
                    v.setSelected(false);
                } else if (presenter.openEffect()) {
                    v.setSelected(true);
                }
            }
        });
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new CarSoundEffectListAdapter(getContext());
        adapter.setPagePath(new SourceType(SourceType.CAR_5_0).addChild(SourceType.CAR_SOUND_EFFECT));
        rvContent.setAdapter(adapter);

        presenter = new CarSoundEffectSettingPresenter(getContext());
        // The presenter is created after the views, so its callbacks, which touch the panels and
        // the adapter, find them in place.
        presenter.setSourceType(new SourceType(SourceType.CAR_5_0).addChild(SourceType.CAR_SOUND_EFFECT));
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the panels each time the page resumes, so a change made while the page was
        // hidden is shown.
        if (presenter != null) {
            presenter.refreshPanel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgressDialog();
        // Any open progress dialog is closed before the presenter is cleared.
        presenter.clear();
    }

    @Override
    public void showProgressDialog() {
        // Shows at most one progress dialog: a second call while one is open does nothing, and
        // nothing is shown when the fragment has no activity.
        if (progressDialog == null && getActivity() != null) {
            progressDialog = DialogFragmentUtils.showProgressDialog(getActivity(), "正在加载...");
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next showProgressDialog call can open a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void refresh(List brands) {
        adapter.update(brands);
    }

    @Override
    public void showUnSetedPanel() {
        hadSetPanel.setVisibility(View.GONE);
        unSetPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHadSetedPanel() {
        hadSetPanel.setVisibility(View.VISIBLE);
        unSetPanel.setVisibility(View.GONE);
    }

    @Override
    public void refreshLeftPanel(CarBrand brand) {
        // Shows the brand and model names separated by a space, or an empty text for a null brand.
        // The switch below is refreshed in either case.
        tvBrandName.setText(brand != null ? brand.getModel().getBrandName() + " " + brand.getModel().getModleName() : "");
        // The switch shows the effect in use: type 6 is the car effect.
        getView().findViewById(R.id.btn_effect_switch).setSelected(ModMgr.getAudioEffectMgr().getEffectType() == 6);
    }
}
