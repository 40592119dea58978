package cn.zenrevik.service.kwplayer.core;

/**
 * An audio player engine as the play controls drive it: play opens a file and starts it, the
 * listener hears about state changes, errors and the end of the file. Positions are in ms.
 */
public abstract class BaseAudioPlayer {
    /** errorType of onError: no decoder for the format. */
    public static final int ERROR_NO_DECODER = 16777217;
    /** errorType of onError: the data could not be decoded. */
    public static final int ERROR_DECODE_FAILED = 16777218;

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PLAYING = 1;
    protected static final int STATE_PAUSED = 2;
    protected static final int STATE_STOPPED = 3;

    public interface Listener {
        void onStateChanged(BaseAudioPlayer player);

        /** Returns true when the error was handled. */
        boolean onError(BaseAudioPlayer player, int errorType, String errorString);

        void onCompletion(BaseAudioPlayer player);
    }

    protected volatile int state = STATE_IDLE;
    protected Listener listener;
    protected String lastError;
    protected long realStartTime;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Opens the file (format as its extension, e.g. "mp3") and starts it; false when it can't. */
    public abstract boolean play(String path, String format);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void seekTo(int pos);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setVolume(float left, float right);

    public abstract void release();

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    /** System.currentTimeMillis() when the last play started. */
    public long getRealStartTime() {
        return realStartTime;
    }

    /** What made the last play or the last playback fail, null when nothing failed. */
    public String getLastError() {
        return lastError;
    }

    protected void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(this);
            }
        }
    }

    protected void fireError(int errorType, String errorString) {
        lastError = errorString;
        if (listener != null) {
            listener.onError(this, errorType, errorString);
        }
        setState(STATE_STOPPED);
    }

    /** The state stays as it is, so the end position can still be read until stop. */
    protected void fireCompletion() {
        if (listener != null) {
            listener.onCompletion(this);
        }
    }
}
