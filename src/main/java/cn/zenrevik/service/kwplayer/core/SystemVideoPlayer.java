/*
 * Plays MV videos through android.media.MediaPlayer and mirrors each engine event into the
 * BaseVideoPlayer states and listeners. setVideoURI decides whether the URI is a stream and calls
 * openVideo, which builds a fresh engine, wires its callbacks and prepares it asynchronously. The
 * prepared callback moves the state to PREPARED so that start can run. The URI, surface holder and
 * online flag are kept in fields so resume can reopen after stop or an error, and release ends
 * that for good by making openVideo return early.
 */
package cn.zenrevik.service.kwplayer.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import cn.zenrevik.base.log.LogMgr;

/**
 * The MV player over android.media.MediaPlayer. setVideoURI opens the video (openVideo); once it
 * is prepared the page calls start.
 */
public class SystemVideoPlayer extends BaseVideoPlayer {
    private static final String TAG = "SystemVideoPlayer";
    private MediaPlayer player;
    private Context context;
    private SurfaceHolder holder;
    private Uri uri;
    /**
     * The URI the current engine was built for, used by openVideo to skip reopening the same
     * video.
     */
    private Uri openedUri;
    private boolean online;
    private int bufferPercent;
    /**
     * Once true, openVideo does nothing, so a released player can't be opened again.
     */
    private boolean released;

    public void setVideoContext(Context context) {
        // Only the application context is stored, so the player keeps no reference to a
        // shorter-lived context passed in.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setDisplay(SurfaceHolder holder) {
        // Kept so that the next engine built by openVideo gets the surface too.
        this.holder = holder;
        if (player != null) {
            try {
                player.setDisplay(holder);
            } catch (IllegalArgumentException e) {
                // the surface is already gone; the next setDisplay brings a new one
                LogMgr.e(TAG, "setDisplay: " + e);
            }
        }
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Any scheme other than "file" counts as a stream, for example "http" or "content"; a URI
        // with no scheme also counts as online.
        openVideo(uri != null && !"file".equals(uri.getScheme()));
    }

    /**
     * Prepares the current URI; online tells whether it is a stream (buffering reported by the
     * player) or a local file (always fully buffered). Nothing happens while the same URI is
     * already open.
     */
    public void openVideo(boolean online) {
        // Stored before the early returns, so a later resume reopens with this flag.
        this.online = online;
        if (uri == null || released) {
            return;
        }
        // With the same URI while preparing, prepared, playing, paused or completed, the open
        // engine is kept; for example, a second setVideoURI with that URI does nothing.
        if (player != null && uri.equals(openedUri) && playState != STATE_IDLE && playState != STATE_ERROR) {
            return;
        }
        releasePlayer();
        // A local file is treated as fully buffered, while a stream starts at 0 until the engine
        // reports.
        bufferPercent = online ? 0 : 100;
        final MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setScreenOnWhilePlaying(true);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer p) {
                setPlayState(STATE_PREPARED);
                if (preparedListener != null) {
                    preparedListener.onPrepared(SystemVideoPlayer.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer p) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer p, int what, int extra) {
                // The state changes before the error listener runs, and returning true keeps
                // MediaPlayer from also calling the completion listener.
                setPlayState(STATE_ERROR);
                if (errorListener != null) {
                    errorListener.onError(SystemVideoPlayer.this, what, extra);
                }
                return true;
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                bufferPercent = percent;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(SystemVideoPlayer.this, percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(SystemVideoPlayer.this, width, height);
                }
            }
        });
        // Assigned before setDataSource, so a failed open still leaves the engine in player, where
        // stop or release frees it.
        player = mp;
        openedUri = uri;
        try {
            if (context != null) {
                mp.setDataSource(context, uri);
            } else {
                mp.setDataSource(uri.toString());
            }
            if (holder != null) {
                mp.setDisplay(holder);
            }
            mp.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            LogMgr.e(TAG, "openVideo: " + e);
            setPlayState(STATE_ERROR);
            if (errorListener != null) {
                errorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // These are the states in which MediaPlayer accepts start, seekTo and position queries;
        // COMPLETED is included so start plays the video again.
        return player != null && (playState == STATE_PREPARED || playState == STATE_PAUSED
                || playState == STATE_PLAYING || playState == STATE_PLAYBACK_COMPLETED);
    }

    public void start() {
        if (isInPlaybackState()) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Starts a prepared or paused video; an idle or failed one is opened again. */
    public void resume() {
        if (isInPlaybackState()) {
            start();
        } else if (playState == STATE_IDLE || playState == STATE_ERROR) {
            // After stop the engine is gone and the state is IDLE, so this builds a new one for
            // the stored URI.
            openVideo(online);
        }
    }

    public void pause() {
        if (player != null && playState == STATE_PLAYING) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public boolean isPaused() {
        return playState == STATE_PAUSED;
    }

    public void stop() {
        if (player != null) {
            if (playState != STATE_IDLE && playState != STATE_ERROR) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    LogMgr.e(TAG, "stop: " + e);
                }
            }
            // The engine is always released here, so the next playback has to go through
            // openVideo.
            releasePlayer();
        }
        setPlayState(STATE_IDLE);
    }

    public void seek(int pos) {
        if (isInPlaybackState()) {
            player.seekTo(pos);
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? Math.max(0, player.getDuration()) : 0;
    }

    public int getBufferPercentage() {
        return player != null ? bufferPercent : 0;
    }

    public boolean isReleased() {
        return released;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        releasePlayer();
        released = true;
        setPlayState(STATE_IDLE);
    }
}
