/*
 * Plays audio through IjkMediaPlayer while keeping the BaseAudioPlayer state ahead of the engine.
 * play reports PLAYING as soon as prepareAsync has been issued, and before preparation pause,
 * resume and seekTo only change the state or queue a position. The onPrepared callback then
 * applies the queued seek and starts the engine if the state is still PLAYING. Each callback
 * compares its player with the current one, so events from a player that a later play has replaced
 * are dropped.
 */
package cn.zenrevik.service.kwplayer.core;

import org.fenlato.IMediaPlayer;
import org.fenlato.IjkMediaPlayer;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own player over IjkMediaPlayer. It opens files asynchronously, so it can start on a
 * file that is still being downloaded; failures arrive through the listener.
 */
public class KwAudioPlayer extends BaseAudioPlayer {
    /**
     * Matched after lower-casing, so "MP3" is accepted; a null format is rejected.
     */
    private static final List<String> FORMATS = Arrays.asList("aac", "mp3", "m4a", "flac", "ape", "wma", "ogg", "wav");
    private IjkMediaPlayer player;
    private boolean prepared;
    /**
     * A position asked for before preparation and applied in onPrepared; 0 means none, so
     * seekTo(0) at that stage just plays from the start.
     */
    private int pendingSeek;

    public static boolean isSupportFormat(String format) {
        return format != null && FORMATS.contains(format.toLowerCase());
    }

    @Override
    public boolean play(String path, String format) {
        release();
        lastError = null;
        if (!isSupportFormat(format)) {
            lastError = "unsupported format " + format;
            return false;
        }
        final IjkMediaPlayer mp = new IjkMediaPlayer();
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer p) {
                if (mp != player) {
                    return;
                }
                prepared = true;
                if (pendingSeek > 0) {
                    mp.seekTo(pendingSeek);
                    pendingSeek = 0;
                }
                // If pause came before preparation, the engine stays unstarted here, and a later
                // resume starts it because prepared is then true.
                if (state == STATE_PLAYING) {
                    mp.start();
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer p) {
                if (mp == player) {
                    fireCompletion();
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            public boolean onError(IMediaPlayer p, int what, int extra) {
                if (mp == player) {
                    // An error before preparation counts as no decoder and one after it as a
                    // decode failure; fireError then sets the state to STOPPED.
                    fireError(prepared ? ERROR_DECODE_FAILED : ERROR_NO_DECODER, "ijk error " + what + "," + extra);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            // A failure leaves player null, since the release at the top already cleared it.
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
            if (prepared) {
                player.pause();
            }
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void resume() {
        if (player != null && state == STATE_PAUSED) {
            if (prepared) {
                player.start();
            }
            setState(STATE_PLAYING);
        }
    }

    @Override
    public void stop() {
        if (player != null && prepared) {
            player.onlyStop();
        }
        prepared = false;
        setState(STATE_STOPPED);
    }

    @Override
    public void seekTo(int pos) {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.seekTo(pos);
        } else {
            pendingSeek = pos;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Before preparation the queued seek target is returned, so a position chosen early
            // shows at once.
            return player != null && prepared ? (int) player.getCurrentPosition() : pendingSeek;
        } catch (IllegalStateException e) {
            // the player is in its error state
            return 0;
        }
    }

    @Override
    public int getDuration() {
        try {
            return player != null && prepared ? Math.max(0, (int) player.getDuration()) : 0;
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
        prepared = false;
        pendingSeek = 0;
        // Set directly rather than through setState, so release fires no onStateChanged.
        state = STATE_IDLE;
    }
}
