package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.base.netrunner.HttpResultData;

/**
 * Voice-link (连麦) events of the audio live room (MessageID.OBSERVER_AUDIO).
 */
public interface IAudioLiveObserver extends IObserverBase {
    /**
     * The server answered a join request; code 1 is success.
     */
    void onRequestJoin(HttpResultData httpResultData);

    /**
     * The server answered a cancel request; code 1 is success.
     */
    void onCancelJoin(HttpResultData httpResultData);

    /**
     * The link is connected.
     */
    void onJoining();

    /**
     * The link has ended.
     */
    void onEndJoin();

    /**
     * The anchor did not take the request.
     */
    void onRejectRequest();

    /**
     * The join user list changed.
     */
    void onPlayUpdateJoinList();
}
