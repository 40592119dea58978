package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IAppObserver;

/**
 * Empty IAppObserver: subclasses override only the app events they need.
 */
public class AppObserver implements IAppObserver {
    @Override
    public void IAppObserver_InitFinished() {
    }

    @Override
    public void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi) {
    }

    @Override
    public void IAppObserver_OnBackground() {
    }

    @Override
    public void IAppObserver_OnForground() {
    }
}
