package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;

/**
 * What one kind of play content (songs or FM) hears from the player while it is the one playing.
 */
public interface IPlayRemoteListener {

    /**
     * The other kind of content is about to take over the player.
     */
    void onBeforeChangePlayContent();

    void onMusicChanged(Music music);

    /**
     * The player service started again after it had gone away.
     */
    void onOnRestart();

    void onDownloadFinished(String path, Music music);

    void onFailed(PlayDelegate.ErrorCode error, boolean isBufferError);

    void onPlayProgress(int duration, int progress, int bufferProgress);

    void onPreStart(boolean isPlayStart);

    void onRealStart(long timestamp);

    void onStop(boolean playCompletely, String filepath, int error);

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    /**
     * Hears which kind of content plays now.
     */
    interface OnPlayContentChangedListener {
        void onPlayContentChanged(PlayDelegate.PlayContent content);
    }
}
