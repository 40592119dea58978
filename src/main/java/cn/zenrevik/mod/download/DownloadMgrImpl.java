/*
 * Queues song downloads and runs them one at a time through the download proxy, and receives the
 * proxy's start, progress and finish callbacks as the DownloadDelegate. Tasks are kept in an
 * in-memory list that mirrors the unfinished download list. init must run first: it loads the
 * finished and unfinished lists and rebuilds Paused tasks from the unfinished one. Adding or
 * starting a task marks it Waiting and calls startNext, which starts one permitted Waiting task
 * while no download is active. When a download finishes, the callback updates the lists and calls
 * startNext again, and each state change goes to download observers and the module's download
 * listener.
 */
package cn.zenrevik.mod.download;

import cn.zenrevik.base.bean.DownloadTask;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicFormat;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IDownloadMgrObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;

import java.util.ArrayList;
import java.util.List;

public class DownloadMgrImpl implements IDownloadMgr, DownloadDelegate {
    /**
     * Holds every known task, including Paused and Failed ones; only a successful finish removes a
     * task from here, apart from deleteTask. getTasks hands out this list itself, so callers see
     * later changes.
     */
    private ArrayList<DownloadTask> tasks = new ArrayList<>();
    /**
     * Counts running downloads. startNext returns early while it is 1 or more, so at most one task
     * downloads at a time. startNext increments it, and stopCaching and DownloadDelegate_Finish
     * decrement it.
     */
    private int activeCount = 0;
    /**
     * Delegate callbacks are matched against this task's id; a callback with another id, or one
     * that arrives while this is null, is ignored.
     */
    private DownloadTask currentTask = null;
    private MusicList finishedList, unfinishedList;
    /**
     * Set when startNext fails a task over quality access. addTask and startTask clear it when
     * their resume argument is true.
     */
    private boolean hasFailure = false;
    /**
     * When the "audition_use_only_wifi_enable" setting is on, a network change to a non-Wi-Fi
     * state pauses all tasks. Nothing is restarted here when Wi-Fi comes back.
     */
    private AppObserver appObserver = new AppObserver() {
        public void IAppObserver_NetworkStateChanged(boolean isConnected,
                boolean isWifi) {
            boolean isWifiUseOnly = ConfMgr.getBooleanValue("",
                    "audition_use_only_wifi_enable", false);
            if (isWifiUseOnly) {
                if (!isWifi) {
                    pauseAllTasks();
                }
            }
        }
    };

    private DownloadTask createWaitingTask(final Music music,
            DownloadProxy.Quality q) {
        return createTask(music, q, DownloadState.Waiting);
    }

    /**
     * Writes q into both the task and the song's downQuality. Progress comes from the song's saved
     * byte counts: downSize 3,000,000 of fileSize 6,000,000 gives 0.5. A fileSize of 0 leaves
     * progress at 0 and avoids dividing by zero.
     */
    private DownloadTask createTask(Music music, DownloadProxy.Quality q,
            DownloadState state) {
        DownloadTask task = new DownloadTask();
        task.music = music;
        task.music.downQuality = q;
        task.state = state;
        task.progress = 0;
        task.quality = q;
        if (task.music.fileSize != 0) {
            task.progress = (float) task.music.downSize / (float) task.music.fileSize;
        }
        return task;
    }

    /**
     * Searches only the finished list by rid, and returns null when the song is not in it.
     */
    private Music findMusicById(long musicId) {
        int pos = finishedList.indexOfRid(musicId);
        if (-1 != pos) {
            return finishedList.get(pos);
        }
        return null;
    }

