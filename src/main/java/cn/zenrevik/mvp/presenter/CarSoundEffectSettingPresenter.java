/*
 * Drives the car sound-effect settings screen. loadData first shows the panel for the saved
 * default brand, then fetches the brand list on a network thread and hands it back to the view
 * through MessageManager runners. openEffect and closeEffect delegate to CarSoundEffectManager;
 * only VIP users can open the effect, and other users get a dialog leading to the VIP payment
 * page. The context given to the constructor supplies resources and dialogs.
 */
package cn.zenrevik.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectManager;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.mvp.iview.ICarEffectSetView;
import cn.zenrevik.mvp.modle.CarSoundEffectModle;
import cn.zenrevik.mvp.modle.ICarSoundEffectModle;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.dialog.DialogUtils;

import java.util.List;

public class CarSoundEffectSettingPresenter extends BasePresenter {
    private Context context;
    ICarSoundEffectModle model;
    SourceType sourceType;

    public CarSoundEffectSettingPresenter(Context context) {
        this.context = context;
        model = new CarSoundEffectModle();
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * refreshPanel queues the panel update first. The progress dialog shown here is hidden only by
     * the last runner below, together with the list refresh.
     */
    public void loadData() {
        refreshPanel();
        if (getView() != null) {
            ((ICarEffectSetView) getView()).showProgressDialog();
        }
        if (model != null) {
            MessageManager.getInstance().postNow(new Runner() {
                @Override
                public void call() {
                    // Brands are fetched on a network thread, the result is posted back
                    KwThreadPool.runThread(JobType.NET, new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the NET pool thread, and the result is captured as a
                            // final local so the runner posted below can hand it to the view.
                            final List<CarBrand> list = model.getCarBrands();
                            MessageManager.getInstance().postNow(new Runner() {
                                @Override
                                public void call() {
                                    // The view may have been detached or collected while the fetch
                                    // ran; in that case the list is simply dropped.
                                    if (getView() != null) {
                                        ((ICarEffectSetView) getView()).hideProgressDialog();
                                        ((ICarEffectSetView) getView()).refresh(list);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    public void refreshPanel() {
        if (model != null) {
            // The default brand is read on the calling thread; only the view updates are posted.
            final CarBrand brand = model.getDefaultBrand();
            MessageManager.getInstance().postNow(new Runner() {
                @Override
                public void call() {
                    if (getView() != null) {
                        // A null brand means no default is saved, so the unset panel is shown.
                        // refreshLeftPanel still receives the null and must handle it.
                        if (brand == null) {
                            ((ICarEffectSetView) getView()).showUnSetedPanel();
                        } else {
                            ((ICarEffectSetView) getView()).showHadSetedPanel();
                        }
                        ((ICarEffectSetView) getView()).refreshLeftPanel(brand);
                    }
                }
            });
        }
    }

    public void closeEffect() {
        CarSoundEffectManager.getInstance().closeSoundCarEffect();
    }

    /**
     * Returns true only on the VIP path. For other users it shows the payment dialog and returns
     * false, so callers must not treat the effect as on.
     */
    public boolean openEffect() {
        boolean isOpen = false;
        if (MusicChargeUtils.isVipUser()) {
            // The four saved default settings are read with empty-string defaults and passed on
            // unchanged, even if none was ever saved.
            String module = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
            String brand = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_brand_default", "");
            String saveKey = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_index_default", "");
            String filePath = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_file_default", "");
            CarSoundEffectManager.getInstance().openCarSoundEffect(context, saveKey, brand, module, filePath);
            isOpen = true;
        } else {
            DialogUtils.showSimpleWhiteDialog(this.context, "提 示", this.context.getResources().getString(R.string.dialog_content_tips_use_car_effect), "立即开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The payment page source path comes from sourceType when setSourceType was
                    // called, otherwise from the joined CAR_5_0 and CAR_SOUND_EFFECT names.
                    JumpUtils.JumpToWebVipPayFragment(CarSoundEffectSettingPresenter.this.sourceType != null ? CarSoundEffectSettingPresenter.this.sourceType.toPathString(true) : SourceType.join(SourceType.CAR_5_0.getName(), SourceType.CAR_SOUND_EFFECT.getName(), true), null);
                    dialog.dismiss();
                }
            });
        }
        return isOpen;
    }
}
