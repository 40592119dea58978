package cn.zenrevik.mod.list;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * Syncs the user's song lists with the server's cloud lists.
 */
public interface ICloudMgr extends IModuleBase {
    /**
     * Starts a sync in the background unless one runs already or nobody is logged in. The result
     * arrives as ICloudObserver.onCloudSynced.
     */
    void syncLists();

    boolean isSyncing();
}
