/*
 * Coordinates playback of music, FM and audio ads through one shared instance. Each play call
 * stops the current controller, requests Android audio focus, switches to the lazily created
 * IjkPlayer controller, and reports start, failure, volume and mute events to a PlayDelegate
 * through MessageManager posts. init must run before the volume, mute or play methods, because it
 * fetches the AudioManager they use and registers the call-state listener; release undoes both.
 * The focus and phone listeners pause playback and record why, so a later focus gain resumes only
 * what they paused. Effect setters store their values and pass them on to the player if it exists,
 * and prefetch downloads the next track to the cache.
 */
package cn.zenrevik.service.kwplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SDCardUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.mod.audioeffect.AudioEffectParam;
import cn.zenrevik.mod.audioeffect.EqualizerItem;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.mod.vipnew.VipEncryptUtil;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy.DownType;
import cn.zenrevik.service.DownloadProxy.Quality;
import cn.zenrevik.service.IjkPlayerPlayCtrl;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayDelegate.ErrorCode;
import cn.zenrevik.service.PlayDelegate.PlayContent;
import cn.zenrevik.service.PlayProxy.PlayLogInfo;
import cn.zenrevik.service.PlayProxy.Status;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

public final class PlayManager {
    /**
     * Matches the length of sound3DParam and the string length that set3DSoundParam accepts.
     */
    public static final int CHANNEL_COUNT = 7;
    private static final String TAG = "PlayManager";
    private static PlayManager instance = new PlayManager();
    private AudioManager audioMgr;
    private IPlayCtrl curentPlayCtrl;
    PlayDelegate delegate;
    private IjkPlayerPlayCtrl ijkPlayerPlayCtrl;
    private int maxVolume;
    private KwOnAudioFocusChangeListener onAudioFocusChangeListener;
    private KwPhoneStateListener phoneStateListener;
    /**
     * Cache path from the most recent prefetch download; set by PrefetchDownloadDelegate and
     * deleted by deletePrefetchFile.
     */
    String prefetchFile;
    private ThreadMessageHandler threadHandler;
    private int volumeBeforeMute;
    private AudioEffectParam effectParam = new AudioEffectParam();
    /**
     * One flag per channel, filled by set3DSoundParam; all false until a valid 7-character string
     * arrives.
     */
    private boolean[] sound3DParam = new boolean[7];
    private int curPlayContent = PlayDelegate.PlayContent.MUSIC.ordinal();
    /**
     * Set by pause() when the controller is still in INIT, where no pause can be sent; nothing in
     * this class clears it.
     */
    public boolean isPauseFaild = false;
    /**
     * pauseByFocusChange and pauseByPhoneCall record which source paused playback, so
     * onGainAudioFocus resumes only for the matching source.
     */
    private boolean pauseByFocusChange = false;
    private boolean pauseByPhoneCall = false;
    /**
     * True while the player is ducked by lowerVolume; a later focus gain restores full volume only
     * when this is set.
     */
    boolean lowerVolumeByFocusChange = false;
    /**
     * Starts true so the first requestAudioFocus really asks the system; false means focus is held
     * and requests return at once.
     */
    boolean isLostAudioFoucus = true;
    /**
     * Download task id of the running prefetch, or -1 when none; cleared by the delegate on finish
     * and by the cancel and delete methods.
     */
    int prefetchID = -1;
    private long prefetchRid = -1;
    /**
     * The same delegate instance is passed to every prefetch task, so its callbacks update this
     * manager's prefetch fields.
     */
    private DownloadDelegate prefetchDelegate = new PrefetchDownloadDelegate();

    // Remembers the cache file written by a prefetch download.
    class PrefetchDownloadDelegate implements DownloadDelegate {
        PrefetchDownloadDelegate() {
        }

        /**
         * Records the target path as soon as the download starts, but only when the path is a
         * cache file, so a cancelled prefetch still leaves a known file to delete.
         */
        public void DownloadDelegate_Start(int downID, String url, String saveFile, int timeout, int maxRetryCount, int retryDelayMs, DownloadDelegate.DataSrc datasrc) {
            if (DownCacheMgr.isCacheFile(saveFile)) {
                PlayManager.this.prefetchFile = saveFile;
            }
        }

