package cn.zenrevik.mod.mvdown;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.core.observers.IMVDownloadMgrObserver;

import java.util.List;

/**
 * MV downloads in two qualities, "MP4" (high) and "MP4L" (low). Finished MVs are kept in the
 * "downloadmv" list; unfinished ones are tasks, reported through IMVDownloadMgrObserver
 * (MessageID.OBSERVER_MVDOWNLOAD).
 */
public interface IMVDownloadMgr extends IModuleBase {
    /**
     * Queues the MV in the quality; returns false when that file is already downloaded or queued.
     *
     * @param retryCount how many more times the address is asked for when a try fails
     * @param listener   told about this task besides the OBSERVER_MVDOWNLOAD observers; may be null
     */
    boolean startDownload(Music music, String quality, int retryCount, IMVDownloadMgrObserver listener);

    boolean isDownloaded(Music music, String quality);

    boolean isDownloading(Music music, String quality);

    String getHighMvPath(Music music);

    String getLowMvPath(Music music);

    boolean hasDownloadedHighMv(Music music);

    boolean hasDownloadedLowMv(Music music);

    void startTask(DownloadTask task);

    void pauseTask(DownloadTask task);

    void deleteTask(DownloadTask task);

    /**
     * Removes a downloaded MV from the list and deletes its file.
     */
    void deleteTask(Music music, String filePath);

    void startAllTasks();

    void pauseAllTasks();

    /**
     * The unfinished tasks (live list).
     */
    List getTasks();

    /**
     * The downloaded MVs.
     */
    MusicList getMusicList();

    /**
     * Number of downloaded MVs.
     */
    int getMvCount();
}
