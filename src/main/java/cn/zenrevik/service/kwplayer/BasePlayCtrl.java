/*
 * Shared machinery of a play session: a subclass's open starts the timer, which runs process(),
 * and the step methods move currentStep between buffering, playing, error and stop. The base class
 * holds the status that PlayProxy reports, the error code set before the ERROR step, the active
 * audio player (one of two, each created lazily and released when the other takes over), and a
 * cache file that the next session deletes. Notices to the PlayDelegate are posted through
 * MessageManager and check for a null delegate when they run; pause and resume go to
 * IPlayControlObserver subscribers instead.
 */
package cn.zenrevik.service.kwplayer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.PlayProxy.Status;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.kwplayer.core.BaseAudioPlayer;
import cn.zenrevik.service.kwplayer.core.KwAudioPlayer;
import cn.zenrevik.service.kwplayer.core.SystemAudioPlayer;

/**
 * Base of the step-driven play controls (LocalPlayCtrl, NetPlayCtrl). A timer, started by open,
 * calls process(), which runs the step of currentStep (stepBuffering, stepPlaying, stepError,
 * stepStop) and follows the step each one returns until one returns WAITING. Everything runs on
 * the msgHandler thread; delegate calls are posted to the main thread.
 */
public abstract class BasePlayCtrl implements KwTimer.Listener, BaseAudioPlayer.Listener {
    /**
     * Milliseconds between timer ticks, so a waiting step is checked again about twice a second.
     */
    private static final int TIMER_INTERVAL = 500;
    // A play position that stands still this long while playing counts as a stall.
    private static final long PLAY_POS_TIME_OUT = 20000;

    protected final ThreadMessageHandler msgHandler;
    protected PlayDelegate delegate;
    /**
     * Starts as WAITING, so process() does nothing until a subclass sets a step.
     */
    protected volatile BasePlayCtrl$Step currentStep = BasePlayCtrl$Step.WAITING;
    protected String savePath;
    protected boolean isRadio;
    // Raised when a session stops, so notices posted by an older session can be told apart.
    protected volatile int currentNotifyVersion;
    /**
     * Stays INIT until a session really plays; stepStop keeps INIT, so a session that never
     * started doesn't report STOP.
     */
    private volatile Status status = Status.INIT;
    /**
     * Kept by setError until stepError reports it.
     */
    private ErrorCode errorCode = ErrorCode.SUCCESS;
    /**
     * Lets notifyStop report a stop only once per session; startTimer resets it.
     */
    private boolean stopNotified;
    /**
     * A cache file set by rememberNeedDeleteWhenNext and deleted by the next doDeleteWhenNext.
     */
    private String needDeleteFile;
    private final KwTimer timer = new KwTimer(this);
    /**
     * The active player; systemPlayer and kwPlayer are each created once and reused, and only one
     * of them is active at a time.
     */
    private BaseAudioPlayer player;
    private SystemAudioPlayer systemPlayer;
    private KwAudioPlayer kwPlayer;

    public BasePlayCtrl(ThreadMessageHandler msgHandler) {
        this.msgHandler = msgHandler;
    }

    public void setDelegate(PlayDelegate delegate) {
        this.delegate = delegate;
    }

    public abstract ErrorCode open(Music music, int continuePos);

    /** Stops the session; needStopNotify tells the delegate about it. */
    public abstract void cancle(boolean needStopNotify);

    public abstract void pause();

    public abstract void resume();

    public abstract void seek(int pos);

    public abstract int getBufferPos();

    public abstract int getCurrentPos();

    public abstract int getDuration();

    public abstract int getPreparingPercent();

    public abstract boolean getPlayLogInfo(PlayProxy.PlayLogInfo info);

    public Status getStatus() {
        return status;
    }

    protected void setStatus(Status status) {
        this.status = status;
    }

    /**
     * When no player has been chosen yet, the system player is used.
     */
    protected BaseAudioPlayer player() {
        if (player == null) {
            useSystemPlayer();
        }
        return player;
    }

    protected void useSystemPlayer() {
        if (systemPlayer == null) {
            systemPlayer = new SystemAudioPlayer();
            systemPlayer.setListener(this);
        }
        switchPlayer(systemPlayer);
    }

    protected void useKwPlayer() {
        if (kwPlayer == null) {
            kwPlayer = new KwAudioPlayer();
            kwPlayer.setListener(this);
        }
        switchPlayer(kwPlayer);
    }

    /**
     * The outgoing player is released when the other one takes over; choosing the active player
     * again keeps it.
     */
    private void switchPlayer(BaseAudioPlayer next) {
        if (player != null && player != next) {
            player.release();
        }
        player = next;
    }

    /**
     * Starting the timer begins a new session, so that session's first stop can be reported again.
     */
    protected void startTimer() {
        stopNotified = false;
        timer.start(TIMER_INTERVAL);
    }

    /** Runs steps until one asks to wait. */
    protected void process() {
        // The step that returns WAITING stays in currentStep and runs first on the next pass; e.g.
        // from ERROR, stepError returns STOP, stepStop returns WAITING, and currentStep remains
        // STOP.
        while (true) {
            BasePlayCtrl$Step next;
            switch (currentStep) {
                case BUFFERING:
                    next = stepBuffering();
                    break;
                case PLAYING:
                    next = stepPlaying();
                    break;
                case ERROR:
                    next = stepError();
                    break;
                case STOP:
                    next = stepStop();
                    break;
                default:
                    next = BasePlayCtrl$Step.WAITING;
                    break;
            }
            if (next == BasePlayCtrl$Step.WAITING) {
                return;
            }
            currentStep = next;
        }
    }