        public void DownloadDelegate_Progress(int downID, int nowSize, int fileSize, float progress) {
        }

        /**
         * The path is stored only on success and only for a cache file; prefetchID is reset in
         * every case so canclePrefetch does not cancel a finished task.
         */
        public void DownloadDelegate_Finish(int downID, DownloadDelegate.ErrorCode err, String savePath, Music music) {
            if (err == DownloadDelegate.ErrorCode.SUCCESS && DownCacheMgr.isCacheFile(savePath)) {
                PlayManager.this.prefetchFile = savePath;
            }
            PlayManager.this.prefetchID = -1;
        }
    }

    @SuppressLint("NewApi")
    private class KwOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        final PlayManager playManager;

        KwOnAudioFocusChangeListener(PlayManager playManager) {
            this.playManager = playManager;
        }

        /**
         * Values are the platform AudioManager focus constants, as the log text in each case
         * shows.
         */
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // Duck: the player volume is lowered while playing or buffering, and playback
                // keeps going.
                case -3:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    this.playManager.lowerVolume();
                    return;
                case 0:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_REQUEST_FAILED");
                    // falls through: handled like a transient loss
                case -2:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                    this.playManager.isLostAudioFoucus = true;
                    this.playManager.onLostAudioFocus(false);
                    return;
                // Permanent loss also abandons focus, which clears the listener; the next
                // requestAudioFocus then builds a new listener and asks the system again.
                case -1:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_LOSS");
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                    this.playManager.onLostAudioFocus(false);
                    this.playManager.isLostAudioFoucus = true;
                    this.playManager.abandonAudioFocus();
                    return;
                case 1:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN");
                    // falls through
                case 2:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT");
                    // falls through
                case 3:
                    LogMgr.e("onAudioFocusChange", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK：" + (this.playManager.lowerVolumeByFocusChange ? "lowerVolumeByFocusChange " : " "));
                    this.playManager.isLostAudioFoucus = false;
                    if (this.playManager.lowerVolumeByFocusChange) {
                        this.playManager.resumeVolume();
                    }
                    this.playManager.onGainAudioFocus(false);
                    return;
                default:
                    LogMgr.e("onAudioFocusChange", "其他：" + focusChange);
                    return;
            }
        }
    }

    private class KwPhoneStateListener extends PhoneStateListener {
        final PlayManager playManager;

        KwPhoneStateListener(PlayManager playManager) {
            super();
            this.playManager = playManager;
        }

        /**
         * States are the TelephonyManager call states: 0 idle, 1 ringing, 2 off-hook.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Call ended: resumes only if the call paused playback (see onGainAudioFocus).
                case 0:
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 2, false);
                    this.playManager.onGainAudioFocus(true);
                    return;
                // Ringing or in a call: pauses and marks the pause as caused by the phone.
                case 1:
                case 2:
                    KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 1, false);
                    this.playManager.onLostAudioFocus(true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * lastDstVolume is not read anywhere in this class; lastEffectType holds the previous effect
     * so setBassVolume can spot changes into or out of effect 2.
     */
    private int lastDstVolume = 80;
    private int lastEffectType = 0;

    private PlayManager() {
    }

    public static PlayManager getInstance() {
        return instance;
    }

    private IPlayCtrl playCtrl() {
        return this.curentPlayCtrl;
    }

    /**
     * True only for PLAYING or BUFFERING; pause and the duck logic act only in these states.
     */
    private boolean isPlayOrBuffering() {
        return playCtrl() != null && (playCtrl().getStatus() == Status.PLAYING || playCtrl().getStatus() == Status.BUFFERING);
    }

    /**
     * Both pause flags are cleared before resuming, so one gain resumes at most once, e.g. focus
     * loss, then gain, then a second gain, resumes only on the first. The resume is skipped when
     * KwCarPlay reports a receiver pause.
     */
    void onGainAudioFocus(boolean isFromPhone) {
        if (playCtrl() != null && ((this.pauseByFocusChange && !isFromPhone) || (isFromPhone && this.pauseByPhoneCall))) {
            setNoRecoverPause();
            if (!KwCarPlay.isReceiverPause()) {
                resume();
            }
        }
    }

    /**
     * Does nothing unless the player is playing or buffering, so an already paused track is not
     * marked and will not be resumed by a later gain.
     */
    public void onLostAudioFocus(boolean isFromPhone) {
        if (playCtrl() != null && isPlayOrBuffering()) {
            pause();
            // The flag is set after pause(), so the pause is recorded as caused by focus or phone
            // and not by the user.
            KwCarPlay.resetReceiverPause();
            if (isFromPhone) {
                this.pauseByPhoneCall = true;
                return;
            }
            this.pauseByFocusChange = true;
        }
    }

    /**
     * Clears both auto-resume flags; called when focus is granted again and before each
     * auto-resume.
     */
    public void setNoRecoverPause() {
        this.pauseByFocusChange = false;
        this.pauseByPhoneCall = false;
    }

    @TargetApi(8)
    private boolean requestAudioFocus() {
        // Skips the system call while focus is held; any exception, or a refusal, returns false
        // and leaves isLostAudioFoucus unchanged.
        if (!this.isLostAudioFoucus) {
            return true;
        }
        try {
            if (this.onAudioFocusChangeListener == null) {
                this.onAudioFocusChangeListener = new KwOnAudioFocusChangeListener(this);
            }
            // Requests AUDIOFOCUS_GAIN (1) on the music stream (3); a result of 1 is
            // AUDIOFOCUS_REQUEST_GRANTED.
            if (1 == this.audioMgr.requestAudioFocus(this.onAudioFocusChangeListener, 3, 1)) {
                this.isLostAudioFoucus = false;
                // A fresh grant cancels any pending auto-resume, so playback started by the caller
                // is not resumed twice.
                setNoRecoverPause();
                KwCarPlay.sendAudioFocusToClientBroadcast(App.getInstance(), 2, false);
                return true;
            }
        } catch (Throwable throwable) {
            return false;
        }
        return false;
    }

    @TargetApi(8)
    void abandonAudioFocus() {
        if (this.onAudioFocusChangeListener != null) {
            this.audioMgr.abandonAudioFocus(this.onAudioFocusChangeListener);
            this.onAudioFocusChangeListener = null;
        }
    }

    /**
     * Stores the handler used by the player and by prefetch callbacks, caches the music stream
     * maximum, takes focus once and listens for call state (32 is LISTEN_CALL_STATE). Listener
     * registration errors are ignored.
     */
    public void init(ThreadMessageHandler threadHandler) {
        this.threadHandler = threadHandler;
        this.audioMgr = (AudioManager) App.getInstance().getSystemService("audio");
        this.maxVolume = this.audioMgr.getStreamMaxVolume(3);
        requestAudioFocus();
        TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService("phone");
        try {
            this.phoneStateListener = new KwPhoneStateListener(this);
            telephonyManager.listen(this.phoneStateListener, 32);
        } catch (Exception e) {
        }
    }

    /**
     * After this, audioMgr is null, so init must run again before any volume or mute call; a later
     * play builds a new player controller.
     */
    public void release() {
        abandonAudioFocus();
        if (this.phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) App.getInstance().getSystemService("phone");
            try {
                telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
            }
            this.phoneStateListener = null;
        }
        setDelegate(null);
        this.ijkPlayerPlayCtrl = null;
        this.curentPlayCtrl = null;
        this.audioMgr = null;
    }

    public int getMaxVolume() {
        return this.maxVolume;
    }

    public int getVolume() {
        return this.audioMgr.getStreamVolume(3);
    }

    /**
     * Requests outside 0..maxVolume, or equal to the current volume, are ignored. Crossing zero
     * goes through setMute: volume 5 while muted first stores 5 in volumeBeforeMute and unmutes to
     * it; volume 0 from 8 mutes, and setMute saves 8 so an unmute restores 8.
     */
    public void setVolume(final int volume) {
        boolean unmute = true;
        if (volume >= 0 && volume <= this.maxVolume && volume != getVolume()) {
            boolean isMute = isMute();
            this.volumeBeforeMute = volume;
            // True when the request moves between muted and audible; the flag passed to setMute is
            // false when unmuting and true when muting.
            if ((volume > 0) == isMute) {
                if (isMute) {
                    unmute = false;
                }
                setMute(unmute);
            }
            // Sets the final level after any mute change; the delegate hears the new volume on the
            // message thread.
            this.audioMgr.setStreamVolume(3, volume, 4);
            MessageManager.getInstance().postNow(new Runner() {
                public void call() {
                    if (PlayManager.this.delegate != null) {
                        PlayManager.this.delegate.onVolumeChanged(volume);
                    }
                }
            });
        }
    }

    public boolean isLostAudioFoucus() {
        return this.isLostAudioFoucus;
    }

    /**
     * No-op when already in the requested state. Muting saves the current level and sets the
     * stream to 0; unmuting restores volumeBeforeMute.
     */
    public void setMute(boolean isMute) {
        final boolean mute = isMute();
        if (isMute != mute) {
            if (isMute) {
                this.volumeBeforeMute = this.audioMgr.getStreamVolume(3);
                this.audioMgr.setStreamVolume(3, 0, 0);
            } else {
                this.audioMgr.setStreamMute(3, false);
                this.audioMgr.setStreamVolume(3, this.volumeBeforeMute, 0);
            }
            MessageManager.getInstance().postNow(new Runner() {
                public void call() {
                    if (PlayManager.this.delegate != null) {
                        // mute is the state before the change, so !mute is the new mute state.
                        PlayManager.this.delegate.onMuteChanged(!mute);
                    }
                }
            });
        }
    }

    public boolean isMute() {
        // Mute is defined as a zero music-stream volume, not as the platform mute flag.
        return this.audioMgr.getStreamVolume(3) == 0;
    }

    /**
     * Ducks the player's own volume to 30, leaving the system stream alone; errors from the player
     * are ignored.
     */
    void lowerVolume() {
        if (isPlayOrBuffering()) {
            this.lowerVolumeByFocusChange = true;
            try {
                this.curentPlayCtrl.setVolume(30.0f, 30.0f);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the duck flag even when nothing is playing, then restores player volume 100 if
     * playing or buffering.
     */
    void resumeVolume() {
        this.lowerVolumeByFocusChange = false;
        if (isPlayOrBuffering()) {
            try {
                this.curentPlayCtrl.setVolume(100.0f, 100.0f);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The delegate receives the opposite flag, true when the track is not a local file; with no
     * delegate nothing is posted.
     */
    private void notifyPreStart(final boolean isPlayLocalFile) {
        if (this.delegate != null) {
            MessageManager.getInstance().postNow(new Runner() {
                public void call() {
                    PlayManager.this.delegate.onPreStart(!isPlayLocalFile);
                }
            });
        }
    }

    /**
     * The delegate is checked when the post runs, so a delegate cleared in between gets no call.
     */
    protected void notifyError(final ErrorCode code) {
        MessageManager.getInstance().postNow(new Runner() {
            public void call() {
                if (PlayManager.this.delegate != null) {
                    PlayManager.this.delegate.onFailed(code, true);
                }
            }
        });
    }

    public void setDelegate(PlayDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Maps download errors to play errors one by one; any value not listed becomes OTHERDOWNERR.
     */
    private ErrorCode downErr2playErr(DownloadDelegate.ErrorCode downE) {
        ErrorCode ret = ErrorCode.OTHERDOWNERR;
        switch (downE) {
            case ANTISTEALING_FAILED:
                return ErrorCode.NETWORK_ERROR_ANTISTEALING;
            case SUCCESS:
                return ErrorCode.SUCCESS;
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
            case OTHERS:
                return ErrorCode.OTHERDOWNERR;
            default:
                return ret;
        }
    }

    /**
     * The player is created once and reused; the delegate is handed over only at creation, so a
     * later setDelegate changes only this class's field.
     */
    private void useIjkPlayCtrl() {
        if (this.ijkPlayerPlayCtrl == null) {
            this.ijkPlayerPlayCtrl = new IjkPlayerPlayCtrl();
            this.ijkPlayerPlayCtrl.setThreadHandler(this.threadHandler);
            this.ijkPlayerPlayCtrl.setDelegate(this.delegate);
        }
        this.curentPlayCtrl = this.ijkPlayerPlayCtrl;
    }

    /**
     * The now-playing toast is shown before playback starts, so it appears even if the play call
     * fails.
     */
    private void playLocal(Music music, boolean bForce, int timeout) {
        useIjkPlayCtrl();
        notifyPreStart(true);
        ToastUtil.showDefault("正在播放：" + music.name);
        ErrorCode ret = playCtrl().play(music, bForce, timeout);
        if (ret != ErrorCode.SUCCESS) {
            // fall back to the online source when the local file fails
            if (music.rid > 0) {
                playNet(music, bForce, timeout);
            } else {
                notifyError(ret);
            }
        }
    }

    /**
     * Even online tracks may have a downloaded copy, which decides the toast and the pre-start
     * flag; the player itself picks the source.
     */
    private void playNet(Music music, boolean bForce, int timeOut) {
        ErrorCode ret;
        useIjkPlayCtrl();
        boolean isPlayLocalFile = MainService.getDownloadMgr().hasLocalFile(music, Quality.Q_AUTO);
        notifyPreStart(isPlayLocalFile);
        if (isPlayLocalFile) {
            ToastUtil.showDefault("正在播放本地歌曲：" + music.name);
        } else {
            ToastUtil.showDefault("正在播放：" + music.name);
        }
        ret = playCtrl().play(music, bForce, timeOut);
        if (ret != ErrorCode.SUCCESS) {
            notifyError(ret);
        }
    }

    /**
     * Playback is allowed when a network is available, or else when VipEncryptUtil allows this rid
     * and VIP type offline.
     */
    private boolean canPlayByUser(long rid, int type) {
        return NetworkStateUtil.isAvaliable() || VipEncryptUtil.canPlay(rid, type);
    }

    public void play(Music music, boolean bForce, int timeOut) {
        this.curPlayContent = PlayContent.MUSIC.ordinal();
        if (playCtrl() != null) {
            playCtrl().stop(false);
        }
        if (!requestAudioFocus()) {
            // A focus refusal goes to the play-control observers, not to the delegate, plus a
            // toast asking the user to retry.
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
                public void call() {
                    ((IPlayControlObserver) this.ob).IPlayControlObserver_PlayFailed(ErrorCode.AUDIOFOCUS_REQUEST_FAILD, false);
                }
            });
            ToastUtil.showDefault("音源被占用，请稍后重试");
        } else if (SDCardUtils.isAvaliable()) {
            if (music.isNoCopyright()) {
                notifyError(ErrorCode.NO_COPY_RIGHT);
            } else {
                // An exception in the rights check is swallowed and playback goes on as if
                // allowed.
                try {
                    if (!canPlayByUser(music.rid, music.vipType)) {
                        notifyError(ErrorCode.NOT_VIP_USER);
                        return;
                    }
                } catch (Exception e) {
                }
                // A missing or invalid local file is streamed when rid is positive, else
                // FILENOTEXIST is reported.
                if (music.localFileInvalid || !KwFileUtils.isExist(music.filePath)) {
                    if (music.rid > 0) {
                        playNet(music, bForce, timeOut);
                    } else {
                        notifyError(ErrorCode.FILENOTEXIST);
                    }
                } else {
                    playLocal(music, bForce, timeOut);
                }
                // A prefetch for another track is cancelled and its cache file deleted; a prefetch
                // for this same rid is kept.
                if (this.prefetchRid != -1 && music.rid != this.prefetchRid) {
                    deletePrefetchFile();
                }
            }
        } else {
            notifyError(ErrorCode.NO_SDCARD);
        }
    }

    /**
     * Ad playback ignores the focus result and skips the SD card and rights checks.
     */
    public void playTencentAudioAd(Music music, int timeOut) {
        if (playCtrl() != null) {
            playCtrl().stop(false);
        }
        requestAudioFocus();
        useIjkPlayCtrl();
        notifyPreStart(false);
        ErrorCode ret = playCtrl().playTencentAudioAd(music, timeOut);
        if (ret != ErrorCode.SUCCESS) {
            notifyError(ret);
        }
    }

    /**
     * A null FM item or one with an empty description is reported as DECODE_FAILE after focus is
     * taken, so the previous track stays stopped.
     */
    public void play(FMContent fm) {
        this.curPlayContent = PlayContent.FM.ordinal();
        if (playCtrl() != null) {
            playCtrl().stop(false);
        }
        if (requestAudioFocus()) {
            ErrorCode ret;
            if (fm == null || TextUtils.isEmpty(fm.getDesc())) {
                notifyError(ErrorCode.DECODE_FAILE);
                return;
            }
            useIjkPlayCtrl();
            // An end time of -1 is set before each FM play.
            playCtrl().setEndTime(-1);
            ret = playCtrl().playFM(fm);
            if (ret != ErrorCode.SUCCESS) {
                notifyError(ret);
            }
            return;
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new Caller<IPlayControlObserver>() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_PlayFailed(ErrorCode.AUDIOFOCUS_REQUEST_FAILD, false);
            }
        });
        ToastUtil.showDefault("音源被占用，请稍后重试");
    }

    /**
     * In INIT only the isPauseFaild flag is set; in other states that are not playing or buffering
     * nothing happens.
     */
    public void pause() {
        if (playCtrl() == null) {
            return;
        }
        if (playCtrl().getStatus() == Status.INIT) {
            this.isPauseFaild = true;
        } else if (playCtrl().getStatus() == Status.PLAYING || playCtrl().getStatus() == Status.BUFFERING) {
            playCtrl().pause();
        }
    }

    /**
     * Acts only from PAUSE and needs audio focus again, since it may have been lost while paused.
     */
    public void resume() {
        if (playCtrl() == null || playCtrl().getStatus() != Status.PAUSE) {
            return;
        }
        if (requestAudioFocus()) {
            playCtrl().resume();
        } else {
            ToastUtil.showDefault("音源被占用，请稍后重试");
        }
    }

    public void stop() {
        if (playCtrl() != null) {
            // Unlike the stop(false) done before a new track, this passes true.
            playCtrl().stop(true);
        }
    }

    public int getCurrentPos() {
        return playCtrl() == null ? 0 : playCtrl().getCurrentPos();
    }

    public int getDuration() {
        return playCtrl() == null ? 0 : playCtrl().getDuration();
    }

    public int getPreparingPercent() {
        return playCtrl() == null ? 0 : playCtrl().getPreparingPercent();
    }

    public int getBufferPos() {
        return playCtrl() == null ? 0 : playCtrl().getBufferPos();
    }

    public Status getStatus() {
        return playCtrl() == null ? Status.INIT : playCtrl().getStatus();
    }

    /**
     * Without a player the seek is sent to the play-control module.
     */
    public void seek(int position) {
        if (playCtrl() != null) {
            playCtrl().seek(position);
        } else {
            ModMgr.getPlayControl().seek(position);
        }
    }

    /**
     * Effect values are kept in effectParam even when no player exists yet; setStrength and the 3D
     * sound setters only reach an existing player.
     */
    public void setEqulizer(EqualizerItem item) {
        this.effectParam.equalizerItem = item;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setEqualizer(item);
        }
    }

    public void setStrength(short strength) {
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setStrength(strength);
        }
    }

    public void setVoiceBalance(int lLevel, int rLevel) {
        this.effectParam.volumeLeft = lLevel;
        this.effectParam.volumeRight = rLevel;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setVoiceBalance(lLevel, rLevel);
        }
    }

    public void setEffectType(int which) {
        this.effectParam.effectType = which;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setEffectType(which);
        }
    }

    /**
     * Keeps the "bassreset" config flag in step with effect changes: moving into effect 2 while
     * the flag is true sets it false, and leaving effect 2 sets it true. E.g. 0 to 2 with flag
     * true gives false; then 2 to 1 gives true.
     */
    private void setBassVolume(int which) {
        if (this.lastEffectType != which) {
            boolean bassVolumeReset = ConfMgr.getBooleanValue("audioeffect", "bassreset", true);
            if (which == 2 && bassVolumeReset) {
                ConfMgr.setBooleanValue("audioeffect", "bassreset", false, false);
            } else if (this.lastEffectType == 2) {
                ConfMgr.setBooleanValue("audioeffect", "bassreset", true, false);
            }
            this.lastEffectType = which;
        }
    }

    public void set3DSoundEnable(boolean enable) {
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.set3DSoundEnable(enable);
        }
    }

    public void set3DSoundChannel(int channelindex, boolean enable) {
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.set3DSoundChannel(channelindex, enable);
        }
    }

    /**
     * The bass flag is updated against the old effect before the new effect is stored.
     */
    public void setAudioEffect(int which) {
        setBassVolume(which);
        setEffectType(which);
    }

    public void setCarEffectType(int which, CarEffxParams params) {
        this.effectParam.effectType = which;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setCarEffectType(which, params);
        }
    }

    /**
     * Same as setAudioEffect but sends the car effect parameters to the player.
     */
    public void setCarEffect(int which, CarEffxParams params) {
        setBassVolume(which);
        setCarEffectType(which, params);
    }

    public void setBassStrength(short strength) {
        this.effectParam.bassLevel = strength;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setBassStrength(strength);
        }
    }

    public void setVirtualizerStrength(short strength) {
        this.effectParam.trebleLevel = strength;
        if (this.ijkPlayerPlayCtrl != null) {
            this.ijkPlayerPlayCtrl.setVirtualizerStrength(strength);
        }
    }

    // sParam holds one '0'/'1' flag per channel
    public void set3DSoundParam(String sParam) {
        // Any null, empty or wrong-length string clears all 7 flags rather than keeping old ones.
        if (TextUtils.isEmpty(sParam) || sParam.length() != 7) {
            for (int i = 0; i < 7; i++) {
                this.sound3DParam[i] = false;
            }
            return;
        }
        for (int i2 = 0; i2 < 7; i2++) {
            // Only the character '1' enables a channel; any other character disables it, e.g.
            // "1010000" turns on channels 0 and 2.
            this.sound3DParam[i2] = '1' == sParam.charAt(i2);
        }
    }

    public PlayLogInfo getPlayLogInfo() {
        PlayLogInfo log = new PlayLogInfo();
        playCtrl().getPlayLogInfo(log);
        return log;
    }

    /**
     * Prefetch starts only when the track has no local file, has a positive rid, and
     * NetworkStateUtil.isOnlyWifiConnect() is false; the rid is kept so play() can tell whether
     * the prefetch matches.
     */
    public void prefetch(Music music) {
        if (!KwFileUtils.isExist(music.filePath) && !NetworkStateUtil.isOnlyWifiConnect() && music.rid > 0) {
            LogMgr.i(TAG, "prefetch:" + music.name);
            this.prefetchRid = music.rid;
            // The stored quality, or the settings default, is used as an index into
            // Quality.values().
            long quality = ConfMgr.getLongValue("", "music_quality_when_play", (long) SettingsDefualtValueUtls.getListenMode());
            this.prefetchID = MainService.getDownloadMgr().addTask(music, DownType.PREFETCH, Quality.values()[(int) quality], this.prefetchDelegate, this.threadHandler.getHandler());
        }
    }

    /**
     * Cancels the running task but leaves any finished prefetch file on disk.
     */
    public void canclePrefetch() {
        if (this.prefetchID > -1) {
            MainService.getDownloadMgr().cancelTask(this.prefetchID, false);
            this.prefetchID = -1;
        }
        this.prefetchRid = -1;
    }

    /**
     * Cancels any running prefetch, deletes its cache file if present, and resets all three
     * prefetch fields.
     */
    private void deletePrefetchFile() {
        if (this.prefetchID > -1) {
            MainService.getDownloadMgr().cancelTask(this.prefetchID, false);
        }
        if (KwFileUtils.isExist(this.prefetchFile)) {
            DownCacheMgr.deleteCacheFile(this.prefetchFile);
        }
        this.prefetchID = -1;
        this.prefetchRid = -1;
        this.prefetchFile = null;
    }

    /**
     * Posts both the current mute state and volume to the delegate, which also lets it read the
     * initial state.
     */
    public void updateVolume() {
        MessageManager.getInstance().postNow(new Runner() {
            public void call() {
                if (PlayManager.this.delegate != null) {
                    PlayManager.this.delegate.onMuteChanged(PlayManager.this.isMute());
                    PlayManager.this.delegate.onVolumeChanged(PlayManager.this.getVolume());
                }
            }
        });
    }
}
