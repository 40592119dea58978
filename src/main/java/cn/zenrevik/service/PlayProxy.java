package cn.zenrevik.service;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

/**
 * The play control module's handle on the player: every call is handed on to PlayManager. Got from
 * MainService.getPlayProxy() once the service is ready.
 */
public class PlayProxy {
    public enum Status {
        INIT, BUFFERING, PLAYING, PAUSE, STOP
    }

    public enum ErrorCode {
        SUCCESS, TOOFAST, NOCOPYRIGHT
    }

    /** What the current track is played from, for the play log. */
    public static class PlayLogInfo {
        public String format;
        public int bitrate;
        /** True when the data came from the network rather than a complete local file. */
        public boolean online;
        /** Average download speed in bytes per second. */
        public int speed;
    }

    // A second play request within this many ms of the previous one is refused as TOOFAST while
    // that one still starts or plays; after a failed one the next song may start at once.
    private static final int MIN_PLAY_INTERVAL = 300;
    private long lastPlayTime;
    private boolean autoNext = true;

    PlayProxy() {
    }

    private PlayManager mgr() {
        return PlayManager.getInstance();
    }

    public void setDelegate(PlayDelegate delegate) {
        mgr().setDelegate(delegate);
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public ErrorCode play(Music music, boolean bForce, int continuePos) {
        if (music.isNoCopyright()) {
            return ErrorCode.NOCOPYRIGHT;
        }
        long now = System.currentTimeMillis();
        if (now - lastPlayTime < MIN_PLAY_INTERVAL
                && (getStatus() == Status.BUFFERING || getStatus() == Status.PLAYING)) {
            return ErrorCode.TOOFAST;
        }
        lastPlayTime = now;
        mgr().play(music, bForce, continuePos);
        return ErrorCode.SUCCESS;
    }

    public void play(FMContent fm) {
        lastPlayTime = System.currentTimeMillis();
        mgr().play(fm);
    }

    public ErrorCode playAd(Music music, int timeOut) {
        lastPlayTime = System.currentTimeMillis();
        mgr().playTencentAudioAd(music, timeOut);
        return ErrorCode.SUCCESS;
    }

    public void pause() {
        mgr().pause();
    }

    /** Returns true when the player is playing (or buffering) afterwards. */
    public boolean resume() {
        mgr().resume();
        Status status = mgr().getStatus();
        return status == Status.PLAYING || status == Status.BUFFERING;
    }

    public void stop() {
        mgr().stop();
    }

    public void seek(int pos) {
        mgr().seek(pos);
    }

    public Status getStatus() {
        return mgr().getStatus();
    }

    public boolean isBuffering() {
        return mgr().getStatus() == Status.BUFFERING;
    }

    public int getDuration() {
        return mgr().getDuration();
    }

    public int getCurrentPos() {
        return mgr().getCurrentPos();
    }

    public int getBufferPos() {
        return mgr().getBufferPos();
    }

    /** Buffered part of the track in percent, 0 while the duration is unknown. */
    public int getBufferPercent() {
        int duration = getDuration();
        return duration > 0 ? Math.min(100, (int) ((long) getBufferPos() * 100 / duration)) : 0;
    }

    /** Played part of the track in percent, 0 while the duration is unknown. */
    public int getPlayedPercent() {
        int duration = getDuration();
        return duration > 0 ? Math.min(100, (int) ((long) getCurrentPos() * 100 / duration)) : 0;
    }

    public void setVolume(int volume) {
        mgr().setVolume(volume);
    }

    public int getVolume() {
        return mgr().getVolume();
    }

    public int getMaxVolume() {
        return mgr().getMaxVolume();
    }

    /** Null while nothing has been played. */
    public PlayLogInfo getPlayLogInfo() {
        if (mgr().getStatus() == Status.INIT) {
            return null;
        }
        return mgr().getPlayLogInfo();
    }

    public void prefetch(Music music) {
        mgr().prefetch(music);
    }

    public void cancelPrefetch() {
        mgr().canclePrefetch();
    }

    public void setAudioEffect(int which) {
        mgr().setAudioEffect(which);
    }

    public void setCarEffect(int which, CarEffxParams params) {
        mgr().setCarEffect(which, params);
    }
}
