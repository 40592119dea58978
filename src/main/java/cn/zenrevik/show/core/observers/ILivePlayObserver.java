/*
 * Declares the callbacks that observers of the live-stream player implement; each method is one
 * player event, and the interface fixes neither the thread nor the order of the calls.
 */
package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;

/**
 * Live stream player events (MessageID.OBSERVER_LIVEPLAY).
 */
public interface ILivePlayObserver extends IObserverBase {
    void onLivePlayResult(LivePlayResult result);

    /**
     * Carries the family and room ids along with the result, unlike onLivePlayResult.
     */
    void onLivePlayResultWithIds(boolean success, String familyId, String roomId, LivePlayResult result);

    void onLivePlayMessage(String msg);

    void onLivePlayEvent(String id);

    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    void onAudioStartPlaying();

    void onVideoStartPlaying();

    void onProgress(int progress);

    void onPlayerStopped();

    void onPlayerPaused();

    void onEncounteredError();

    void onBuffering(float percent);
}
