/*
 * Notifies observers with the new CarBrand when the car sound effect changes.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.mod.audioeffect.CarBrand;

public interface ICarSoundEffectObserver extends IObserverBase {

    void onCarSoundEffectChanged(CarBrand carBrand);

}
