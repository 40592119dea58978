/*
 * Plays a track while it is still downloading. open() queues a download task, sets the BUFFERING
 * step and starts a timer; from then on the timer, and the Start and Progress download callbacks
 * while buffering, call process(), whose step hooks here return the next step. The byte counters
 * downloadedLen, totalFileLen, startLen and blankAACDataLen are shared by all of them: they decide
 * when enough data exists to start, when to pause for more data (under 2 s ahead of the play
 * position) and when to resume (over 18 s ahead), and they map bytes to a buffered time. Download
 * failures, player errors and stalls end in goError or a returned ERROR step.
 */
package cn.zenrevik.service.kwplayer;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.downloader.DownloadMgr;
import cn.zenrevik.service.kwplayer.codec.NativeAACDecoder;
import cn.zenrevik.service.kwplayer.core.BaseAudioPlayer;

public class NetPlayCtrl extends BasePlayCtrl implements DownloadDelegate {
    public static final String TAG = "NetPlayCtrl";
    /**
     * Start threshold in seconds for non-aac formats; initStartLenInfo multiplies it by
     * musicBitrate * 128.
     */
    private static final int BUFFER_START_SECOND = 8;
    /**
     * Fixed start threshold in bytes used for aac until updateBlankAACDataLen can replace it.
     */
    private static final int AAC_BUFFER_START_LEN = 409600;
    private static final int BUFFER_RESUME_SECOND = 18;
    private static final int BUFFER_PAUSE_SECOND = 2;
    /**
     * Milliseconds without any download progress that checkStart tolerates before giving up with
     * NETWORK_ERROR.
     */
    private static final long START_BUFFER_TIME_OUT = 20000;
    /**
     * Milliseconds checkBuffer waits after stepPlaying paused for data, counted from that pause
     * and not reset by progress.
     */
    private static final long WAITING_BUFFER_TIME_OUT = 20000;
    private DownloadDelegate.HttpInfo httpInfo;
    private DownloadDelegate.DataSrc dataSrc;
    private String musicFormatStr;
    private int musicBitrate;
    private String cacheFile;
    private int totalFileLen;
    private int downloadedLen;
    /**
     * Byte count that must be downloaded before playback may begin; see getStartLen for how it is
     * capped.
     */
    private int startLen;//开始播放时下载缓冲数据长度值
    /**
     * Count of leading aac bytes before the first valid frame, as reported by NativeAACDecoder;
     * getBufferPos subtracts it.
     */
    private int blankAACDataLen;//aac空白数据的长度
    private int lastCheckStartBufferLen;
    private int lastCheckPlayPos;
    private int lastCheckblankAACDataLen;
    private int continuePos;//当被打断时继续播放的位置
    private int durationCache;
    private int averageSpeed;
    /**
     * Set when the streaming player failed on a partial file, so getStartLen then demands the
     * whole file.
     */
    private boolean startWhenDownFinish;//下载完成后播放
    private long lastCheckStartBufferLenTime;
    private long lastCheckPlayBufferPosTime;
    private long lastCheckPlayPosTime;
    private long startDownloadTime;
    int downTaskID;
    /**
     * Set by a failed download finish that happens after buffering; checkBuffer turns it into an
     * error and the next Start callback clears it.
     */
    volatile boolean downFailed;
    private volatile PlayDelegate.ErrorCode downFailedCode;
    /**
     * Helper built around this controller; attached when a download fails mid-play and detached in
     * stepStop.
     */
    private NetPlayCtrl$NetWorkStateChangeTool networkStateChangeTool = new NetPlayCtrl$NetWorkStateChangeTool(this);
    Music music;
    DownloadProxy.Quality quality;

    public NetPlayCtrl(ThreadMessageHandler msgHandler) {
        super(msgHandler);
    }

    @Override
    public PlayProxy.Status getStatus() {
        return super.getStatus();
    }

    @Override
    public void onTimer(KwTimer timer) {
        process();
    }

