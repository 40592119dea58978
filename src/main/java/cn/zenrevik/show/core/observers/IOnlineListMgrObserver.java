/*
 * Declares the online-list callbacks; the lists are raw List, so the element type is not fixed by
 * this interface.
 */
package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import java.util.List;

/**
 * Search and online-list events (MessageID.OBSERVER_ONLINELIST).
 */
public interface IOnlineListMgrObserver extends IObserverBase {
    void onOnlineUser(String str);

    void onOnlineList(List list);

    void onOnlineEntry(boolean z, String message, String data);

    void onOnlineListUpdate(boolean z, List list, String message);

    void onOnlineListChanged(boolean z, List list, String message);
}
