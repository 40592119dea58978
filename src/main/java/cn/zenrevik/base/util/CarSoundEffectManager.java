/*
 * Switches car-model sound effects on and off through one shared instance. Opening loads the
 * model's parameters through CarSoundEffectUtil and stores them in the database. It then saves the
 * four identifying values in the appconfig settings, and only after that passes the parameters to
 * the audio effect manager. Closing only switches the effect type to none.
 */
package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.CarBrandModle;

/**
 * 车型音效的开关。打开时从 assets 读出车型参数、存进数据库、记为默认车型，再交给音效模块（音效类型6）。
 */
public final class CarSoundEffectManager {

    // 音效类型：车型音效 / 关闭
    private static final int EFFECT_CAR = 6;
    private static final int EFFECT_NONE = 0;

    private static final CarSoundEffectManager instance = new CarSoundEffectManager();

    private CarSoundEffectManager() {
    }

    public static CarSoundEffectManager getInstance() {
        return instance;
    }

    /**
     * 参数读不出来时提示并返回 false。
     */
    public boolean openCarSoundEffect(Context context, String brandIndex, String brand, String brandModel,
                                      String modelParamFile) {
        CarBrand carBrand = CarSoundEffectUtil.loadCarEffectParamsFromFile(context, brandIndex, brand, brandModel,
                modelParamFile);
        // Missing brand or model data stops here, before anything is saved, so the previous
        // defaults stay in place.
        if (carBrand == null || carBrand.getModel() == null) {
            ToastUtil.show("音效参数读取失败");
            return false;
        }
        CarBrandModle model = carBrand.getModel();
        CarSoundEffectUtil.addCarEffexToDatabase(model, true);
        // Saved with the same arguments used to load the parameters, so these keys name exactly
        // the model that is about to be applied.
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_index_default", brandIndex, false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_brand_default", brand, false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_module_default", brandModel, false);
        ConfMgr.setStringValue("appconfig", "key_car_sound_effect_file_default", modelParamFile, false);
        ModMgr.getAudioEffectMgr().setCarEffectParams(EFFECT_CAR, model.getEffxParams());
        return true;
    }

    /**
     * 关闭音效，保留默认车型以便下次打开。
     */
    public void closeSoundCarEffect() {
        // Only the effect type changes; the database row and the settings written on open remain.
        ModMgr.getAudioEffectMgr().setEffectType(EFFECT_NONE);
    }
}