    @Override
    public PlayDelegate.ErrorCode open(Music music, int continuePos) {
        LogMgr.d(TAG, "open " + music.name);
        // Stops any track still active, which also cancels its download, before the per-track
        // state is wiped.
        if (getStatus() != PlayProxy.Status.INIT && getStatus() != PlayProxy.Status.STOP) {
            stepStop();
        }
        init();

        // Refuses only when the download-while-listening setting is off and the network is also
        // unavailable.
        if (!ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.isDownloadWhenListen())
                && !NetworkStateUtil.isAvaliable()) {
            return PlayDelegate.ErrorCode.DOWNWHENPLAY;
        }

        this.music = music;
        savePath = null;
        this.continuePos = continuePos;
        // The stored listen mode is used directly as an index into Quality.values(), so it must be
        // a valid ordinal.
        long qualityTemp = ConfMgr.getLongValue("", "music_quality_when_play", (long) SettingsDefualtValueUtls.getListenMode());
        quality = DownloadProxy.Quality.values()[(int) qualityTemp];
        downTaskID = DownloadMgr.getInstance(DownloadProxy.DownGroup.MUSIC).addTask(this.music,
                isRadio ? DownloadProxy.DownType.RADIO : DownloadProxy.DownType.PLAY,
                quality,
                this,
                msgHandler.getHandler());

        setStatus(PlayProxy.Status.BUFFERING);
        currentStep = BasePlayCtrl$Step.BUFFERING;
        // Starts the no-progress clock checkStart measures against.
        lastCheckStartBufferLenTime = System.currentTimeMillis();
        startTimer();
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    @Override
    public void onStateChanged(BaseAudioPlayer player) {
    }

    @Override
    public boolean onError(BaseAudioPlayer player, int errorType, String errorString) {
        do {
            if (player().isPlaying() || player().isPaused()) {
                LogMgr.d(TAG, "onError");
                final PlayDelegate.ErrorCode err;
                // The two specific errorType values map to DECODE_FAILE and NO_DECODER, anything
                // else to UNKNOWN.
                if (errorType == 16777218) {
                    err = PlayDelegate.ErrorCode.DECODE_FAILE;
                } else if (errorType == 16777217) {
                    err = PlayDelegate.ErrorCode.NO_DECODER;
                } else {
                    err = PlayDelegate.ErrorCode.UNKNOWN;
                }
                MessageManager.getInstance().postOn(msgHandler.getHandler(), new MessageManager.Runner() {
                    @Override
                    public void call() {
                        // Status is checked again on the handler thread, so an error arriving
                        // after a pause or stop is dropped.
                        if (getStatus() == PlayProxy.Status.PLAYING || getStatus() == PlayProxy.Status.BUFFERING) {
                            goError(err);
                        }
                    }
                });
            }
        } while (false);
        return true;
    }

