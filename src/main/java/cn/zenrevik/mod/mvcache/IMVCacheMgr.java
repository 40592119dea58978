package cn.zenrevik.mod.mvcache;

import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * Cache of played MV files, kept under a size limit by dropping the least recently used.
 */
public interface IMVCacheMgr extends IModuleBase {
    /**
     * The cached file of the MV, or null when it isn't cached (or its file is gone).
     */
    String getCachedFile(long rid, String quality);

    /**
     * Where a new cache file for the MV is to be written.
     */
    String getCacheFilePath(long rid, String quality);

    /**
     * Registers a completely written cache file and trims the cache.
     */
    void onCacheFinished(long rid, String quality, String path);

    long getCacheSize();

    void clearCache();
}
