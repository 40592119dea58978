package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IConfigMgrObserver;

/**
 * Empty IConfigMgrObserver: subclasses override only the config events they need.
 */
public class ConfigMgrObserver implements IConfigMgrObserver {
    @Override
    public void IConfigMgrObserver_ItemChanged(String section, String key) {
    }

    @Override
    public void IConfigMgrObserver_UpdateFinish(boolean success) {
    }
}
