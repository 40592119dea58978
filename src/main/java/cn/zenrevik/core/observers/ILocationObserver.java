/*
 * One callback that carries both the previous and the new KwLocation.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.util.KwLocationClient.KwLocation;
import cn.zenrevik.core.messagemgr.IObserverBase;

public interface ILocationObserver extends IObserverBase {
    void onLocationChanged(KwLocation oldLocation, KwLocation newLocation);
}