    @Override
    public void onCompletion(BaseAudioPlayer player) {
        LogMgr.d(TAG, "onCompletion");
        MessageManager.getInstance().postOn(msgHandler.getHandler(), new MessageManager.Runner() {
            @Override
            public void call() {
                if (getStatus() != PlayProxy.Status.PLAYING) return;
                int pos = getCurrentPos();
                int dur = getDuration();
                // Ending more than 2000 ms before the duration counts as an error; for example pos
                // 180000 with dur 200000 reports UNKNOWN, pos 199000 reports completion.
                if (pos < dur - 2000) {
                    notifyError(PlayDelegate.ErrorCode.UNKNOWN);
                } else {
                    notifyComplete();
                }
                try {
                    notifyStop(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                stepStop();
            }
        });
    }

    @Override
    public void DownloadDelegate_Start(int taskId, String key, String cacheFile
            , int totalFileLen, final int downloadedLen
            , int musicBitrate, DownloadDelegate.DataSrc dataSrc) {
        // Http info and downloadedLen are refreshed on every call, including the restart case
        // below.
        this.httpInfo = DownloadMgr.getHttpInfo(taskId);
        this.downloadedLen = downloadedLen;
        if (!downFailed) {
            this.musicBitrate = musicBitrate;
            this.dataSrc = dataSrc;
            this.startDownloadTime = System.currentTimeMillis();
            musicFormatStr = DownCacheMgr.getFormat(cacheFile);
            // A cache file with no recorded format is treated as aac.
            if (TextUtils.isEmpty(musicFormatStr)) {
                musicFormatStr = "aac";
            }

            initStartLenInfo();

            this.cacheFile = cacheFile;
            this.totalFileLen = totalFileLen;
            doDeleteWhenNext(this.cacheFile);
            rememberNeedDeleteWhenNext(this.cacheFile);
            // Tries to start at once if open() is still waiting for data.
            if (currentStep == BasePlayCtrl$Step.BUFFERING) {
                process();
            }
        } else {
            downFailed = false;
            downFailedCode = PlayDelegate.ErrorCode.SUCCESS;
        }
    }

    private void initStartLenInfo() {
        // Example: bitrate 128 gives 128 * 8 * 128 = 131072 bytes for non-aac, while aac starts at
        // 409600 bytes.
        if (musicFormatStr.equals("aac")) {
            startLen = AAC_BUFFER_START_LEN;
        } else {
            startLen = musicBitrate * BUFFER_START_SECOND * 128;
        }
    }

    @Override
    public void DownloadDelegate_Progress(int taskId
            , int totalLen, int downloadedLen, float percent) {
        do {
            if (this.downloadedLen < downloadedLen) {
                this.downloadedLen = downloadedLen;
            }

            int costTime = (int) (System.currentTimeMillis() - startDownloadTime);
            if (costTime > 0) {
                // Integer division happens before the multiply: 500000 bytes over 2000 ms gives
                // 250 * 1000 = 250000.
                averageSpeed = downloadedLen / costTime * 1000;
            }
        } while (false);
        if (currentStep == BasePlayCtrl$Step.BUFFERING) {
            process();
        }
    }

    @Override
    public void DownloadDelegate_Finish(int taskId, final DownloadDelegate.ErrorCode success, final String cacheFile, Music src) {
        LogMgr.d(TAG, "down finish,success=" + success);
        downTaskID = 0;
        if (success != DownloadDelegate.ErrorCode.SUCCESS) {
            // Still buffering means playback never began, so the controller fails immediately.
            if (getStatus() == PlayProxy.Status.BUFFERING) {
                goError(downErr2playErr(success));
            } else {
                downFailed = true;
                downFailedCode = downErr2playErr(success);
                networkStateChangeTool.attach();
            }
        } else {
            int costTime = (int) (System.currentTimeMillis() - startDownloadTime);
            if (costTime > 0) {
                averageSpeed = totalFileLen / costTime * 1000;
            }

            // Forcing downloadedLen to totalFileLen makes isDownComplete true, which stops
            // rebuffering and enables exact seeks and duration caching.
            this.downloadedLen = totalFileLen;
            this.cacheFile = cacheFile;
            this.savePath = cacheFile;
            updateBlankAACDataLen();
            rememberNeedDeleteWhenNext(cacheFile);
            if (delegate != null) {
                // The Runner captures the current notify version; if it changed before the task
                // runs, the finished notice belongs to an older track and is skipped.
                MessageManager.getInstance().asyncRun(new MessageManager.Runner(currentNotifyVersion) {
                    @Override
                    public void call() {
                        if (delegate != null && getStatus() != PlayProxy.Status.STOP && callVersion == currentNotifyVersion)
                            delegate.onDownloadFinished(cacheFile, music);
                    }
                });
            }
        }
    }

    @Override
    public void cancle(boolean needStopNotify) {
        LogMgr.d(TAG, "cancle");
        setStatus(PlayProxy.Status.STOP);
        if (needStopNotify) notifyStop(false);
        currentStep = BasePlayCtrl$Step.STOP;
        process();
    }

    @Override
    public void pause() {

        if (getStatus() == PlayProxy.Status.PLAYING
                || getStatus() == PlayProxy.Status.BUFFERING) {
            //执行会判断status,以免调用错误
            setStatus(PlayProxy.Status.PAUSE);
            currentStep = BasePlayCtrl$Step.PAUSED;
            notifyPause();
            if (player().isPlaying()) {
                player().pause();
            }
        }
    }

    @Override
    public void resume() {
        if (getStatus() == PlayProxy.Status.PAUSE) {
            if (canStart()) {
                if (!player().isPaused()) {
                    realStart();
                    return;
                } else {
                    player().resume();
                    setStatus(PlayProxy.Status.PLAYING);
                    currentStep = BasePlayCtrl$Step.PLAYING;
                }
            } else {
                setStatus(PlayProxy.Status.BUFFERING);
                currentStep = BasePlayCtrl$Step.BUFFERING;
            }
            notifyResume();
        }
    }

    private boolean canStart() {
        // True once the whole file is here, or when a positive start length has been reached.
        return isDownComplete() ? true : (getStartLen() > 0 && downloadedLen >= getStartLen());
    }

    @Override
    public void seek(int pos) {
        // Seeks are dropped silently when there is no duration or data yet.
        if (getStatus() != PlayProxy.Status.INIT && downloadedLen != 0 && getDuration() != 0) {
            if (player().isPlaying() || player().isPaused()) {
                //假如播放器已经播放的情况下,继续处理
                if (pos <= getDuration()) {
                    // A seek into data not yet downloaded is ignored: with bufferPos 60000 a seek
                    // to 59000 is skipped, one to 50000 goes through.
                    if (isDownComplete()
                            || (getBufferPos() - pos) > 2000) {//下载完成或者有缓冲数据不需要break.
                        player().seekTo(pos);
                    }
                }
            }
        }
    }

    @Override
    public int getBufferPos() {
        int rc = 0;
        if (getStatus() != PlayProxy.Status.INIT) {
            int duration = getDuration();
            if (downloadedLen == 0 || duration == 0) {
                rc = 0;
            } else {
                // Example: total 1000000, blank 100000, downloaded 550000, duration 200000 gives
                // 450000 / 900000 * 200000 = 100000 ms.
                int validLen = totalFileLen - blankAACDataLen;
                rc = (int) ((float) (downloadedLen - blankAACDataLen)
                        / (validLen > 0 ? validLen : totalFileLen) * duration);
            }
        }
        return rc;
    }

    @Override
    public int getCurrentPos() {
        int pos = 0;
        if (getStatus() != PlayProxy.Status.INIT && (player().isPlaying() || player().isPaused())) {
            pos = player().getCurrentPosition();
        }
        return pos;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (durationCache > 0) {
            duration = durationCache;
        } else if (getStatus() != PlayProxy.Status.INIT && (player().isPlaying() || player().isPaused())) {
            if (isDownComplete()) {
                durationCache = player().getDuration();
            }
            duration = player().getDuration();
        }
        return duration;
    }

    @Override
    public boolean getPlayLogInfo(PlayProxy.PlayLogInfo info) {
        // No log info until a download has started and set the format.
        if (getStatus() == PlayProxy.Status.INIT || musicFormatStr == null) return false;
        info.format = musicFormatStr;
        info.bitrate = musicBitrate;
        // Counts as online unless the data came from a complete local file.
        info.online = dataSrc != DownloadDelegate.DataSrc.LOCAL_FULL;
        info.speed = averageSpeed;
        return true;
    }

    @Override
    public BasePlayCtrl$Step stepBuffering() {
        if (TextUtils.isEmpty(cacheFile)) return BasePlayCtrl$Step.WAITING;
        if (!player().isPaused()) {
            return checkStart();  //等待下载
        }
        return checkBuffer();//正在播放，但是需要暂停等待缓冲
    }

    private BasePlayCtrl$Step checkStart() {
        // Refreshing the blank length first can raise startLen before canStart reads it.
        updateBlankAACDataLen();
        if (canStart()) {//可以开始播放了，因此直接播放
            LogMgr.d(TAG, "start buffer enough,play");
            return realStart();
        }
        // Any new bytes restart the 20 s no-progress window.
        if (lastCheckStartBufferLen != downloadedLen) {
            //如果有下载成功 不处理
            lastCheckStartBufferLen = downloadedLen;
            lastCheckStartBufferLenTime = System.currentTimeMillis();
            return BasePlayCtrl$Step.WAITING;
        }
        if (System.currentTimeMillis() - lastCheckStartBufferLenTime <= START_BUFFER_TIME_OUT) {
            return BasePlayCtrl$Step.WAITING;
        }
        setError(PlayDelegate.ErrorCode.NETWORK_ERROR);
        LogMgr.d(TAG, "start buffer time out");
        return BasePlayCtrl$Step.ERROR;
    }

    /**
     * Rescans the aac file only when the download crosses a new 10240-byte block or completes, to
     * limit native calls.
     */
    private void updateBlankAACDataLen() {
        if (downloadedLen == 0 || musicFormatStr == null || !musicFormatStr.equals("aac")) return;
        // Example: last scan at 20000 bytes (block 1), now 25000 (block 2) rescans; 29000 after
        // that does not.
        if (downloadedLen == totalFileLen || downloadedLen / 10240 > lastCheckblankAACDataLen / 10240) {
            lastCheckblankAACDataLen = downloadedLen;
            blankAACDataLen = NativeAACDecoder.getValidFramePosition(cacheFile);
            if (blankAACDataLen > 0) {
                // The start threshold becomes the blank prefix plus the non-aac style
                // seconds-based length.
                startLen = blankAACDataLen + musicBitrate * BUFFER_START_SECOND * 128;
            }
        }
    }

    private BasePlayCtrl$Step checkBuffer() {
        // Resumes once complete or more than 18000 ms is buffered beyond the play position.
        if (isDownComplete() || (getBufferPos() - player().getCurrentPosition()) > (BUFFER_RESUME_SECOND * 1000)) {
            player().resume();
            setStatus(PlayProxy.Status.PLAYING);
            notifyBufferingFinish();
            lastCheckPlayPosTime = System.currentTimeMillis();
            LogMgr.d(TAG, "enouth bufer,play");
            return BasePlayCtrl$Step.PLAYING;
        }
        // A saved download failure ends the wait at once, keeping its own error code when it has
        // one.
        if (downFailed || System.currentTimeMillis() - lastCheckPlayBufferPosTime > WAITING_BUFFER_TIME_OUT) {
            setError(downFailedCode == PlayDelegate.ErrorCode.SUCCESS ? PlayDelegate.ErrorCode.NETWORK_ERROR : downFailedCode);
            LogMgr.d(TAG, "wait buffer time out");
            return BasePlayCtrl$Step.ERROR;
        }
        return BasePlayCtrl$Step.WAITING;
    }

    private BasePlayCtrl$Step realStart() {
        // A complete file tries the system player and then the streaming player; a partial file
        // can only use the streaming player.
        LogMgr.d(TAG, "realStart:" + cacheFile);
        if (downloadedLen == totalFileLen) {
            useSystemPlayer();
            if (player().play(cacheFile, musicFormatStr)) {
                setStatus(PlayProxy.Status.PLAYING);
                lastCheckPlayPosTime = System.currentTimeMillis();
                // A saved resume position is applied right after a successful start, before
                // notifyStart.
                if (continuePos > 0) {
                    seek(continuePos);
                }
                notifyStart(player().getRealStartTime());
                return BasePlayCtrl$Step.PLAYING;
            }
            if (player().getLastError() == null) {
            }
            useKwPlayer();
            if (player().play(cacheFile, musicFormatStr)) {
                setStatus(PlayProxy.Status.PLAYING);
                lastCheckPlayPosTime = System.currentTimeMillis();
                if (continuePos > 0) {
                    seek(continuePos);
                }
                notifyStart(player().getRealStartTime());
                return BasePlayCtrl$Step.PLAYING;
            }
            if (player().getLastError() == null) {
            }

            // Both players rejected the complete file.
            setError(PlayDelegate.ErrorCode.DECODE_FAILE);
            return BasePlayCtrl$Step.ERROR;
        }
        useKwPlayer();
        //kwplayer 可以边下边播
        if (player().play(cacheFile, musicFormatStr)) {
            setStatus(PlayProxy.Status.PLAYING);
            lastCheckPlayPosTime = System.currentTimeMillis();
            if (continuePos > 0) {
                seek(continuePos);
            }
            notifyStart(player().getRealStartTime());
            return BasePlayCtrl$Step.PLAYING;
        }
        // The streaming player failed on partial data, so starting waits for the full file, and
        // the BUFFERING step retries later.
        startWhenDownFinish = true;
        startLen = totalFileLen;
        return BasePlayCtrl$Step.BUFFERING;
    }

    private boolean isDownComplete() {
        // A zero total length means the size is not known yet, so it never counts as complete.
        return totalFileLen > 0 && downloadedLen == totalFileLen;
    }

    @Override
    public BasePlayCtrl$Step stepPlaying() {
        int playPos = player().getCurrentPosition();
        int dur = player().getDuration();
        // An unchanged position keeps the old timestamp, so isOutOfTime measures how long it has
        // been frozen.
        if (lastCheckPlayPos == playPos) {
            if (isOutOfTime(lastCheckPlayPosTime)) {
                setError(PlayDelegate.ErrorCode.UNKNOWN);
                LogMgr.d(TAG, "play pos pause out of time");
                return BasePlayCtrl$Step.ERROR;
            }
        } else {
            lastCheckPlayPosTime = System.currentTimeMillis();
            lastCheckPlayPos = playPos;
        }
        int bufferPos = getBufferPos();
        notifyProgress(dur, playPos, bufferPos);

        // Example: bufferPos 61500 and playPos 60000 leaves 1500 ms, so playback pauses and the
        // timer moves to checkBuffer.
        if (!isDownComplete() && (bufferPos - playPos) < (BUFFER_PAUSE_SECOND * 1000)) {
            player().pause();
            // Starts the 20 s clock checkBuffer uses.
            lastCheckPlayBufferPosTime = System.currentTimeMillis();
            setStatus(PlayProxy.Status.BUFFERING);
            notifyBuffering();
            LogMgr.d(TAG, "need buffer");
            return BasePlayCtrl$Step.BUFFERING;
        }

        return BasePlayCtrl$Step.WAITING;
    }

    @Override
    public BasePlayCtrl$Step stepStop() {
        // A positive task id means the download is still running and is cancelled without further
        // notice.
        if (downTaskID > 0) {
            DownloadMgr.getInstance(DownloadProxy.DownGroup.MUSIC).cancelTask(downTaskID, false);
            downTaskID = 0;
        }
        networkStateChangeTool.detach();
        return super.stepStop();
    }

    private void init() {
        // Resets per-track state before each open; the Q_AUTO quality is replaced by open with the
        // configured one.
        music = null;
        quality = DownloadProxy.Quality.Q_AUTO;
        musicFormatStr = null;

        musicBitrate = 0;
        downTaskID = 0;
        cacheFile = null;
        totalFileLen = 0;
        downloadedLen = 0;
        startLen = 0;
        lastCheckblankAACDataLen = 0;
        blankAACDataLen = 0;
        lastCheckPlayPos = 0;
        lastCheckPlayPosTime = 0;
        lastCheckStartBufferLen = 0;
        lastCheckStartBufferLenTime = 0;
        lastCheckPlayBufferPosTime = 0;
        startWhenDownFinish = false;
        downFailedCode = PlayDelegate.ErrorCode.SUCCESS;
        downFailed = false;
        continuePos = 0;
        durationCache = 0;
        averageSpeed = 0;
    }

    @Override
    public int getPreparingPercent() {
        int rc = 0;
        if (downloadedLen != 0) {
            if (canStart()) {
                rc = 100;
            } else {
                int startLen = getStartLen();
                if (startLen == 0) {
                    rc = 0;
                } else {
                    // Example: 204800 of 409600 bytes gives 50.
                    rc = downloadedLen * 100 / startLen;
                }
            }
        }
        return rc;
    }

    private int getStartLen() {
        // The cap lets files smaller than the threshold start once fully downloaded; after a
        // streaming failure the whole file is required.
        return startWhenDownFinish ? totalFileLen : Math.min(startLen, totalFileLen);
    }
}
