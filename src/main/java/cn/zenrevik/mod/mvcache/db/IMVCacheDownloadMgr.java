package cn.zenrevik.mod.mvcache.db;

import cn.zenrevik.core.modulemgr.IModuleBase;

import java.util.List;

/**
 * The records of cached MV files kept in the local database: one row per MV and quality, with
 * the file, its size and when it was last used.
 */
public interface IMVCacheDownloadMgr extends IModuleBase {
    void addRecord(long rid, String quality, String path, long size);

    /**
     * The file of the record, or null when there is none. Marks the record as just used.
     */
    String getRecordPath(long rid, String quality);

    void deleteRecord(long rid, String quality);

    long getTotalSize();

    /**
     * The records' files, least recently used first.
     */
    List getPathsByLastUse();

    void deleteAll();
}
