package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Song download events (MessageID.OBSERVER_DOWNLOAD).
 */
public interface IDownloadMgrObserver extends IObserverBase {
	/**
	 * The task list changed; dataCount is the number of tasks now.
	 */
	void IDownloadObserver_OnListChanged(int dataCount);

	void IDownloadObserver_OnProgressChanged(DownloadTask task);

	void IDownloadObserver_OnStateChanged(DownloadTask task);

	/**
	 * step is the stored download_add_count.
	 */
	void IDownloadObserver_DownloadAdd(int step);
}
