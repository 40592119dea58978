/*
 * A single callback without arguments that signals a change in VIP state.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

public interface IVipMgrObserver extends IObserverBase {
	void onVipChanged();
}
