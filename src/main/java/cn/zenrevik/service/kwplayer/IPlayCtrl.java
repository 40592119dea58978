package cn.zenrevik.service.kwplayer;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

/**
 * A player as PlayManager drives it. Positions and durations are in ms.
 */
public interface IPlayCtrl {
    PlayDelegate.ErrorCode play(Music music, boolean bForce, int continuePos);

    PlayDelegate.ErrorCode playFM(FMContent fm);

    PlayDelegate.ErrorCode playTencentAudioAd(Music music, int timeOut);

    /** Playback ends at this position (ms); -1 plays to the end. */
    void setEndTime(int endTime);

    void pause();

    void resume();

    /** Stops playback; notify tells the delegate that it stopped. */
    void stop(boolean notify);

    void seek(int pos);

    PlayProxy.Status getStatus();

    int getCurrentPos();

    int getDuration();

    int getBufferPos();

    int getPreparingPercent();

    /** Volume in percent of each channel (100 is full). */
    void setVolume(float left, float right);

    /** Fills info and returns true, or returns false when nothing was opened. */
    boolean getPlayLogInfo(PlayProxy.PlayLogInfo info);
}
