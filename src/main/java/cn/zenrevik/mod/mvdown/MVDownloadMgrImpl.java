/*
 * Runs a queue of MV download tasks, one at a time. A task is Waiting, then Preparing while the
 * address is requested, then Downloading while the file is written. It ends Finished, moved out of
 * tasks into the downloaded list, or Failed once its retries are used up. currentTask and
 * currentSession mark the single running task, and startNext is called after every change that may
 * free that slot. HTTP callbacks are handed to MessageManager and ignored unless their session is
 * still current, so late events from a paused or deleted task change nothing. Each state change
 * goes to the task's own listener and to the OBSERVER_MVDOWNLOAD observers.
 */
package cn.zenrevik.mod.mvdown;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IMVDownloadMgrObserver;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.MVAntistealing;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads MVs one at a time: asks MVAntistealing for the file address, then fetches it with
 * HttpSession.download. Each MV and quality has a fixed file, "<song folder>/mv/<rid>_<quality>.mp4";
 * HttpSession writes it under a ".tmp" name and renames it when complete, so an existing file is
 * a finished download. A finished MV moves from the tasks into the "downloadmv" list of the list module.
 */
public class MVDownloadMgrImpl implements IMVDownloadMgr {
    private static final String TAG = "MVDownloadMgrImpl";
    /**
     * Quality tags: besides naming files, qualityOf reads them back from the suffix of a task's
     * filePath.
     */
    private static final String HIGH = "MP4";
    private static final String LOW = "MP4L";

    /**
     * Unfinished tasks in queue order; startNext picks the first Waiting one, and getTasks hands
     * out this same list.
     */
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    /**
     * Retries left per task; fail uses them up, and they are removed together with the task.
     */
    private final Map<DownloadTask, Integer> retries = new HashMap<DownloadTask, Integer>();
    /**
     * The optional per-task listener from startDownload; it receives state and progress changes,
     * but not list-size changes.
     */
    private final Map<DownloadTask, IMVDownloadMgrObserver> listeners = new HashMap<DownloadTask, IMVDownloadMgrObserver>();
    /**
     * Non-null while a task is Preparing or Downloading; this single slot keeps downloads one at a
     * time.
     */
    private DownloadTask currentTask = null;
    /**
     * The running download's session; callbacks compare against it to tell current events from
     * stale ones.
     */
    private HttpSession currentSession = null;

    private final MVAntistealing.MVAntistealingListener urlListener = new MVAntistealing.MVAntistealingListener() {
        @Override
        public void onSuccessfulGetMvUrl(String url, MVAntistealing.Quality findQuality, long songId, int num) {
            // One listener serves every request, so a reply is accepted only if it matches the
            // running task's rid, its Preparing state and the quality requested. A reply for a
            // task paused or replaced in the meantime is dropped.
            DownloadTask task = currentTask;
            if (task == null || task.music.rid != songId || task.state != DownloadState.Preparing
                    || findQuality != (LOW.equals(qualityOf(task)) ? MVAntistealing.Quality.LOW : MVAntistealing.Quality.HIGH)) {
                return;
            }
            // An address that is null or doesn't start with "http" counts as a failed try, which
            // may be retried through fail.
            if (url == null || !url.startsWith("http")) {
                fail(task);
                return;
            }
            download(task, url);
        }
    };

    private static String mvDir() {
        return DirUtils.getDirectory(DirUtils.DIR_DOWNLOAD) + "mv" + File.separator;
    }

    private static String mvPath(Music music, String quality) {
        return mvDir() + music.rid + "_" + quality + ".mp4";
    }

    private static String qualityOf(DownloadTask task) {
        // For ".../42_MP4L.mp4" this gives "MP4L"; any other path, or null, counts as "MP4".
        return task.filePath != null && task.filePath.endsWith("_" + LOW + ".mp4") ? LOW : HIGH;
    }

    private static MusicList downloadedList() {
        return ModMgr.getListMgr().getDefaultList(ListType.LIST_DOWNLOAD_MV);
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        pauseAllTasks();
    }

    @Override
    public boolean startDownload(Music music, String quality, int retryCount, IMVDownloadMgrObserver listener) {
        // Rejects null music and a rid of 0 or below; the duplicate checks use the quality as
        // passed.
        if (music == null || music.rid <= 0 || isDownloaded(music, quality) || isDownloading(music, quality)) {
            return false;
        }
        DownloadTask task = new DownloadTask();
        task.music = music;
        // Any quality other than exactly "MP4L" is stored as "MP4".
        task.filePath = mvPath(music, LOW.equals(quality) ? LOW : HIGH);
        task.state = DownloadState.Waiting;
        tasks.add(task);
        // A negative retryCount becomes 0, which still leaves the task its first try.
        retries.put(task, Math.max(0, retryCount));
        if (listener != null) {
            listeners.put(task, listener);
        }
        // The list-size notice goes out before startNext, which may move this task straight to
        // Preparing.
        notifyListChanged();
        startNext();
        return true;
    }

