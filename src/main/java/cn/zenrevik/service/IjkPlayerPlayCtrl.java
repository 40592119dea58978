/*
 * Plays songs, FM streams and audio ads through one IjkMediaPlayer at a time, driven by numbered
 * sessions. Each play call ends the previous session by raising version, posts that player's
 * release and then opens the new source on the play thread. Every listener, posted task and
 * download callback captures its session number and drops its work once version has moved on.
 * endSession lets only the first of completion, error or end-time close a session, and the
 * delegate then hears of it through the main-thread message queue. Volume and effect setters only
 * store values and post a rebuild, which takes effect once a player is prepared.
 */
package cn.zenrevik.service;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.mod.audioeffect.EqualizerItem$EQBand;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayDelegate.PlayContent;
import cn.zenrevik.service.PlayProxy.Status;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.downloader.DownloadMgr;
import cn.zenrevik.service.kwplayer.IPlayCtrl;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import org.fenlato.IMediaPlayer;
import org.fenlato.IjkMediaPlayer;

/**
 * The player PlayManager uses, over IjkMediaPlayer. A local file (the track's own file, or a
 * complete download or cache file) is played from disk, anything else is streamed from the
 * address DownloadMgr resolves. The media player lives on the play thread given with
 * setThreadHandler; its events and the progress timer run there, delegate calls are posted to the
 * main thread. The sound effects are android.media.audiofx effects on the player's audio session.
 */
public class IjkPlayerPlayCtrl implements IPlayCtrl {
    private static final String TAG = "IjkPlayerPlayCtrl";
    /**
     * Milliseconds between progress reports, about two a second; also the delay before the first
     * report after preparing.
     */
    private static final int PROGRESS_INTERVAL = 500;
    // Effect types: 0 none, 1 surround (Virtualizer), 2 bass (BassBoost); others use the equalizer only.
    private static final int EFFECT_SURROUND = 1;
    private static final int EFFECT_BASS = 2;

    /**
     * Must be set before any play, stop, pause or seek, since handler() dereferences it without a
     * check.
     */
    private ThreadMessageHandler threadHandler;
    private PlayDelegate delegate;
    /**
     * Assigned and released only on the play thread, but read from caller threads; those readers
     * copy it to a local and re-check identity on the play thread before using it.
     */
    private IjkMediaPlayer player;
    /**
     * Written from both the caller thread and the play thread, so it is volatile; the play-thread
     * runnables read it again before acting.
     */
    private volatile Status status = Status.INIT;
    // Raised by every new play and stop, so events of an older session are dropped.
    private volatile int version;
    /**
     * True from onPrepared until the player is released or a new session starts; it gates
     * position, duration, seek, pause and effect building.
     */
    private volatile boolean prepared;
    private Music music;
    private int playContent = PlayContent.MUSIC.ordinal();
    /**
     * Set only when a source is actually opened, so getPlayLogInfo reports nothing before that;
     * reported as the stop path only for local playback.
     */
    private String dataSource;
    private boolean online;
    private String format;
    private int bitrate;
    /**
     * Start offset in ms for the session, honoured in onPrepared only when it lies inside the
     * track.
     */
    private int continuePos;
    /**
     * Position in ms where the session ends as if completed; -1 or any value up to 0 disables it,
     * and newSession does not reset it.
     */
    private int endTime = -1;
    /**
     * 0 to 100; local sources are treated as fully buffered.
     */
    private int bufferPercent;
    private long openTime;
    /**
     * Estimated bytes per second of the stream, reported through getPlayLogInfo.
     */
    private int avgSpeed;
    // The "save while playing" download of the current song, 0 when none runs.
    private int saveTaskId;

    /**
     * Caller's volume, capped at 100 when applied and multiplied with the per-channel levels.
     */
    private float volumePercent = 100f;
    /**
     * Channel levels in percent, clamped to 0..100 when applied; a car effect overwrites both.
     */
    private int leftLevel = 100;
    private int rightLevel = 100;
    private int effectType;
    /**
     * Used for surround when virtualizerStrength is 0, and for bass when the effect type is bass
     * and bassStrength is 0.
     */
    private short effectStrength;
    private short bassStrength;
    private short virtualizerStrength;
    private EqualizerItem equalizerItem;
    /**
     * When set it overrides the other settings: surround is switched off, bass comes from its bass
     * level and the equalizer from its bands; cleared by setEqualizer and setEffectType.
     */
    private CarEffxParams carParams;
    private boolean sound3DEnable;
    /**
     * Seven channel flags; any one on, together with sound3DEnable, switches the Virtualizer on.
     */
    private boolean[] sound3DChannels = new boolean[7];
    /**
     * Created lazily on the current player's audio session and released with the player, since
     * they belong to that session.
     */
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;

