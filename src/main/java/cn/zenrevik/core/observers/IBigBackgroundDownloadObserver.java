/*
 * One callback that reports a Music item's background download progress as an int.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.IObserverBase;

public interface IBigBackgroundDownloadObserver extends IObserverBase {
    void onBackgroundDownloadProgress(Music music, int progress);
}
