/*
 * Contract for an object owning message observers: it reports validity and notifies a registered
 * callback when it drops one or all of its messages.
 */
package cn.zenrevik.core.messagemgr;

public interface IMessageHost {
    boolean isValid();
    void registerDetachCallback(OnHostDetachMessageCallback cb);
    void unregisterDetachCallback(OnHostDetachMessageCallback cb);

    interface OnHostDetachMessageCallback {
        void onHostDetachMessage(IMessageHost messageHost, MessageID msgId, IObserverBase observer);
        void onHostDetachAllMessages(IMessageHost messageHost);
    }
}