    public void setThreadHandler(ThreadMessageHandler threadHandler) {
        this.threadHandler = threadHandler;
    }

    /**
     * The delegate may be null; postDelegate checks it only when the call runs.
     */
    public void setDelegate(PlayDelegate delegate) {
        this.delegate = delegate;
    }

    private Handler handler() {
        return threadHandler.getHandler();
    }

    /**
     * Every play starts a fresh session. bForce marks a radio's song (PlayControlImpl), which is
     * not saved while playing.
     */
    @Override
    public ErrorCode play(final Music music, boolean bForce, int continuePos) {
        // Starting the session first invalidates every pending event of the previous one, even if
        // this call then fails.
        final int v = newSession(music, PlayContent.MUSIC, continuePos);
        // A complete local copy wins over streaming and needs no network, so the network check
        // comes after this branch.
        String local = MainService.getDownloadMgr().getLocalFile(music, Quality.Q_AUTO);
        if (local != null) {
            online = false;
            format = DownCacheMgr.getFormat(local);
            // Without a known download quality the bitrate stays 0; avgSpeed is then never
            // computed.
            bitrate = music.downQuality != null ? music.downQuality.getBitrate() : 0;
            open(v, local);
            return ErrorCode.SUCCESS;
        }
        // Without a resource id or a play URL there is nothing to stream; fail returns the error
        // synchronously and no delegate callback follows.
        if (music.rid <= 0 && TextUtils.isEmpty(music.playUrl)) {
            return fail(ErrorCode.FILENOTEXIST);
        }
        ErrorCode net = checkNetwork();
        if (net != ErrorCode.SUCCESS) {
            return fail(net);
        }
        // The stored quality index for listening, defaulting to the listen mode setting;
        // realQuality maps it to a quality that can actually be served.
        long index = ConfMgr.getLongValue("", "music_quality_when_play", (long) SettingsDefualtValueUtls.getListenMode());
        final Quality quality = DownloadMgr.realQuality(Quality.fromInt((int) index));
        online = true;
        bitrate = quality.getBitrate();
        format = quality.getFormat();
        // "Save while playing": the song is also downloaded to the download folder, where
        // PlayControlImpl.onDownloadFinished records it as a local song.
        if (!bForce && ConfMgr.getBooleanValue("", "download_when_play_setting_enable", SettingsDefualtValueUtls.isDownloadWhenListen())) {
            // The task id is kept so cancelSave can stop this download when the session changes;
            // its callbacks arrive on the play thread's handler.
            saveTaskId = MainService.getDownloadMgr().addTask(music, DownloadProxy.DownType.SONG, quality,
                    new SaveDelegate(v), handler());
        }
        // The address lookup uses the network, so it runs on a pool thread and hands its result
        // back to the play thread.
        KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
            public void run() {
                final String url = DownloadMgr.fetchMusicUrl(music, quality);
                handler().post(new Runnable() {
                    public void run() {
                        // The user may have started or stopped something during the lookup; the
                        // stale address is then dropped.
                        if (v != version) {
                            return;
                        }
                        // A null address means the lookup failed, reported as the anti-stealing
                        // error.
                        if (url == null) {
                            goError(v, ErrorCode.NETWORK_ERROR_ANTISTEALING);
                        } else {
                            open(v, url);
                        }
                    }
                });
            }
        });
        // SUCCESS only means the session started; the real outcome arrives later as onRealStart or
        // onFailed.
        return ErrorCode.SUCCESS;
    }

    /** An FM program is the live stream at fm.getDesc(). */
    @Override
    public ErrorCode playFM(FMContent fm) {
        // FM sessions carry no Music and always start at position 0.
        int v = newSession(null, PlayContent.FM, 0);
        ErrorCode net = checkNetwork();
        if (net != ErrorCode.SUCCESS) {
            return fail(net);
        }
        online = true;
        bitrate = 0;
        format = DownCacheMgr.getFormat(fm.getDesc());
        open(v, fm.getDesc());
        return ErrorCode.SUCCESS;
    }

    /** Streams the ad's playUrl; an ad not started within timeOut ms (when > 0) fails. */
    @Override
    public ErrorCode playTencentAudioAd(Music music, int timeOut) {
        // An ad without a play URL fails at once after its session has started, so any previous
        // playback is still ended.
        final int v = newSession(music, PlayContent.MUSIC, 0);
        if (TextUtils.isEmpty(music.playUrl)) {
            return fail(ErrorCode.FILENOTEXIST);
        }
        ErrorCode net = checkNetwork();
        if (net != ErrorCode.SUCCESS) {
            return fail(net);
        }
        online = true;
        bitrate = 0;
        format = DownCacheMgr.getFormat(music.playUrl);
        open(v, music.playUrl);
        // Example: with timeOut 5000, if onPrepared has not run 5 s later and no newer session
        // exists, the ad fails with NETWORK_ERROR; a prepared but paused ad is not failed.
        if (timeOut > 0) {
            handler().postDelayed(new Runnable() {
                public void run() {
                    if (v == version && !prepared) {
                        goError(v, ErrorCode.NETWORK_ERROR);
                    }
                }
            }, timeOut);
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * No connection is checked before the Wi-Fi-only condition, so a device with neither gets
     * NO_NETWORK.
     */
    private ErrorCode checkNetwork() {
        if (!NetworkStateUtil.isAvaliable()) {
            return ErrorCode.NO_NETWORK;
        }
        if (NetworkStateUtil.isOnlyWifiConnect()) {
            return ErrorCode.ONLYWIFI;
        }
        return ErrorCode.SUCCESS;
    }

    /**
     * Marks the session stopped without a callback; version was already raised by newSession, so
     * nothing of the old session is reported afterwards.
     */
    private ErrorCode fail(ErrorCode err) {
        status = Status.STOP;
        return err;
    }

    /**
     * Clearing prepared at once makes caller-thread seek and pause skip the old player. The
     * release is posted before any later open, and the handler runs tasks in order, so the old
     * player is always released before the new one is created.
     */
    private int newSession(Music music, PlayContent content, int continuePos) {
        prepared = false;
        cancelSave();
        handler().post(new Runnable() {
            public void run() {
                releasePlayer();
            }
        });
        this.music = music;
        this.playContent = content.ordinal();
        this.continuePos = continuePos;
        this.dataSource = null;
        this.bufferPercent = 0;
        this.avgSpeed = 0;
        this.openTime = System.currentTimeMillis();
        // Locked together with endSession so the increment cannot race with a session being ended
        // on the play thread.
        synchronized (this) {
            status = Status.BUFFERING;
            return ++version;
        }
    }

    /** Opens the source on the play thread and prepares it; playback starts in onPrepared. */
    private void open(final int v, final String source) {
        // Runs after the release posted by newSession; checking v again drops opens from sessions
        // replaced in between.
        handler().post(new Runnable() {
            public void run() {
                if (v != version) {
                    return;
                }
                dataSource = source;
                // The listeners of the new player are bound to v, so a late event from this player
                // after another play is ignored.
                player = createPlayer(v);
                try {
                    player.setDataSource(source);
                    player.prepareAsync();
                } catch (Exception e) {
                    LogMgr.e(TAG, "open failed: " + e);
                    // A failure to open is reported as a network error for streams and as a decode
                    // failure for local files.
                    goError(v, online ? ErrorCode.NETWORK_ERROR : ErrorCode.DECODE_FAILE);
                }
            }
        });
    }

    /**
     * Every listener compares its captured v with version, except the buffering listener, which
     * only updates the estimates.
     */
    private IjkMediaPlayer createPlayer(final int v) {
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer p) {
                if (v != version) {
                    return;
                }
                prepared = true;
                // Local files count as fully buffered; streams keep the last percentage reported
                // by the buffering listener.
                bufferPercent = online ? bufferPercent : 100;
                // Effects need the prepared player's audio session, and applyEffects skips its
                // work before this point, so stored settings are applied here.
                applyVolume();
                applyEffects();
                // Example: continuePos 30000 on a 240000 ms track seeks to 30 s; 300000 starts
                // from 0, as does any stream reporting duration 0.
                if (continuePos > 0 && continuePos < p.getDuration()) {
                    mp.seekTo(continuePos);
                }
                // The progress loop runs for the whole session, reporting while playing.
                handler().postDelayed(progressTask(v), PROGRESS_INTERVAL);
                // A pause while preparing keeps the track paused at its start.
                if (status == Status.PAUSE) {
                    return;
                }
                mp.start();
                status = Status.PLAYING;
                // The time is taken on the play thread, so onRealStart gets the actual start and
                // not the moment the main thread delivers it.
                final long now = System.currentTimeMillis();
                postDelegate(new Runner() {
                    public void call() {
                        delegate.onRealStart(now);
                    }
                });
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer p) {
                // endSession returns false when stop, an error or the end time already closed this
                // session, so only one ending is reported.
                if (endSession(v)) {
                    complete();
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer p, int what, int extra) {
                LogMgr.e(TAG, "player error " + what + "," + extra);
                // Errors of an older player are only logged.
                if (v == version) {
                    goError(v, online ? ErrorCode.NETWORK_ERROR : ErrorCode.DECODE_FAILE);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer p, int percent) {
                // Updated without a session check; newSession resets it to 0 at the start of each
                // session.
                bufferPercent = percent;
                long cost = System.currentTimeMillis() - openTime;
                // Needs elapsed time, a known bitrate and a known duration, otherwise the division
                // or the estimate would be meaningless.
                if (cost > 0 && bitrate > 0 && p.getDuration() > 0) {
                    // bytes buffered so far (bitrate kbps * 128 bytes a second) over the time taken
                    long bytes = (long) bitrate * 128 * (p.getDuration() / 1000) * percent / 100;
                    avgSpeed = (int) (bytes * 1000 / cost);
                }
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                if (v != version) {
                    return true;
                }
                // 701/702: MEDIA_INFO_BUFFERING_START/END
                if (what == 701 && status == Status.PLAYING) {
                    // Only a playing session switches to buffering; a buffering start while paused
                    // leaves PAUSE as it is.
                    status = Status.BUFFERING;
                    postDelegate(new Runner() {
                        public void call() {
                            delegate.onWaitForBuffering();
                        }
                    });
                } else if (what == 702 && status == Status.BUFFERING) {
                    // Buffering end restores PLAYING only from BUFFERING, so a pause made while
                    // buffering stays paused.
                    status = Status.PLAYING;
                    postDelegate(new Runner() {
                        public void call() {
                            delegate.onWaitForBufferingFinish();
                        }
                    });
                }
                return true;
            }
        });
        return mp;
    }

    /**
     * Reposts itself every interval for as long as session v is current and a player exists,
     * reporting only while PLAYING; a new session or a release ends the loop.
     */
    private Runnable progressTask(final int v) {
        return new Runnable() {
            public void run() {
                if (v != version || player == null) {
                    return;
                }
                if (status == Status.PLAYING) {
                    final int duration = getDuration();
                    final int pos = getCurrentPos();
                    final int bufferPos = getBufferPos();
                    // Example: endTime 60000 with pos 60200 ends the session as a completion,
                    // reported as onStop(true, ...), and the loop stops.
                    if (endTime > 0 && pos >= endTime) {
                        if (endSession(v)) {
                            complete();
                        }
                        return;
                    }
                    postDelegate(new Runner() {
                        public void call() {
                            delegate.onPlayProgress(duration, pos, bufferPos);
                        }
                    });
                }
                handler().postDelayed(this, PROGRESS_INTERVAL);
            }
        };
    }

    /** Ends session v and marks it stopped; false when a newer session has started. */
    private synchronized boolean endSession(int v) {
        // The increment makes every later event of this session stale, so completion, error and
        // end time can each close it only once between them.
        if (v != version) {
            return false;
        }
        version++;
        status = Status.STOP;
        return true;
    }

    /**
     * Runs on the play thread; a local file's path goes to onStop, a stream reports null.
     */
    private void complete() {
        releasePlayer();
        final String path = online ? null : dataSource;
        final int content = playContent;
        postDelegate(new Runner() {
            public void call() {
                delegate.onStop(true, path, content);
            }
        });
    }

    private void goError(int v, final ErrorCode err) {
        // Errors of a session already closed or replaced are dropped without releasing anything.
        if (!endSession(v)) {
            return;
        }
        releasePlayer();
        postDelegate(new Runner() {
            public void call() {
                delegate.onFailed(err, true);
            }
        });
    }

    /**
     * The field is cleared before releasing so other threads see null rather than a released
     * player; effects are released first because they are attached to its audio session.
     */
    private void releasePlayer() {
        prepared = false;
        final IjkMediaPlayer old = player;
        player = null;
        releaseEffects();
        if (old != null) {
            try {
                old.release();
            } catch (Exception e) {
                LogMgr.e(TAG, "release failed: " + e);
            }
        }
    }

    /** A song left before its save finished is not kept, as the play download of NetPlayCtrl. */
    private void cancelSave() {
        // Clearing the id prevents a later session from cancelling the same task again.
        if (saveTaskId > 0) {
            MainService.getDownloadMgr().cancelTask(saveTaskId, false);
            saveTaskId = 0;
        }
    }

    /** Reports the saved file of the song of session v to the delegate. */
    private class SaveDelegate implements DownloadDelegate {
        /**
         * Session the download belongs to; a finished save is reported only while that session is
         * still current.
         */
        private final int v;

        SaveDelegate(int v) {
            this.v = v;
        }

        public void DownloadDelegate_Start(int taskId, String url, String savePath, int totalLen, int startLen,
                                           int bitrate, DataSrc dataSrc) {
        }

        public void DownloadDelegate_Progress(int taskId, int totalLen, int currentLen, float speedKb) {
        }

        public void DownloadDelegate_Finish(int taskId, DownloadDelegate.ErrorCode err, final String savePath,
                                            final Music music) {
            // A finished task no longer needs cancelling, so cancelSave must not see its id.
            if (taskId == saveTaskId) {
                saveTaskId = 0;
            }
            if (err == DownloadDelegate.ErrorCode.SUCCESS && v == version) {
                postDelegate(new Runner() {
                    public void call() {
                        delegate.onDownloadFinished(savePath, music);
                    }
                });
            }
        }
    }

    /**
     * Delegate calls run through the message manager's queue, not on the play thread; a delegate
     * removed meanwhile simply gets nothing.
     */
    private void postDelegate(final Runner r) {
        MessageManager.getInstance().postNow(new Runner() {
            public void call() {
                if (delegate != null) {
                    r.call();
                }
            }
        });
    }

    /**
     * Pause and continue go to every registered play-control observer, separate from the delegate.
     */
    private void notifyObservers(final boolean paused) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            public void call() {
                if (paused) {
                    ((IPlayControlObserver) this.ob).IPlayControlObserver_Pause();
                } else {
                    ((IPlayControlObserver) this.ob).IPlayControlObserver_Continue();
                }
            }
        });
    }

    @Override
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    @Override
    public void pause() {
        // Pausing is ignored outside PLAYING and BUFFERING, including while INIT, STOP or already
        // paused.
        if (status != Status.PLAYING && status != Status.BUFFERING) {
            return;
        }
        // Status changes first so an onPrepared still to come sees PAUSE and does not start the
        // player.
        status = Status.PAUSE;
        final IjkMediaPlayer mp = player;
        if (mp != null && prepared) {
            handler().post(new Runnable() {
                public void run() {
                    // A resume or new session between posting and running cancels this pause.
                    if (mp == player && status == Status.PAUSE) {
                        mp.pause();
                    }
                }
            });
        }
        notifyObservers(true);
    }

    @Override
    public void resume() {
        if (status != Status.PAUSE) {
            return;
        }
        final IjkMediaPlayer mp = player;
        // Only a prepared player is restarted directly; otherwise BUFFERING makes the pending
        // onPrepared start it.
        if (mp != null && prepared) {
            status = Status.PLAYING;
            handler().post(new Runnable() {
                public void run() {
                    if (mp == player && status == Status.PLAYING) {
                        mp.start();
                    }
                }
            });
        } else {
            // Still preparing: onPrepared starts it.
            status = Status.BUFFERING;
        }
        notifyObservers(false);
    }

    @Override
    public void stop(boolean notify) {
        // Whether a session was starting, playing, buffering or paused, which decides if onStop is
        // sent.
        boolean wasActive = status != Status.INIT && status != Status.STOP;
        // Raised without endSession's lock; pending open, progress and listener work of the
        // session is dropped from here on.
        version++;
        cancelSave();
        prepared = false;
        handler().post(new Runnable() {
            public void run() {
                releasePlayer();
            }
        });
        // A controller that never played stays INIT.
        if (status != Status.INIT) {
            status = Status.STOP;
        }
        if (notify && wasActive) {
            // Reported as a stop that did not reach the end; only local playback passes its path.
            final String path = online ? null : dataSource;
            final int content = playContent;
            postDelegate(new Runner() {
                public void call() {
                    delegate.onStop(false, path, content);
                }
            });
        }
    }

    @Override
    public void seek(final int pos) {
        final IjkMediaPlayer mp = player;
        // Seeks before preparing are ignored; continuePos is how a session starts mid-track.
        if (mp == null || !prepared || pos < 0) {
            return;
        }
        handler().post(new Runnable() {
            public void run() {
                if (mp == player) {
                    mp.seekTo(pos);
                }
            }
        });
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getCurrentPos() {
        // Copied because the play thread may clear the field at any time; an illegal state of the
        // player is read as position 0.
        IjkMediaPlayer mp = player;
        if (mp == null || !prepared) {
            return 0;
        }
        try {
            return (int) mp.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        IjkMediaPlayer mp = player;
        if (mp == null || !prepared) {
            return 0;
        }
        try {
            // Negative durations, such as those of streams of unknown length, are reported as 0.
            return Math.max(0, (int) mp.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getBufferPos() {
        // Example: duration 200000 and bufferPercent 40 give 80000; local files give the full
        // duration. The long product avoids overflow before dividing.
        return (int) ((long) getDuration() * (online ? bufferPercent : 100) / 100);
    }

    @Override
    public int getPreparingPercent() {
        if (prepared) {
            return 100;
        }
        // Local sources report 0 until prepared, then jump to 100.
        return online ? bufferPercent : 0;
    }

    @Override
    public void setVolume(float left, float right) {
        // Both channels get the same ducking level; the voice balance is applied on top.
        volumePercent = Math.max(left, right);
        // The louder side is kept, so setVolume(0.3f, 0.8f) stores 0.8; with levels in percent,
        // values below 1 give a near-silent volume.
        applyVolumeLater();
    }

    @Override
    public boolean getPlayLogInfo(PlayProxy.PlayLogInfo info) {
        // Nothing is reported before a source was opened in any session.
        if (status == Status.INIT || dataSource == null) {
            return false;
        }
        info.format = format;
        info.bitrate = bitrate;
        info.online = online;
        info.speed = avgSpeed;
        return true;
    }

    /**
     * Choosing a preset drops a car effect, otherwise the car bands would keep overriding it.
     */
    public void setEqualizer(EqualizerItem item) {
        equalizerItem = item;
        carParams = null;
        applyEffectsLater();
    }

    /** The strength (0-1000) of the effect chosen with setEffectType. */
    public void setStrength(short strength) {
        effectStrength = strength;
        applyEffectsLater();
    }

    /** Left and right levels in percent. */
    public void setVoiceBalance(int lLevel, int rLevel) {
        leftLevel = lLevel;
        rightLevel = rLevel;
        applyVolumeLater();
    }

    public void setEffectType(int which) {
        effectType = which;
        carParams = null;
        applyEffectsLater();
    }

    public void set3DSoundEnable(boolean enable) {
        sound3DEnable = enable;
        applyEffectsLater();
    }

    public void set3DSoundChannel(int channelIndex, boolean enable) {
        // Indexes outside the seven channels are ignored.
        if (channelIndex >= 0 && channelIndex < sound3DChannels.length) {
            sound3DChannels[channelIndex] = enable;
            applyEffectsLater();
        }
    }

    /** A car sound effect: its 10 bands, bass and channel gains replace the other effects. */
    public void setCarEffectType(int which, CarEffxParams params) {
        // The car effect's channel gains replace the voice balance, so volume is re-applied
        // together with the effects.
        effectType = which;
        carParams = params;
        if (params != null) {
            leftLevel = params.leftGain;
            rightLevel = params.rightGain;
        }
        applyVolumeLater();
        applyEffectsLater();
    }

    public void setBassStrength(short strength) {
        bassStrength = strength;
        applyEffectsLater();
    }

    public void setVirtualizerStrength(short strength) {
        virtualizerStrength = strength;
        applyEffectsLater();
    }

    /**
     * Without a handler the value stays stored and is applied at the next onPrepared.
     */
    private void applyVolumeLater() {
        if (threadHandler != null && handler() != null) {
            handler().post(new Runnable() {
                public void run() {
                    applyVolume();
                }
            });
        }
    }

    private void applyEffectsLater() {
        if (threadHandler != null && handler() != null) {
            handler().post(new Runnable() {
                public void run() {
                    applyEffects();
                }
            });
        }
    }

    /**
     * Example: volumePercent 50 and leftLevel 80 give a left volume of 0.5 * 0.8 = 0.4.
     */
    private void applyVolume() {
        if (player == null) {
            return;
        }
        float base = Math.min(100f, volumePercent) / 100f;
        player.setVolume(base * clampPercent(leftLevel), base * clampPercent(rightLevel));
    }

    private static float clampPercent(int level) {
        return Math.max(0, Math.min(100, level)) / 100f;
    }

    /** Builds the effects on the current player's audio session from the stored settings. */
    private void applyEffects() {
        // Before preparing there is no audio session; onPrepared calls this again once there is.
        if (player == null || !prepared) {
            return;
        }
        try {
            int session = player.getAudioSessionId();
            boolean any3D = false;
            for (boolean on : sound3DChannels) {
                any3D |= on;
            }
            // An explicit virtualizer strength wins over the generic effect strength.
            short surround = virtualizerStrength > 0 ? virtualizerStrength : effectStrength;
            boolean useSurround = (effectType == EFFECT_SURROUND || (sound3DEnable && any3D)) && carParams == null;
            // Example: car bassLevel 5 gives 500 and 12 is clamped to 1000; otherwise bassStrength
            // 300 gives 300, and effect type bass with no strength set gives 1000.
            short bass = carParams != null ? (short) Math.max(0, Math.min(1000, carParams.bassLevel * 100))
                    : (bassStrength > 0 ? bassStrength : (effectType == EFFECT_BASS ? (effectStrength > 0 ? effectStrength : 1000) : 0));

            // Effects are created only when first needed; once created they are kept and just
            // disabled until releaseEffects.
            if (virtualizer == null && useSurround) {
                virtualizer = new Virtualizer(0, session);
            }
            if (virtualizer != null) {
                if (virtualizer.getStrengthSupported()) {
                    // A strength of 0 means full strength, 1000.
                    virtualizer.setStrength(surround > 0 ? surround : 1000);
                }
                virtualizer.setEnabled(useSurround);
            }
            if (bassBoost == null && bass > 0) {
                bassBoost = new BassBoost(0, session);
            }
            if (bassBoost != null) {
                if (bassBoost.getStrengthSupported()) {
                    bassBoost.setStrength(bass);
                }
                bassBoost.setEnabled(bass > 0);
            }
            // The equalizer is used for a car effect or a preset that has bands.
            boolean useEq = carParams != null || (equalizerItem != null && equalizerItem.bands != null);
            if (equalizer == null && useEq) {
                equalizer = new Equalizer(0, session);
            }
            if (equalizer != null) {
                if (useEq) {
                    applyBands(equalizer);
                }
                equalizer.setEnabled(useEq);
            }
        } catch (RuntimeException e) {
            // effects are not available on every device
            LogMgr.e(TAG, "audio effect failed: " + e);
        }
    }

    private void applyBands(Equalizer eq) {
        // Level range of the device's bands in millibels; every level set is clamped into it.
        short[] range = eq.getBandLevelRange();
        short count = eq.getNumberOfBands();
        if (carParams != null) {
            // The 10 car bands (dB) are spread over the device's bands.
            for (short b = 0; b < count; b++) {
                // Car bands are spread over the device's bands: with 10 car bands and 5 device
                // bands, device bands 0..4 take car bands 0, 2, 4, 6 and 8; dB times 100 gives
                // millibels.
                int level = carParams.bands[b * carParams.bandCount / count] * 100;
                eq.setBandLevel(b, clampLevel(level, range));
            }
            return;
        }
        for (Object o : equalizerItem.bands) {
            EqualizerItem$EQBand band = (EqualizerItem$EQBand) o;
            // Preset bands whose frequency maps to no device band (negative index) are skipped.
            short b = eq.getBand(band.centerFreq);
            if (b >= 0) {
                // Preset levels are in dB, the equalizer takes millibels.
                eq.setBandLevel(b, clampLevel(band.level * 100, range));
            }
        }
    }

    private static short clampLevel(int level, short[] range) {
        // Example: with range -1500..1500, a level of 1800 becomes 1500.
        return (short) Math.max(range[0], Math.min(range[1], level));
    }

    /**
     * Each effect is released and cleared so the next session builds fresh ones on its own audio
     * session.
     */
    private void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
    }
}