    /**
     * Converts a download error into the play error that play-control observers receive; any code
     * without its own case becomes OTHERDOWNERR.
     */
    private PlayDelegate.ErrorCode toPlayError(
            DownloadDelegate.ErrorCode download_error) {
        PlayDelegate.ErrorCode play_error;
        switch (download_error) {
        case SUCCESS:
            play_error = PlayDelegate.ErrorCode.SUCCESS;
            break;
        case ANTISTEALING_FAILED:
            play_error = PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING;
            break;
        case NO_NET:
            play_error = PlayDelegate.ErrorCode.NO_NETWORK;
            break;
        case NET_ERROR:
            play_error = PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR;
            break;
        case IO_ERROR:
            play_error = PlayDelegate.ErrorCode.IO_ERROR;
            break;
        case NO_SDCARD:
            play_error = PlayDelegate.ErrorCode.NO_SDCARD;
            break;
        case LIMIT_SPACE:
            play_error = PlayDelegate.ErrorCode.LIMIT_SPACE_DOWNERR;
            break;
        case LIMIT_SPACE_MV:
            play_error = PlayDelegate.ErrorCode.LIMIT_SPACE_DOWNERR_MV;
            break;
        case NOSPACE:
            play_error = PlayDelegate.ErrorCode.NO_SPACE;
            break;
        case ONLYWIFI:
            play_error = PlayDelegate.ErrorCode.ONLYWIFI;
            break;
        case OTHERS:
            play_error = PlayDelegate.ErrorCode.OTHERDOWNERR;
            break;
        default:
            play_error = PlayDelegate.ErrorCode.OTHERDOWNERR;
            break;
        }
        return play_error;
    }

