package cn.zenrevik.mod.download;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;

/**
 * Told directly of each song download, beside the download observers that the screens attach.
 */
public interface IDownloadListener {
    void onDownloadStart(Music music);

    void onStateChanged(DownloadTask task);

    void onFailed(DownloadTask task);

    void onProgress(DownloadTask task);
}
