package cn.zenrevik.mvp.modle;

import cn.zenrevik.mod.audioeffect.CarBrand;

import java.util.List;

/**
 * Data source of the car sound effect settings screen.
 */
public interface ICarSoundEffectModle {
    /**
     * The brand groups to pick from; may block, so call it off the main thread.
     */
    List getCarBrands();

    /**
     * The brand saved as default, or null when none is set.
     */
    CarBrand getDefaultBrand();
}
