/*
 * Plays a music file stored on the device and reports start, pause, resume, progress, completion
 * and errors through the base controller's notify methods. open tries the system player first and
 * falls back to the Kw player when that format is supported, then sets the PLAYING step and starts
 * the timer. Each timer tick calls process, which drives stepPlaying to publish progress and
 * detect a stalled position. Player callbacks are re-posted to msgHandler's handler so status
 * checks and notifications run there.
 */
package cn.zenrevik.service.kwplayer;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.ThreadMessageHandler;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.downloader.DownCacheMgr;
import cn.zenrevik.service.kwplayer.core.BaseAudioPlayer;
import cn.zenrevik.service.kwplayer.core.KwAudioPlayer;

/**
 * 
 * 本地播放
 * 
 */
public class LocalPlayCtrl extends BasePlayCtrl {
    private static final String TAG = "LocalPlayCtrl";
    private String format;
    /**
     * Player duration, kept once it is positive; 0 means not read yet, and open resets it.
     */
    private int durationCache;
    /**
     * Last position seen by stepPlaying and the time it last changed, used together to detect
     * stalled playback.
     */
    private int lastPlayPos;
    private long lastCheckPlayPosTime;

    public LocalPlayCtrl(ThreadMessageHandler msgHandler) {
        super(msgHandler);
    }

    /**
     * A local file is fully available, so the buffered position is the whole duration.
     */
    public int getBufferPos() {
        return getDuration();
    }

    public int getCurrentPos() {
        // Reports 0 before a duration is known, while still in INIT, or when the player is neither
        // playing nor paused.
        if (getDuration() == 0 || getStatus() == PlayProxy.Status.INIT) {
            return 0;
        }
        if (player().isPlaying() || player().isPaused())
            return player().getCurrentPosition();
        else
            return 0;
    }

    public int getDuration() {
        // Only a positive value is cached, so a 0 from the player is queried again on the next
        // call.
        if (durationCache > 0)
            return durationCache;
        if (getStatus() == PlayProxy.Status.INIT)
            return 0;
        durationCache = player().getDuration();
        return durationCache;
    }

    public int getPreparingPercent() {
        // Local files need no preparation, so preparing is reported as complete.
        return 100;
    }

    public PlayProxy.Status getStatus() {
        return super.getStatus();
    }

    public void onCompletion(BaseAudioPlayer Player) {
        LogMgr.d(TAG, "onCompletion");
        // Posted so notifyCompletion runs on the handler's thread rather than inside the player
        // callback.
        MessageManager.getInstance().postOn(msgHandler.getHandler(),
                new MessageManager.Runner() {

                    public void call() {
                        notifyCompletion();
                    }
                });
    }

    public boolean onError(BaseAudioPlayer Player, int errorCode, String message) {
        // Errors are ignored unless the player is playing or paused, and true is returned in every
        // case.
        if (player().isPlaying() || player().isPaused()) {
            LogMgr.d(TAG, "onError");
            final PlayDelegate.ErrorCode code;
            if (errorCode == 16777218)
                code = PlayDelegate.ErrorCode.DECODE_FAILE;
            else if (errorCode == 16777217)
                code = PlayDelegate.ErrorCode.NO_DECODER;
            else
                code = PlayDelegate.ErrorCode.UNKNOWN;

            MessageManager.getInstance().postOn(msgHandler.getHandler(),
                    new MessageManager.Runner() {

                        public void call() {
                            // Status is checked again when the post runs, since it may have
                            // changed after posting; only PLAYING or BUFFERING moves to the error
                            // state.
                            if (getStatus() == PlayProxy.Status.PLAYING
                                    || getStatus() == PlayProxy.Status.BUFFERING)
                                goError(code);
                        }
                    });
        }
        return true;
    }

    public void onStateChanged(BaseAudioPlayer Player) {
    }

    public void onTimer(KwTimer timer) {
        process();
    }

