package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.IOnlineListMgrObserver;

import java.util.List;

/**
 * No-op adapter for IOnlineListMgrObserver. Subclasses override only the callbacks they need, and
 * every other event is ignored.
 */
public class OnlineListMgrObserver implements IOnlineListMgrObserver {
    @Override
    public void onOnlineMessage(String str) {
    }

    @Override
    public void onOnlineListChanged(List list) {
    }

    @Override
    public void onOnlineRequestFinished(boolean z, String message, String data) {
    }

    @Override
    public void onOnlineListLoaded(boolean z, List list, String message) {
    }

    @Override
    public void onOnlineListMoreLoaded(boolean z, List list, String message) {
    }
}
