package cn.zenrevik.core.messagemgr;

/**
 * Marker for everything that can be attached to a MessageID list. The observer interfaces extend
 * it; notifying casts each listed observer to the interface of its message.
 */
public interface IObserverBase {
}
