/*
 * Gives an empty body to every IOnlineListMgrObserver callback, so a subclass overrides only the
 * online-list events it needs and ignores the rest; it keeps no state.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.IOnlineListMgrObserver;

import java.util.List;

public class OnlineListMgrObserver implements IOnlineListMgrObserver {
    @Override
    public void onOnlineUser(String str) {
    }

    @Override
    public void onOnlineList(List list) {
    }

    @Override
    public void onOnlineEntry(boolean z, String message, String data) {
    }

    @Override
    public void onOnlineListUpdate(boolean z, List list, String message) {
    }

    @Override
    public void onOnlineListChanged(boolean z, List list, String message) {
    }
}