    /**
     * Waits by default; subclasses override the steps they drive.
     */
    protected BasePlayCtrl$Step stepBuffering() {
        return BasePlayCtrl$Step.WAITING;
    }

    protected BasePlayCtrl$Step stepPlaying() {
        return BasePlayCtrl$Step.WAITING;
    }

    protected BasePlayCtrl$Step stepError() {
        setStatus(Status.STOP);
        // The error is reported as retriable, then STOP ends the session.
        notifyError(errorCode);
        return BasePlayCtrl$Step.STOP;
    }

    /** Ends the session: the timer stops and the player is stopped. */
    protected BasePlayCtrl$Step stepStop() {
        timer.stop();
        // Only a player that is playing or paused is stopped.
        if (player != null && (player.isPlaying() || player.isPaused())) {
            player.stop();
        }
        if (getStatus() != Status.INIT) {
            setStatus(Status.STOP);
        }
        // Notices that carry the old version can now be told apart from those of the next session.
        currentNotifyVersion++;
        return BasePlayCtrl$Step.WAITING;
    }

    protected void setError(ErrorCode code) {
        errorCode = code;
    }

    /** Ends the session with the error, reporting it to the delegate. */
    protected void goError(ErrorCode code) {
        setError(code);
        currentStep = BasePlayCtrl$Step.ERROR;
        process();
    }

    protected boolean isOutOfTime(long lastTime) {
        // 0 means no time was recorded and never times out; e.g. a position last changed 21 s ago
        // is past the 20 s limit.
        return lastTime > 0 && System.currentTimeMillis() - lastTime > PLAY_POS_TIME_OUT;
    }

    /** Deletes the cache file remembered by the previous session unless it is keepFile. */
    protected void doDeleteWhenNext(String keepFile) {
        // The file is kept when the new session uses it again, e.g. when the same cached track is
        // replayed; deleteCacheFile removes it only if it lies in the cache directory.
        if (needDeleteFile != null && !needDeleteFile.equals(keepFile)) {
            DownCacheMgr.deleteCacheFile(needDeleteFile);
        }
        needDeleteFile = null;
    }

    protected void rememberNeedDeleteWhenNext(String file) {
        needDeleteFile = file;
    }

    /**
     * Download errors without a play counterpart, such as OTHERS, map to OTHERDOWNERR.
     */
    protected ErrorCode downErr2playErr(DownloadDelegate.ErrorCode downE) {
        switch (downE) {
            case SUCCESS:
                return ErrorCode.SUCCESS;
            case ANTISTEALING_FAILED:
                return ErrorCode.NETWORK_ERROR_ANTISTEALING;
            case NO_NET:
                return ErrorCode.NO_NETWORK;
            case ONLYWIFI:
                return ErrorCode.ONLYWIFI;
            case NET_ERROR:
                return ErrorCode.NETWORK_ERROR_DOWNERR;
            case IO_ERROR:
                return ErrorCode.IO_ERROR;
            case NO_SDCARD:
                return ErrorCode.NO_SDCARD;
            case NOSPACE:
                return ErrorCode.NO_SPACE;
            case LIMIT_SPACE:
                return ErrorCode.LIMIT_SPACE_DOWNERR;
            case LIMIT_SPACE_MV:
                return ErrorCode.LIMIT_SPACE_DOWNERR_MV;
            default:
                return ErrorCode.OTHERDOWNERR;
        }
    }

    private void postDelegate(final Runner r) {
        MessageManager.getInstance().postNow(new Runner() {
            public void call() {
                // The delegate is read when the runner runs, so a delegate cleared in between
                // receives nothing.
                if (delegate != null) {
                    r.call();
                }
            }
        });
    }

    protected void notifyStart(final long startTime) {
        postDelegate(new Runner() {
            public void call() {
                delegate.onRealStart(startTime);
            }
        });
    }

    protected void notifyProgress(final int duration, final int pos, final int bufferPos) {
        postDelegate(new Runner() {
            public void call() {
                delegate.onPlayProgress(duration, pos, bufferPos);
            }
        });
    }

    protected void notifyBuffering() {
        postDelegate(new Runner() {
            public void call() {
                delegate.onWaitForBuffering();
            }
        });
    }

    protected void notifyBufferingFinish() {
        postDelegate(new Runner() {
            public void call() {
                delegate.onWaitForBufferingFinish();
            }
        });
    }

    protected void notifyError(final ErrorCode code) {
        postDelegate(new Runner() {
            public void call() {
                delegate.onFailed(code, true);
            }
        });
    }

    /** Tells the delegate the session stopped; only the first stop of a session is told. */
    protected void notifyStop(final boolean playEnd) {
        if (stopNotified) {
            return;
        }
        stopNotified = true;
        // savePath is captured now, so a later session changing it doesn't alter this notice.
        final String path = savePath;
        // The content is always reported as MUSIC.
        final int content = PlayDelegate.PlayContent.MUSIC.ordinal();
        postDelegate(new Runner() {
            public void call() {
                delegate.onStop(playEnd, path, content);
            }
        });
    }

    /** The track played to its end. */
    protected void notifyComplete() {
        notifyStop(true);
    }

    /** The track played to its end: tells the delegate and ends the session. */
    protected void notifyCompletion() {
        notifyComplete();
        // Sets STOP and runs process() at once, so the timer and the player stop right after the
        // end is reported.
        currentStep = BasePlayCtrl$Step.STOP;
        process();
    }

    protected void notifyPause() {
        notifyObservers(true);
    }

    protected void notifyResume() {
        notifyObservers(false);
    }

    private void notifyObservers(final boolean paused) {
        // Sent at once to the IPlayControlObserver subscribers: true gives Pause, false gives
        // Continue.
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
}
