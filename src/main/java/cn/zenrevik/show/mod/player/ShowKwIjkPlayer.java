/*
 * Wraps an IjkMediaPlayer behind the IKwPlayer interface, keeps a small integer state machine and
 * passes player events on to an IPlayerCallBack. Callers set a source with setDataSource or
 * playUri, then setAutoPlay starts asynchronous preparation, and the prepared listener applies any
 * deferred seek and starts playback. currentState and targetState are shared by the public methods
 * and the listeners, and seekWhenPrepared carries a seek that was requested before preparation
 * finished. Completion and errors on live streams, the autostop info event and buffering that
 * lasts over five seconds all lead into restartPlayback. That method either rebuilds the source on
 * the same player or asks the callback to restart a live stream.
 */
package cn.zenrevik.show.mod.player;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwTimer;

import java.io.IOException;

import org.fenlato.IMediaPlayer;
import org.fenlato.IjkMediaPlayer;
import org.fenlato.pragma.DebugLog;

public class ShowKwIjkPlayer implements IKwPlayer {
	final String logTag = ShowKwIjkPlayer.class.getCanonicalName();

    private IjkMediaPlayer mediaPlayer = null;

    /**
     * surface, videoView and dataSource are kept so restartPlayback can feed the same source and
     * display in again after a reset; stop clears all three.
     */
    private Surface surface = null;

    private View videoView;

    private String dataSource = null;

    private final Object lock = new Object();

    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 5 playback completed
    int currentState = 0;

    /**
     * The state the caller wants to reach; play sets it to 3 even before preparation finishes, and
     * onPrepared forces it to 3.
     */
    int targetState = 0;

    int videoWidth;
    int videoHeight;

    /**
     * Sample aspect ratio parts from the last accepted size change, passed on to the callback.
     */
    int videoSarNum;
    int videoSarDen;

    int videoRotation;

    /**
     * Stays false until the first size event, so that event is always forwarded even when its size
     * matches the values onPrepared already stored.
     */
    private boolean videoSizeReported = false;

    /**
     * The last percentage seen; an update with the same value is dropped without notifying.
     */
    int bufferPercentage = 0;

    /**
     * Position in ms that seekTo asked for before the player could seek; 0 means none, so a
     * deferred seek to 0 is never replayed.
     */
    long seekWhenPrepared;

    private boolean pendingRestart = false;

    /**
     * The probe choice from the last setAutoPlay, reused when restartPlayback prepares again.
     */
    private boolean smallProbe;

    /**
     * Set by playUri; it sends completion and errors to restartPlayback, and makes restartPlayback
     * delegate to the callback.
     */
    boolean liveStream = false;

    long positionBase = 0;

    /**
     * Wall-clock ms when buffering began, or 0 while not buffering; TimerListener measures elapsed
     * time from it.
     */
    long bufferingStartTime = 0;

    KwTimer bufferingTimer = new KwTimer(new TimerListener());

    // Creates the player if it doesn't exist yet.
    private void createPlayer() {
        // Only the first call builds a player. Since stop nulls the field and only the constructor
        // calls this, an instance that has been stopped never gets a new player.
        if (mediaPlayer == null) {
            synchronized (lock) {
                mediaPlayer = new IjkMediaPlayer();
            }

            // Listeners are attached right after creation, before any source is set or preparation
            // starts.
            attachListeners();

            mediaPlayer.setOption(2, "skip_loop_filter", 0L);
            // A new player starts idle with no deferred seek.
            seekWhenPrepared = 0;
            currentState = 0;
            targetState = 0;
        }
    }

    private void attachListeners() {
        if (mediaPlayer == null)
            return;

        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
    }

