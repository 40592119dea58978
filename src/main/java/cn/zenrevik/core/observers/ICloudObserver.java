/*
 * Callbacks for a cloud change and for a sync result flag.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

public interface ICloudObserver extends IObserverBase {
    void onCloudChanged();

    void onCloudSynced(boolean success);
}
