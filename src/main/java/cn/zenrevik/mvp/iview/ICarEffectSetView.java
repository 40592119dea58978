package cn.zenrevik.mvp.iview;

import cn.zenrevik.mod.audioeffect.CarBrand;

import java.util.List;

/**
 * The car sound effect settings screen as CarSoundEffectSettingPresenter drives it.
 */
public interface ICarEffectSetView extends IView {
    void showProgressDialog();

    void hideProgressDialog();

    void refresh(List brands);

    void showUnSetedPanel();

    void showHadSetedPanel();

    /**
     * The brand is null when no default brand is set.
     */
    void refreshLeftPanel(CarBrand brand);
}