    /**
     * Adds step to the persisted "download_add_count" counter, then tells download observers
     * asynchronously how many songs were added; release sets the counter back to 0.
     */
    private void addDownloadCount(final int step) {
        ConfMgr.setIntValue("download", "download_add_count",
                ConfMgr.getIntValue("download", "download_add_count", 0) + step, true);

        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD,
                new MessageManager.Caller<IDownloadMgrObserver>() {
                    @Override
                    public void call() {
                        ((IDownloadMgrObserver) this.ob)
                                .IDownloadObserver_DownloadAdd(step);
                    }
                });
    }

    /**
     * Linear search by rid that returns the first matching task, or null.
     */
    private DownloadTask findTaskById(long musicId) {
        for (DownloadTask task : tasks) {
            if (task.music.rid == musicId) {
                return task;
            }
        }
        return null;
    }

    // 调整品质
    private DownloadProxy.Quality selectQuality(Music music,
            DownloadProxy.Quality q) {

        // Steps down one level at a time until the song has a resource with a real format:
        // lossless, then perfect, then high, then low. For example, Q_LOSSLESS on a song that has
        // only a high-quality resource recurses to Q_PERFECT, then to Q_HIGH, and returns Q_HIGH.
        // Any other request, such as Q_AUTO, gives Q_LOW.
        DownloadProxy.Quality quality;
        if (q == DownloadProxy.Quality.Q_HIGH) {
            NetResource resource = music.getResource(MusicQuality.HIGHQUALITY);
            if (resource != null && resource.format != null
                    && !MusicFormat.NONE.equals(resource.format)) {
                quality = DownloadProxy.Quality.Q_HIGH;
            } else {
                quality = DownloadProxy.Quality.Q_LOW;
            }
        } else if (q == DownloadProxy.Quality.Q_PERFECT) {
            NetResource resource = music.getResource(MusicQuality.PERFECT);
            if (resource != null && resource.format != null
                    && !MusicFormat.NONE.equals(resource.format)) {
                quality = DownloadProxy.Quality.Q_PERFECT;
            } else {
                quality = selectQuality(music, DownloadProxy.Quality.Q_HIGH);
            }
        } else if (q == DownloadProxy.Quality.Q_LOSSLESS) {
            NetResource resource = music.getResource(MusicQuality.LOSSLESS);
            if (resource != null && resource.format != null
                    && !MusicFormat.NONE.equals(resource.format)) {
                quality = DownloadProxy.Quality.Q_LOSSLESS;
            } else {
                quality = selectQuality(music, DownloadProxy.Quality.Q_PERFECT);
            }
        } else {
            quality = DownloadProxy.Quality.Q_LOW;
        }
        return quality;
    }

    /**
     * Acts only when the task is the current one and is Downloading. It then stops the proxy
     * download, passing isPause through, frees the slot by decrementing activeCount and clears
     * currentTask. Any other task is left untouched.
     */
    private void stopCaching(DownloadTask task, boolean isPause) {
        if (currentTask != null && task.id == currentTask.id
                && task.state == DownloadState.Downloading) {
            LogMgr.debug("DownloadMgrImpl", "向缓存模块发消息停止缓存,当前歌曲：" + task.music.name);
            MainService.getDownloadProxy().stopDownload(task.id, isPause);
            activeCount--;
            ModMgr.getDownloadListener().onStateChanged(task);
            currentTask = null;

        }
    }

    /**
     * A Failed task keeps its Failed state. Any other task, even a Finished or already Paused one,
     * is stopped if it is running and is then set to Paused.
     */
    private final void pauseInternal(DownloadTask task) {
        if (task.state == DownloadState.Failed) {
            return;
        }
        stopCaching(task, true);
        task.state = DownloadState.Paused;
        notifyStateChanged(task);
    }

    /**
     * The proxy returns the id that later callbacks carry, so it goes into task.id before the task
     * becomes current. The caller must increment activeCount.
     */
    private void startCaching(DownloadTask task) {
        LogMgr.debug("DownloadMgrImpl", "向缓存模块发消息开始下载,当前歌曲：" + task.music.name);
        task.id = MainService.getDownloadProxy().startDownload(task.music, DownloadProxy.DownType.SONG,
                task.quality, this, null);
        currentTask = task;
        ModMgr.getDownloadListener().onDownloadStart(task.music);
        currentTask.state = DownloadState.Downloading;

        notifyStateChanged(currentTask);
    }

    /**
     * Builds a Paused task for each song left in the unfinished list, using the quality saved on
     * the song, so restored downloads only resume when they are started again.
     */
    private void restoreTasks() {
        for (Object item : unfinishedList) {
            Music music = (Music) item;
            DownloadTask task = createTask(music, music.downQuality,
                    DownloadState.Paused);
            if (task != null) {
                tasks.add(task);
            }
        }
    }

    /**
     * Observers are told asynchronously and the download listener is called directly; a Failed
     * task goes to onFailed instead of onStateChanged.
     */
    private void notifyStateChanged(final DownloadTask task) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD,
                new MessageManager.Caller<IDownloadMgrObserver>() {
                    @Override
                    public void call() {
                        ((IDownloadMgrObserver) this.ob)
                                .IDownloadObserver_OnStateChanged(task);
                    }
                });

        if (task.state != DownloadState.Failed) {
            ModMgr.getDownloadListener().onStateChanged(task);
        } else {
            ModMgr.getDownloadListener().onFailed(task);
        }
    }

    /**
     * Walks the tasks in insertion order and starts the first Waiting task whose quality the VIP
     * manager reports with state 1.
     */
    private void startNext() {
        LogMgr.debug("DownloadMgrImpl", "开始下一个下载任务");
        if (activeCount >= 1) {
            return;
        }

        // after the first failed check, remaining waiting tasks are paused
        boolean allFailed = false;
        for (DownloadTask task : tasks) {
            if (task.state == DownloadState.Waiting) {
                if (allFailed) {
                    task.state = DownloadState.Paused;
                    notifyStateChanged(task);
                    continue;
                }

                // If the quality state is not 1, this task becomes Failed and allFailed is set, so
                // every later Waiting task in this pass is Paused without being checked. With
                // tasks A, B and C all Waiting and A refused, A ends Failed while B and C end
                // Paused.
                if (ModMgr.getVipMgr().getQualityState(task.quality) != 1) {
                    allFailed = true;
                    if (!hasFailure) {
                        hasFailure = true;
                    }
                    task.state = DownloadState.Failed;
                    notifyStateChanged(task);
                    continue;
                }

                startCaching(task);
                activeCount++;
                // Stopping after one start keeps a single download active.
                break;
            }
        }
    }

    /**
     * Progress goes to observers asynchronously and to the download listener directly.
     */
    private void notifyProgress(final DownloadTask task) {
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_DOWNLOAD,
                new MessageManager.Caller<IDownloadMgrObserver>() {
                    @Override
                    public void call() {
                        ((IDownloadMgrObserver) this.ob)
                                .IDownloadObserver_OnProgressChanged(task);
                    }
                });
        ModMgr.getDownloadListener().onProgress(task);
    }

    // 回调函数
    @Override
    public final void DownloadDelegate_Finish(int id,
            final DownloadDelegate.ErrorCode error, String data, Music src) {
        // Callbacks from a download that was stopped (currentTask cleared) or restarted under a
        // new id in addTask are dropped here.
        if (currentTask == null)
            return;
        if (currentTask.id != id) {
            return;
        }

        // On success the song leaves the unfinished list, its local-all entry gets the new file
        // data or the song joins local-all, and the finished list entry is updated or inserted
        // at position 0.
        if (error == DownloadDelegate.ErrorCode.SUCCESS) {
            // Sets the full size so that progress reads 1 even if the last progress callback fell
            // short of the end.
            currentTask.music.downSize = currentTask.music.fileSize;
            currentTask.progress = 1;
            currentTask.state = DownloadState.Finished;

            IListMgr lm = ModMgr.getListMgr();
            lm.removeMusic("download.unfinish", currentTask.music);

            MusicList localAllList = ModMgr.getListMgr().getList(
                    ListType.LIST_LOCAL_ALL.getKey());
            int pos = localAllList.indexOfRid(currentTask.music.rid);
            if (pos != -1) {
                Music local_music = localAllList.get(pos);
                local_music.downQuality = currentTask.music.downQuality;
                local_music.downSize = currentTask.music.downSize;
                local_music.filePath = currentTask.music.filePath;
                local_music.fileFormat = currentTask.music.fileFormat;
                local_music.fileVersion = currentTask.music.fileVersion;
                local_music.localFileState = Music.LocalFileState.EXIST;
                lm.addMusic(ListType.LIST_LOCAL_ALL.getKey(), local_music);
            } else {
                ModMgr.getLocalMgr().addMusic(currentTask.music);
            }

            pos = finishedList.indexOfRid(currentTask.music.rid);
            if (pos != -1) {
                Music finish_music = finishedList.get(pos);
                finish_music.downQuality = currentTask.music.downQuality;
                finish_music.downSize = currentTask.music.downSize;
                finish_music.filePath = currentTask.music.filePath;
                finish_music.fileFormat = currentTask.music.fileFormat;
                finish_music.fileVersion = currentTask.music.fileVersion;
                finish_music.localFileState = Music.LocalFileState.EXIST;
                lm.addMusic("download.finish", finish_music);
            } else {
                currentTask.music.localFileState = Music.LocalFileState.EXIST;
                lm.addMusicAt("download.finish", currentTask.music, 0);
            }

            // Only a successful download leaves the task list; a failed task stays so that it can
            // be started again.
            tasks.remove(currentTask);
        } else {
            // On failure the task stays with state Failed, and play-control observers get the
            // error converted by toPlayError.
            currentTask.state = DownloadState.Failed;
            MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
                    new MessageManager.Caller<IPlayControlObserver>() {
                        @Override
                        public void call() {
                            ((IPlayControlObserver) this.ob)
                                    .IPlayControlObserver_PlayFailed(
                                            toPlayError(error), false);
                        }
                    });
        }
        // Both outcomes free the slot before startNext runs; if the slot were not freed, startNext
        // would return at once.
        activeCount--;

        notifyStateChanged(currentTask);
        // Cleared only after the notification, which captures the task itself.
        currentTask = null;

        startNext();
    }

    @Override
    public final void DownloadDelegate_Progress(int id, int fileSize, int pos,
            float speed) {
        if (currentTask == null)
            return;
        if (currentTask.id != id) {
            return;
        }

        // pos is the byte position reached. Progress is pos/fileSize, so 1,500,000 of 6,000,000
        // gives 0.25; a fileSize of 0 keeps the previous progress.
        currentTask.music.downSize = pos;
        currentTask.speed = speed;
        if (fileSize != 0) {
            currentTask.progress = (float) pos / (float) fileSize;
        }
        // Writes the song back to the unfinished list on every progress callback so that its
        // downSize is saved and restoreTasks can rebuild the progress later.
        ModMgr.getListMgr().addMusic(unfinishedList.getName(), currentTask.music);
        notifyProgress(currentTask);
    }

    @Override
    public final void DownloadDelegate_Start(int id, String path, String md5,
            int fileSize, int parts, int quality, DataSrc dataSrc) {
        if (currentTask == null)
            return;
        if (currentTask.id != id) {
            return;
        }

        // The quality argument is a bitrate that fromBitrate turns into a Quality, so the song's
        // downQuality reflects what the proxy serves and can differ from task.quality.
        currentTask.music.fileSize = fileSize;
        currentTask.music.downQuality = DownloadProxy.Quality.fromBitrate(quality);
        currentTask.state = DownloadState.Downloading;
        ModMgr.getListMgr().addMusic(unfinishedList.getName(), currentTask.music);
        notifyStateChanged(currentTask);
    }

    /*
     * * 添加下载任务 * @param m 添加的歌曲 * @param q 下载品质 * @param resume
     * 是否重置下载失败标记位 * @return 返回-3 表示参数m不合法 返回-2表示歌曲已经下载了 返回-1表示 该歌曲已经存在下载队列中
     * 返回0表示成功加入下载队列
     */
    @Override
    public final int addTask(Music m, DownloadProxy.Quality q, boolean resume) {
        // Returns -3 for a null or invalid song, -1 when the song is already queued and the
        // quality is not raised, -2 when it is already downloaded well enough, and 0 when it is
        // queued or upgraded.
        if (m == null || m.isInvalid()) {
            return -3;
        }

        // The chosen quality can be lower than the one requested, and every check below uses it.
        q = selectQuality(m, q); // 选取实际下载品质

        // 查看是否在下载列表中
        int unfinished_index = unfinishedList.indexOfRid(m.rid);
        // An already queued song is changed only when the new quality has a higher enum ordinal,
        // so the ordering of the Quality constants matters.
        if (-1 != unfinished_index) {
            // 如果品质提升了就更新
            Music item = unfinishedList.get(unfinished_index);
            if (q.ordinal() > item.downQuality.ordinal()) {
                // If this song is downloading right now, its download is stopped, the partial file
                // is deleted and a new download starts at once under the same task, so activeCount
                // stays the same. Otherwise the partial file is deleted only if some bytes were
                // saved.
                if (currentTask != null && currentTask.music.rid == m.rid) {
                    MainService.getDownloadProxy().stopDownload(currentTask.id, false);
                    MainService.getDownloadProxy().deleteDownloadFile(currentTask.music);
                    item.downQuality = q;
                    item.downSize = 0;
                    item.filePath = "";
                    item.fileSize = 0;
                    currentTask.id = MainService.getDownloadProxy().startDownload(item,
                            DownloadProxy.DownType.SONG, q, this, null);
                } else {
                    if (item.downSize > 0)
                        MainService.getDownloadProxy().deleteDownloadFile(item);
                }
                LogMgr.debug("DownloadMgrImpl", "替换时music obj id is: " + item.hashCode());
                // These are reset so the new download starts from zero bytes.
                item.downQuality = q;
                item.downSize = 0;
                item.filePath = "";
                item.fileSize = 0;
                DownloadTask task = findTaskById(item.rid);
                task.music = item;
                // A running task keeps Downloading; any other task returns to Waiting so that
                // startNext can pick it.
                if (task.state != DownloadState.Downloading) {
                    task.state = DownloadState.Waiting;
                }

                task.progress = 0;
                task.quality = q;

                ModMgr.getListMgr().addMusic(unfinishedList.getName(), item);
                startNext();
                addDownloadCount(1);
                return 0;
            }
            return -1;
        }

        // For a song already in the finished list with the same fileVersion: if its file exists
        // and its downQuality ranks at least q, the result is -2. Otherwise its downSize is zeroed
        // and the song is queued again.
        Music downloadedMusic = findMusicById(m.rid);
        if (downloadedMusic != null && downloadedMusic.fileVersion == m.fileVersion) {
            // 是否下载过
            if (MainService.getDownloadProxy().hasDownloadFile(downloadedMusic,
                    DownloadProxy.Quality.Q_AUTO)
                    && downloadedMusic.downQuality.ordinal() >= q.ordinal()) {
                return -2;
            }
            downloadedMusic.downSize = 0;
        }

        if (resume) {
            hasFailure = false;
        }

        DownloadTask task = createWaitingTask(m, q);
        tasks.add(task);

        // The task is pointed at the song that unfinishedList holds at the returned index, so
        // later changes through task.music reach that list entry.
        int pos = ModMgr.getListMgr().addMusic(unfinishedList.getName(), m);
        task.music = unfinishedList.get(pos);
        task.music.downQuality = q;
        // Zeroed here; DownloadDelegate_Start sets the real size.
        task.music.fileSize = 0;

        startNext();
        addDownloadCount(1);
        return 0;
    }

    @Override
    public final void init() {
        // Must run before the other methods, because both lists are null until they are loaded
        // here.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
        finishedList = ModMgr.getListMgr()
                .getDefaultList(ListType.LIST_DOWNLOAD_FINISHED);
        unfinishedList = ModMgr.getListMgr().getDefaultList(
                ListType.LIST_DOWNLOAD_UNFINISHED);
        restoreTasks();
    }

    @Override
    public final void startTask(DownloadTask task, boolean resume) {
        LogMgr.debug("DownloadMgrImpl", "下载：startTask");
        if (resume) {
            hasFailure = false;
        }
        task.state = DownloadState.Waiting;
        notifyStateChanged(task);
        startNext();
    }

    @Override
    public final boolean deleteTask(DownloadTask task) {
        LogMgr.debug("DownloadMgrImpl", "下载：deleteTask");
        stopCaching(task, false);
        tasks.remove(task);

        MainService.getDownloadProxy().deleteDownloadFile(task.music);

        ModMgr.getListMgr().removeMusic(unfinishedList.getName(), task.music);
        startNext();

        return true;
    }

    @Override
    public final void release() {
        // Resets the counter that addDownloadCount raises and detaches the network observer
        // attached in init.
        ConfMgr.setIntValue("download", "download_add_count", 0, false);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, appObserver);
    }

    @Override
    public final boolean pauseTask(DownloadTask task) {
        LogMgr.debug("DownloadMgrImpl", "下载：pauseTask");
        pauseInternal(task);
        startNext();
        return true;
    }

    @Override
    public final List getTasks() {
        return tasks;
    }

    @Override
    public final boolean pauseAllTasks() {
        LogMgr.debug("DownloadMgrImpl", "下载：pauseAllTasks");
        for (DownloadTask task : tasks) {
            pauseInternal(task);
        }
        return true;
    }

    @Override
    public final void startAllTasks(boolean resume) {
        LogMgr.debug("DownloadMgrImpl", "下载：startAllTasks");
        for (DownloadTask task : new ArrayList<DownloadTask>(tasks)) {
            if (task.state != DownloadState.Downloading && task.state != DownloadState.Finished) {
                startTask(task, resume);
            }
        }
    }

    @Override
    public final void deleteAllTasks() {
        LogMgr.debug("DownloadMgrImpl", "下载：deleteAllTasks");
        // Works on a copy, because deleteTask removes from tasks; iterating the live list would
        // throw ConcurrentModificationException.
        for (DownloadTask task : new ArrayList<DownloadTask>(tasks)) {
            deleteTask(task);
        }
    }

    @Override
    public final boolean addTasks(List musics, DownloadProxy.Quality q) {
        boolean added = false;
        if (musics != null) {
            for (Object o : musics) {
                if (addTask((Music) o, q, true) == 0) {
                    added = true;
                }
            }
        }
        return added;
    }
}
