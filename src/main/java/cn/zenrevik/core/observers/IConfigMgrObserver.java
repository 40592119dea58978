package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Config changes (MessageID.OBSERVER_CONF). ItemChanged names the section and key that changed.
 */
public interface IConfigMgrObserver extends IObserverBase {
	void IConfigMgrObserver_ItemChanged(String section, String key);

	void IConfigMgrObserver_UpdateFinish(boolean success);
}
