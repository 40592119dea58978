package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IVipMgrObserver;

/**
 * Empty IVipMgrObserver: subclasses override only the VIP events they need.
 */
public class VipObserver implements IVipMgrObserver {
    @Override
    public void onVipChanged() {
    }

    /**
     * The VIP state was synced successfully with the server.
     */
    public void IVipObserver_OnVipPassed() {
    }
}
