package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Phone call state (MessageID.OBSERVER_PHONESTATE): a call became active, or the line is idle again.
 */
public interface IPhoneStateObserver extends IObserverBase {
    void onCallActive();

    void onCallIdle();
}