    /**
     * True for prepared (2), playing (3) and completed (5); false while idle, preparing or in
     * error, or when there is no player.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                currentState != -1 &&
                currentState != 0 &&
                currentState != 1);
    }

    public ShowKwIjkPlayer() {
        createPlayer();
    }

    @Override
    public void play() {
        // Before preparation only targetState is recorded; onPrepared calls play again once the
        // player is ready.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }

        targetState = 3;
    }

    public void seekTo(long msec) {
        // Example: seekTo(3000) while preparing stores 3000. onPrepared then sets state 2 and
        // calls seekTo(3000) again, which now seeks at once and clears the stored value.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public void setDataSource(Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    public void setDisplay(Surface surface, View videoView) {
        // The surface goes to the player first, then both references are kept for restartPlayback.
        mediaPlayer.setSurface(surface, videoView);

        this.surface = surface;
        this.videoView = videoView;
    }

    IPlayerCallBack callback = null;
    @Override
    public void setPlayerCallBack(IPlayerCallBack callback) {
        this.callback = callback;
    }

    public void setDataSource(String strURL) throws IOException {
        mediaPlayer.setDataSource(strURL);
        dataSource = strURL;
    }

    @Override
    public void setAutoPlay(boolean smallProbe) {
        this.smallProbe = smallProbe;

        // Picks the probe size and starts preparation: 4*1024 = 4096 when small, 128*1024 = 131072
        // otherwise.
        int probeSize;
        if (smallProbe) {
            probeSize = 4*1024;
        } else {
            probeSize = 128*1024;
        }
        LogMgr.d(logTag, "probesize:" + probeSize);
        mediaPlayer.setOption(1, "probesize", probeSize);

        // The probe option is set before prepareAsync so this preparation uses it; the state stays
        // preparing until onPrepared runs.
        mediaPlayer.prepareAsync();
        currentState = 1;
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void playUri(Uri uri) {
        if (uri != null) {
            String url = uri.toString();
            // Splits the URI on spaces. The first token is the source, and each later token
            // containing '=' becomes an option split at its first '='. Example: "src -a=1 b" sets
            // option "-a" to "1", skips "b" and plays "src".
            String[] str = url.split(" ");
            if (str.length > 1) // in case of pattern "http://xxx -xx=xxx"
            {
                for (int i = 1; i < str.length; ++i) {
                    String tmp = str[i];
                    if (TextUtils.isEmpty(tmp) || !tmp.contains("="))
                        continue;
                    int index = tmp.indexOf("=");
                    if (index >= 0)
                        mediaPlayer.setOption(1, tmp.substring(0, index), tmp.substring(index + 1, tmp.length()));
                }
            }

            try {
                // A failing setDataSource marks the error state and notifies the callback.
                setDataSource(str[0]);
            } catch (IOException e) {
                DebugLog.printStackTrace(e);
                currentState = -1;
                targetState = -1;
                if (callback != null)
                    callback.onEncounteredError();
            }
        }

        // Live mode is turned on whether or not the source was set.
        mediaPlayer.setOption(4, "livestream", 1L);
        liveStream = true;
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.stayAwake(looping);
    }

    public void setScreenOn(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public boolean isPlaying() {
        // A state error from the player is logged and reported as not playing; the position and
        // duration getters return 0 ms in the same case.
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return 0;
        }
    }

    @Override
    public void stop() {
        // Releases the player and drops every reference, including the callback, so later events
        // reach no callback; the instance holds no player afterwards.
        mediaPlayer.release();

        currentState = 0;

        callback = null;
        mediaPlayer = null;
        dataSource = null;
        surface = null;
        videoView = null;
    }

    public void reset() {
        if (mediaPlayer != null) {
            // Unlike stop, this keeps the player object and its listeners, so restartPlayback can
            // reuse them.
            mediaPlayer.reset();
        }
        currentState = 0;
    }

    /**
     * Live streams delegate the restart to the callback and return false without one. Other
     * streams need a valid surface and a non-empty source. The steps run in order: stop the
     * buffering timer, reset, set the source, prepare, then reattach the display. An IOException
     * from setDataSource returns false without preparing.
     */
    public boolean restartPlayback() {
        boolean succ = true;
        if (liveStream) {
            if (callback != null)
                callback.onRestartAuto();
            else
                succ = false;
        } else {
            // Example: a non-live stream whose surface is no longer valid returns false and leaves
            // the player untouched.
            if ((surface != null && surface.isValid() && dataSource != null && !dataSource.isEmpty())) {
                // The timer is stopped first so it does not fire again while the player is being
                // rebuilt.
                bufferingTimer.stop();
                reset();
                try {
                    setDataSource(dataSource);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                // reset left the state at 0; setAutoPlay moves it to 1, and onPrepared later
                // starts playback.
                setAutoPlay(smallProbe);
                setDisplay(surface, videoView);
                setScreenOn(true);
            } else {
                succ = false;
            }
        }
        return succ;
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
            return 0;
        }
    }

    @Override
    public void onlyStop() {
        mediaPlayer.onlyStop();
    }

    IMediaPlayer.OnVideoSizeChangedListener videoSizeListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                    DebugLog.ifmt(logTag, "onVideoSizeChanged: (%dx%d)", width, height);

