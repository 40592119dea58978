package cn.zenrevik.mvp.modle;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.CarSoundEffectUtil;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.mod.audioeffect.CarBrand;

import java.util.List;

/**
 * Reads the brand groups from the bundled asset and the default brand from the effect database.
 */
public class CarSoundEffectModle implements ICarSoundEffectModle {

    @Override
    public List getCarBrands() {
        return CarSoundEffectUtil.readDataFromAssert(App.getInstance());
    }

    @Override
    public CarBrand getDefaultBrand() {
        String module = ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", "");
        return CarSoundEffectUtil.loadCarEffectParamsFromDatabase(module);
    }
}
