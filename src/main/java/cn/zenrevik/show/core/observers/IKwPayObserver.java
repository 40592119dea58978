package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Payment events (MessageID.OBSERVER_KWPAY). Nothing is delivered on it yet.
 */
public interface IKwPayObserver extends IObserverBase {
}