    @Override
    public boolean isDownloaded(Music music, String quality) {
        // Only the final file counts; a ".tmp" part-file does not, so a half-done download is not
        // reported as downloaded.
        return music != null && new File(mvPath(music, quality)).exists();
    }

    @Override
    public boolean isDownloading(Music music, String quality) {
        if (music == null) {
            return false;
        }
        String path = mvPath(music, quality);
        for (DownloadTask t : tasks) {
            // Both rid and full path must match, so the same MV in the other quality is a separate
            // task.
            if (t.music.rid == music.rid && path.equals(t.filePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getHighMvPath(Music music) {
        return mvPath(music, HIGH);
    }

    @Override
    public String getLowMvPath(Music music) {
        return mvPath(music, LOW);
    }

    @Override
    public boolean hasDownloadedHighMv(Music music) {
        return isDownloaded(music, HIGH);
    }

    @Override
    public boolean hasDownloadedLowMv(Music music) {
        return isDownloaded(music, LOW);
    }

    @Override
    public void startTask(DownloadTask task) {
        // Ignores a task that isn't queued and one that is already running; a Paused or Failed
        // task goes back to Waiting.
        if (task == null || !tasks.contains(task) || task.state == DownloadState.Downloading
                || task.state == DownloadState.Preparing) {
            return;
        }
        task.state = DownloadState.Waiting;
        notifyStateChanged(task);
        startNext();
    }

    @Override
    public void pauseTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        // Cancelling the session and clearing currentTask frees the slot, so startNext below can
        // begin another waiting task.
        if (task == currentTask) {
            stopCurrent();
        }
        // A task already Finished keeps that state instead of being shown as paused.
        if (task.state != DownloadState.Finished) {
            task.state = DownloadState.Paused;
            notifyStateChanged(task);
        }
        startNext();
    }

    @Override
    public void deleteTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (task == currentTask) {
            stopCurrent();
        }
        tasks.remove(task);
        retries.remove(task);
        listeners.remove(task);
        if (task.filePath != null) {
            // Only the part-file is removed; a completed MP4 at filePath stays on disk.
            KwFileUtils.deleteFile(task.filePath + ".tmp");
        }
        notifyListChanged();
        startNext();
    }

    @Override
    public void deleteTask(Music music, String filePath) {
        if (music == null) {
            return;
        }
        // Removes the MV from the downloaded list only. The task queue is untouched, and the file
        // deleted is the one the caller names, not mvPath.
        ModMgr.getListMgr().removeMusic(ListType.LIST_DOWNLOAD_MV.getKey(), music);
        if (filePath != null && filePath.length() > 0) {
            KwFileUtils.deleteFile(filePath);
        }
        notifyListChanged();
    }

    @Override
    public void startAllTasks() {
        for (DownloadTask t : tasks) {
            // Waiting, Preparing and Downloading tasks are left alone. A Failed task keeps a retry
            // count of 0, so each restart gives it exactly one more try.
            if (t.state == DownloadState.Paused || t.state == DownloadState.Failed) {
                t.state = DownloadState.Waiting;
                notifyStateChanged(t);
            }
        }
        startNext();
    }

    @Override
    public void pauseAllTasks() {
        // Stopping first means later callbacks of the running session are ignored; startNext is
        // not called, so nothing resumes.
        stopCurrent();
        for (DownloadTask t : tasks) {
            // Every task becomes Paused, including Waiting and Failed ones.
            if (t.state != DownloadState.Paused) {
                t.state = DownloadState.Paused;
                notifyStateChanged(t);
            }
        }
    }

    @Override
    public List getTasks() {
        // Returns the internal list itself, not a snapshot.
        return tasks;
    }

    @Override
    public MusicList getMusicList() {
        return downloadedList();
    }

    @Override
    public int getMvCount() {
        MusicList list = downloadedList();
        // Returns 0 when the list module has no downloaded-MV list.
        return list == null ? 0 : list.size();
    }

    private void stopCurrent() {
        if (currentSession != null) {
            currentSession.cancel();
            currentSession = null;
        }
        // Cleared even with no session, since a Preparing task has none yet; its pending address
        // reply is then rejected by urlListener's checks.
        currentTask = null;
    }

    /**
     * Starts the first waiting task when none runs.
     */
    private void startNext() {
        // Only one task runs at a time; callers free the slot by clearing currentTask before
        // calling this.
        if (currentTask != null) {
            return;
        }
        for (DownloadTask t : tasks) {
            if (t.state == DownloadState.Waiting) {
                currentTask = t;
                t.state = DownloadState.Preparing;
                notifyStateChanged(t);
                // The quality is read back from the file name, so "42_MP4L.mp4" requests LOW.
                MVAntistealing.Quality q = LOW.equals(qualityOf(t)) ? MVAntistealing.Quality.LOW : MVAntistealing.Quality.HIGH;
                // The reply arrives in urlListener, which goes on to download or fail.
                MVAntistealing.getInstance().requestMvUrl(urlListener, q, t.music.rid);
                return;
            }
        }
    }

    private void download(final DownloadTask task, String url) {
        // The directory is made before each download, since init creates nothing.
        KwFileUtils.mkdir(mvDir());
        task.state = DownloadState.Downloading;
        notifyStateChanged(task);
        final HttpSession session = new HttpSession();
        // Set before download starts, so the very first callback already matches it.
        currentSession = session;
        session.download(url, task.filePath, new HttpNotify() {
            @Override
            public void IHttpNotifyProgress(HttpSession s, final int totalLen, final int curPos, byte[] data, int len) {
                // The check inside each runner happens when the runner runs, so a session
                // cancelled in the meantime is ignored.
                MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if (currentSession != session) {
                            return;
                        }
                        task.music.downSize = curPos;
                        // A non-positive total leaves size and progress as they were; 25 of 100
                        // bytes gives progress 0.25.
                        if (totalLen > 0) {
                            task.music.fileSize = totalLen;
                            task.progress = (float) curPos / (float) totalLen;
                        }
                        notifyProgress(task);
                    }
                });
            }

            @Override
            public void IHttpNotifyFinish(HttpSession s, HttpResult result) {
                MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        if (currentSession != session) {
                            return;
                        }
                        // Success is judged by the final file existing, since the part-file only
                        // takes that name when complete; otherwise the finish counts as a failed
                        // try.
                        if (new File(task.filePath).exists()) {
                            finish(task);
                        } else {
                            fail(task);
                        }
                    }
                });
            }

            @Override
            public void IHttpNotifyFailed(HttpSession s, HttpResult result) {
                MessageManager.getInstance().postNow(new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // Failures from a cancelled or replaced session are dropped.
                        if (currentSession == session) {
                            fail(task);
                        }
                    }
                });
            }
        });
    }

    private void finish(DownloadTask task) {
        // The slot is freed first, so startNext at the end can begin the next task.
        currentSession = null;
        currentTask = null;
        task.state = DownloadState.Finished;
        task.progress = 1;
        // The list gets task.music.copy() with the final path, the size on disk and the EXIST
        // state set on it.
        Music done = task.music.copy();
        done.filePath = task.filePath;
        done.fileSize = new File(task.filePath).length();
        done.localFileState = Music.LocalFileState.EXIST;
        tasks.remove(task);
        retries.remove(task);
        // Inserted at index 0, so the newest download comes first.
        ModMgr.getListMgr().addMusicAt(ListType.LIST_DOWNLOAD_MV.getKey(), done, 0);
        // The Finished notice is sent while the task's listener is still registered; the listener
        // is removed only afterwards.
        notifyStateChanged(task);
        listeners.remove(task);
        notifyListChanged();
        startNext();
    }

    /**
     * Retries while the task has tries left, otherwise marks it Failed.
     */
    private void fail(DownloadTask task) {
        LogMgr.e(TAG, "mv download failed: " + task.music.rid);
        currentSession = null;
        currentTask = null;
        // The part-file is deleted, so each retry starts from nothing.
        KwFileUtils.deleteFile(task.filePath + ".tmp");
        Integer left = retries.get(task);
        // With retryCount 2, the first two failures requeue the task and the third marks it
        // Failed, giving three tries in all.
        if (left != null && left > 0) {
            retries.put(task, left - 1);
            // A requeued task waits behind earlier Waiting tasks, since startNext takes the first
            // Waiting task in the list.
            task.state = DownloadState.Waiting;
        } else {
            task.state = DownloadState.Failed;
        }
        notifyStateChanged(task);
        startNext();
    }

    private void notifyStateChanged(final DownloadTask task) {
        // The task's own listener is called directly, before the broadcast to observers.
        IMVDownloadMgrObserver l = listeners.get(task);
        if (l != null) {
            l.onTaskStateChanged(task);
        }
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_MVDOWNLOAD, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IMVDownloadMgrObserver) this.ob).onTaskStateChanged(task);
            }
        });
    }

    private void notifyProgress(final DownloadTask task) {
        IMVDownloadMgrObserver l = listeners.get(task);
        if (l != null) {
            l.onTaskProgressChanged(task);
        }
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_MVDOWNLOAD, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IMVDownloadMgrObserver) this.ob).onTaskProgressChanged(task);
            }
        });
    }

    private void notifyListChanged() {
        // The size is captured now, so observers get the count at the moment of sending.
        final int size = tasks.size();
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_MVDOWNLOAD, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IMVDownloadMgrObserver) this.ob).onTaskListChanged(size);
            }
        });
    }
}
