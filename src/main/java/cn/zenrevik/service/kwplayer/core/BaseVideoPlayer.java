/*
 * Defines the video player contract: the state codes, one listener slot per kind of event, and the
 * state-change notice that subclasses go through. A subclass reports a new state with
 * setPlayState, which calls the state listener only when the value differs. The other listener
 * fields are read by the subclass at the moment its engine reports an event.
 */
package cn.zenrevik.service.kwplayer.core;

/**
 * A video player with the listeners the MV page uses. States: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 paused, 4 playing, 5 playback completed.
 */
public abstract class BaseVideoPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnPreparedListener {
        void onPrepared(BaseVideoPlayer player);
    }

    public interface OnErrorListener {
        /**
         * SystemVideoPlayer passes the platform player's what and extra codes here, or
         * MEDIA_ERROR_UNKNOWN and 0 when opening fails.
         */
        void onError(BaseVideoPlayer player, int frameworkErr, int implErr);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(BaseVideoPlayer player, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(BaseVideoPlayer player, int width, int height);
    }

    public interface OnStateChangedListener {
        void onStateChanged(BaseVideoPlayer player, int state);
    }

    /**
     * Volatile, so getPlayState on another thread reads the last state written by an engine
     * callback.
     */
    protected volatile int playState = STATE_IDLE;
    protected OnPreparedListener preparedListener;
    protected OnErrorListener errorListener;
    protected OnBufferingUpdateListener bufferingListener;
    protected OnVideoSizeChangedListener videoSizeListener;
    protected OnStateChangedListener stateListener;

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        videoSizeListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    public int getPlayState() {
        return playState;
    }

    protected void setPlayState(int state) {
        if (playState != state) {
            playState = state;
            // Copied to a local so a setter running at the same time can't clear the field between
            // the null check and the call.
            OnStateChangedListener l = stateListener;
            if (l != null) {
                l.onStateChanged(this, state);
            }
        }
    }

    public abstract void release();
}
