/*
 * One callback that passes the previous PlayContent and whether the list stayed the same.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.service.PlayDelegate.PlayContent;

public interface IPlayContentChangedObservice extends IObserverBase {
    void IPlayContentChangedObservice_OnChanged(PlayContent old, boolean sameList);
}
