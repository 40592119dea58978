/*
 * Plays complete files through android.media.MediaPlayer, keeping the BaseAudioPlayer state in
 * step with the engine. play releases any earlier player, then prepares and starts the new one
 * before returning, so the state becomes PLAYING only for a file that has actually started. pause,
 * resume, stop and seekTo act only in the states where MediaPlayer accepts them.
 */
package cn.zenrevik.service.kwplayer.core;

import android.media.MediaPlayer;

/**
 * The platform's player (android.media.MediaPlayer). It plays complete files only: play prepares
 * synchronously, so a file it can't open fails at once.
 */
public class SystemAudioPlayer extends BaseAudioPlayer {
    private MediaPlayer player;

    @Override
    public boolean play(String path, String format) {
        release();
        lastError = null;
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer p) {
                fireCompletion();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer p, int what, int extra) {
                // Every engine error is reported as a decode failure; fireError moves the state to
                // STOPPED, so a later stop skips player.stop.
                fireError(ERROR_DECODE_FAILED, "MediaPlayer error " + what + "," + extra);
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            // Any failure of setDataSource, prepare or start releases the new player and returns
            // false with the exception text as lastError, leaving player null.
            lastError = String.valueOf(e);
            mp.release();
            return false;
        }
        player = mp;
        realStartTime = System.currentTimeMillis();
        setState(STATE_PLAYING);
        return true;
    }

    @Override
    public void pause() {
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void stop() {
        if (player != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            player.stop();
        }
        setState(STATE_STOPPED);
    }

    @Override
    public void seekTo(int pos) {
        if (player != null && (state == STATE_PLAYING || state == STATE_PAUSED)) {
            // Seeks in other states are dropped, not queued as in KwAudioPlayer.
            player.seekTo(pos);
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // In STOPPED the stopped player is still asked for its position; the catch returns 0
            // when the engine refuses.
            return player != null && state != STATE_IDLE ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            // the player is in its error state
            return 0;
        }
    }

    @Override
    public int getDuration() {
        try {
            return player != null && state != STATE_IDLE ? Math.max(0, player.getDuration()) : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Set without setState, so release sends no state notice.
        state = STATE_IDLE;
    }
}
