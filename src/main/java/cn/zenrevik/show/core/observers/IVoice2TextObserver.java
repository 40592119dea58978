package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Speech-to-text events (MessageID.OBSERVER_VOICE2TEXT).
 */
public interface IVoice2TextObserver extends IObserverBase {
    void onVoiceBegin();

    /**
     * show tells whether the recording indicator should be shown.
     */
    void onVoiceStatus(boolean show);

    void onVoiceResult(boolean ok, String result, int errorCode);
}
