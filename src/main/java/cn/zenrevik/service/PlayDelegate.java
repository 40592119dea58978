package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;

/**
 * Callbacks from the player (PlayManager and its play controls) to the play control module. They
 * arrive on the main thread.
 */
public interface PlayDelegate {
    enum ErrorCode {
        SUCCESS, NO_NETWORK, NETWORK_ERROR, NETWORK_ERROR_ANTISTEALING, NETWORK_ERROR_DOWNERR,
        DOWNWHENPLAY, ONLYWIFI, NO_SDCARD, NO_SPACE, LIMIT_SPACE_DOWNERR, LIMIT_SPACE_DOWNERR_MV,
        IO_ERROR, OTHERDOWNERR, DECODE_FAILE, NO_DECODER, FILENOTEXIST, NO_COPY_RIGHT, NOT_VIP_USER,
        AUDIOFOCUS_REQUEST_FAILD, UNKNOWN
    }

    enum PlayContent {
        MUSIC, FM
    }

    /** A play request was accepted; online is true when the track has to come from the network. */
    void onPreStart(boolean online);

    /** Sound really started; startTime is System.currentTimeMillis() at that moment. */
    void onRealStart(long startTime);

    void onPlayProgress(int duration, int position, int bufferPos);

    void onWaitForBuffering();

    void onWaitForBufferingFinish();

    /** Playback stopped; playEnd is true when the track played to its end. */
    void onStop(boolean playEnd, String savePath, int playContent);

    void onFailed(ErrorCode err, boolean canRetry);

    /** The track is now complete on disk under savePath. */
    void onDownloadFinished(String savePath, Music music);

    void onVolumeChanged(int volume);

    void onMuteChanged(boolean mute);
}