                    // Compares against the player's reported size, not the arguments. The first
                    // event or a real change updates SAR and notifies the callback.
                    if (!videoSizeReported || videoWidth != mp.getVideoWidth() || videoHeight != mp.getVideoHeight()) {
                        videoSizeReported = true;
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        videoSarNum = sar_num;
                        videoSarDen = sar_den;
                        if (callback != null)
                            callback.onVideoSizeChanged(videoWidth, videoHeight, videoSarNum, videoSarDen);
                    }
                }
            };

    IMediaPlayer.OnPreparedListener preparedListener =
            new IMediaPlayer.OnPreparedListener() {
                public void onPrepared(IMediaPlayer mp) {
                    DebugLog.i(logTag, "onPrepared");

                    // The state becomes prepared before the deferred seek, so seekTo seeks at once
                    // instead of storing the value again.
                    currentState = 2;
                    targetState = 3;
                    positionBase = 0;

                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    long seekToPosition = seekWhenPrepared;
                    if (seekToPosition != 0) {
                        seekTo(seekToPosition);
                        seekWhenPrepared = 0;
                    }

                    // targetState was just set to 3, so every preparation ends in play(), which
                    // starts the player and sets state 3.
                    if (targetState == 3) {
                        // prepared to play (setAutoPlay): the stream starts
                        play();
                    }

                    LogMgr.e("dhl-","   "+mp.getDuration());
                }
            };

    private IMediaPlayer.OnCompletionListener completionListener =
            new IMediaPlayer.OnCompletionListener() {
                public void onCompletion(IMediaPlayer mp) {
                    DebugLog.i(logTag, "onCompletion");

                    // Live streams restart instead of reporting completion; other streams record
                    // state 5 and notify the callback.
                    if (liveStream) {
                        restartPlayback();
                    } else {
                        currentState = 5;
                        targetState = 5;
                        if (callback != null)
                            callback.onPlayerStopped();
                    }
                }
            };

    private IMediaPlayer.OnErrorListener errorListener =
            new IMediaPlayer.OnErrorListener() {
                public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                    DebugLog.ifmt(logTag, "Error: %d, %d", framework_err, impl_err);

                    currentState = -1;
                    targetState = -1;

                    // Live streams hand recovery to restartPlayback instead of reporting the
                    // error; returning true reports the error as handled.
                    if (liveStream) {
                        restartPlayback();
                    } else {
                        if (callback != null)
                            callback.onEncounteredError();
                    }

                    return true;
                }
            };

    private IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new IMediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    if (bufferPercentage != percent) {
                        DebugLog.ifmt(logTag, "CurrentBufferPercentage: %d", percent);
                        bufferPercentage = percent;
                        if (callback != null)
                            callback.onBuffering(bufferPercentage);
                    }
                }
            };

    private IMediaPlayer.OnInfoListener infoListener =
            new IMediaPlayer.OnInfoListener() {
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    DebugLog.ifmt(logTag, "onInfo: (%d, %d)", what, extra);

                    switch (what) {
                        case 700:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_VIDEO_TRACK_LAGGING)");
                            break;
                        case 701:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_BUFFERING_START)");
                            // Records the start time and starts the timer with 1000; TimerListener
                            // restarts playback once buffering has gone on for more than 5000 ms.
                            bufferingStartTime = System.currentTimeMillis();
                            bufferingTimer.start(1000);
                            break;
                        case 702:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_BUFFERING_END)");
                            // Clearing the start time and stopping the timer cancels the pending
                            // restart.
                            bufferingStartTime = 0;
                            bufferingTimer.stop();
                            break;
                        case 703:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_NETWORK_BANDWIDTH: " + extra + ")");
                            break;
                        case 800:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_BAD_INTERLEAVING)");
                            break;
                        case 801:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_NOT_SEEKABLE)");
                            break;
                        case 802:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_METADATA_UPDATE)");
                            break;
                        case 901:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_UNSUPPORTED_SUBTITLE)");
                            break;
                        case 902:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_SUBTITLE_TIMED_OUT)");
                            break;
                        case 10001:
                            videoRotation = extra;
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra + ")");
                            break;
                        case 10002:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_AUDIO_RENDERING_START):");
                            if (callback != null) {
                                callback.onAudioStartPlaying();
                            }
                            break;
                        case 3:
                            DebugLog.i(logTag, "onInfo: (MEDIA_INFO_VIDEO_RENDERING_START)");
                            if (callback != null) {
                                callback.onVideoStartPlaying();
                            }
                            break;
                        case 704:
                            DebugLog.w(logTag, "onInfo: (MEDIA_INFO_AUTOSTOPPED):");

                            // The autostop event also rebuilds playback through the same restart
                            // path.
                            restartPlayback();
                            break;
                    }

                    return true;
                }
            };

    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    DebugLog.i(logTag, "onSeekComplete");
                    if (callback != null)
                        callback.onSeekComplete();
                }
            };

    // Restarts playback once buffering has lasted more than 5 seconds.
    class TimerListener implements KwTimer.Listener {
        @Override
        public void onTimer(KwTimer timer) {
            // Example: buffering started at 10000 ms. A tick at 15200 sees 5200 > 5000, so it
            // stops the timer and restarts; a tick at 14000 does nothing.
            if (System.currentTimeMillis() - bufferingStartTime > 5000) {
                timer.stop();
                restartPlayback();
            }
        }
    }
}
