package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * MV download events (MessageID.OBSERVER_MVDOWNLOAD).
 */
public interface IMVDownloadMgrObserver extends IObserverBase {
	void onTaskStateChanged(DownloadTask task);

	void onTaskProgressChanged(DownloadTask task);

	/**
	 * size is the number of MV tasks now.
	 */
	void onTaskListChanged(int size);
}
