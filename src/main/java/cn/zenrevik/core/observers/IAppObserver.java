package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Application-wide events (MessageID.OBSERVER_APP).
 */
public interface IAppObserver extends IObserverBase {
	/**
	 * The start-up work of InitTask has finished.
	 */
	void IAppObserver_InitFinished();

	void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi);

	void IAppObserver_OnBackground();

	void IAppObserver_OnForground();
}