    public PlayDelegate.ErrorCode open(Music music, int seek) {
        if (TextUtils.isEmpty(music.filePath)) {
            return PlayDelegate.ErrorCode.UNKNOWN;
        }
        LogMgr.d(TAG, "open " + music.name);
        // Any current playback is stopped before a new file is opened.
        if (getStatus() == PlayProxy.Status.PLAYING
                || getStatus() == PlayProxy.Status.PAUSE) {
            stepStop();
        }

        format = music.fileFormat;
        if (TextUtils.isEmpty(format)) {
            // With no format on the Music object, one is derived from the file path.
            format = DownCacheMgr.getFormat(music.filePath);
        }

        useSystemPlayer();
        if (!player().play(music.filePath, format)) {
            if (player().getLastError() == null) {
                
            }
        	// The system player failed; without Kw player support for the format the result is
        	// NO_DECODER, otherwise the Kw player gets one retry.
        	if (!KwAudioPlayer.isSupportFormat(format)) {
                return PlayDelegate.ErrorCode.NO_DECODER;
            }
            useKwPlayer();
            if (!player().play(music.filePath, format)) {
                if (player().getLastError() == null) {
                }
                return PlayDelegate.ErrorCode.DECODE_FAILE;
            }
        }

        currentStep = BasePlayCtrl$Step.PLAYING;
        setStatus(PlayProxy.Status.PLAYING);
        savePath = music.filePath;
        startTimer();

        notifyStart(player().getRealStartTime());
        // Tracking and the duration cache are reset after the player starts, so the seek check
        // reads the new file's duration, e.g. seek 30000 into 200000 is applied, but seek equal to
        // the duration is skipped.
        lastPlayPos = 0;
        lastCheckPlayPosTime = 0;
        durationCache = 0;
        if (seek > 0 && seek < getDuration()) {
            seek(seek);
        }
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    public void pause() {
        LogMgr.d(TAG, "pause");
        if (getStatus() == PlayProxy.Status.PLAYING) {
            player().pause();
            setStatus(PlayProxy.Status.PAUSE);
            currentStep = BasePlayCtrl$Step.PAUSED;
            notifyPause();
        }
    }

    public void resume() {
        if (getStatus() == PlayProxy.Status.PAUSE) {
            player().resume();
            setStatus(PlayProxy.Status.PLAYING);
            currentStep = BasePlayCtrl$Step.PLAYING;
            notifyResume();
        }
    }

    public void seek(int seek) {
        // Unlike open, a seek equal to the duration is allowed here.
        if (getStatus() != PlayProxy.Status.INIT && seek <= getDuration()) {
            player().seekTo(seek);
        }
    }

    protected BasePlayCtrl$Step stepPlaying() {
        int duration = getDuration();
        int currentPos = getCurrentPos();
        notifyProgress(duration, currentPos, duration);
        // An unchanged position past the time allowed since its last change ends playback with an
        // UNKNOWN error.
        if (lastPlayPos == currentPos) {
            if (isOutOfTime(lastCheckPlayPosTime)) {
                setError(PlayDelegate.ErrorCode.UNKNOWN);
                LogMgr.d(TAG, "play pos pause out of time");
                return BasePlayCtrl$Step.ERROR;
            }
        } else {
            lastPlayPos = currentPos;
            lastCheckPlayPosTime = System.currentTimeMillis();
        }
        return BasePlayCtrl$Step.WAITING;
    }

	@Override
	public boolean getPlayLogInfo(PlayProxy.PlayLogInfo playLogInfo) {
        boolean filled = false;
		// Filled only after open has left INIT; a local file has no bitrate, download speed or
		// online source.
		if (getStatus() != PlayProxy.Status.INIT) {
			playLogInfo.format = format;
			playLogInfo.bitrate = 0;
			playLogInfo.online = false;
			playLogInfo.speed = 0;
			filled = true;
		}
        return filled;
	}

	@Override
	public void cancle(boolean error) {
		LogMgr.d(TAG, "cancle");
        setStatus(PlayProxy.Status.STOP);
		// notifyStop is sent only when error is true; the STOP step is then processed at once.
		if (error) {
			notifyStop(false);
		}
		currentStep = BasePlayCtrl$Step.STOP;
		process();
	}
}
