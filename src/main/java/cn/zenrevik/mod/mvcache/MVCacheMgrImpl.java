/*
 * Keeps the MV cache files on disk and their records in IMVCacheDownloadMgr in step. Readers call
 * getCachedFile, which drops a record whose file has vanished. Writers take a path from
 * getCacheFilePath, write the whole file, then call onCacheFinished, which records its size and
 * trims. Size accounting uses the recorded sizes, not a scan of the directory.
 */
package cn.zenrevik.mod.mvcache;

import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.mvcache.db.IMVCacheDownloadMgr;

import java.io.File;
import java.util.List;

/**
 * MV cache files live in the cache folder's "mvcache" directory; their records are kept by
 * IMVCacheDownloadMgr. Past MAX_CACHE_SIZE the least recently used files are deleted.
 */
public class MVCacheMgrImpl implements IMVCacheMgr {
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes, computed as a long.
     */
    private static final long MAX_CACHE_SIZE = 500L * 1024 * 1024;

    private static String cacheDir() {
        return DirUtils.getDirectory(DirUtils.DIR_CACHE) + "mvcache" + File.separator;
    }

    private static IMVCacheDownloadMgr records() {
        return ModMgr.getMVCacheDownloadMgr();
    }

    @Override
    public void init() {
        KwFileUtils.mkdir(cacheDir());
    }

    @Override
    public void release() {
    }

    @Override
    public String getCachedFile(long rid, String quality) {
        String path = records().getRecordPath(rid, quality);
        if (path == null) {
            return null;
        }
        // A record whose file was removed elsewhere is deleted here, so it no longer counts toward
        // getTotalSize or comes back from a later lookup.
        if (!new File(path).exists()) {
            records().deleteRecord(rid, quality);
            return null;
        }
        return path;
    }

    @Override
    public String getCacheFilePath(long rid, String quality) {
        KwFileUtils.mkdir(cacheDir());
        // For rid 42 and quality "MP4" this gives ".../mvcache/42_MP4.mp4"; trim parses names of
        // this form back into rid and quality.
        return cacheDir() + rid + "_" + quality + ".mp4";
    }

    @Override
    public void onCacheFinished(long rid, String quality, String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        // The size comes from the file as it is now, so the file must be complete before this
        // call.
        records().addRecord(rid, quality, path, f.length());
        trim();
    }

    /**
     * Deletes the least recently used files until the cache fits MAX_CACHE_SIZE.
     */
    private void trim() {
        long total = records().getTotalSize();
        if (total <= MAX_CACHE_SIZE) {
            return;
        }
        // Paths come oldest-use first, so the loop removes the least recently used files until the
        // remaining total fits.
        List paths = records().getPathsByLastUse();
        for (Object o : paths) {
            if (total <= MAX_CACHE_SIZE) {
                break;
            }
            String path = (String) o;
            File f = new File(path);
            // The total drops by the file's length on disk, not by its recorded size; a missing
            // file has a length of 0.
            total -= f.length();
            String name = f.getName();
            int sep = name.indexOf('_');
            int dot = name.lastIndexOf('.');
            // The record key is rebuilt from the file name: "42_MP4.mp4" gives rid 42 and quality
            // "MP4". The checks sep > 0 and dot > sep skip names without that shape.
            if (sep > 0 && dot > sep) {
                try {
                    records().deleteRecord(Long.parseLong(name.substring(0, sep)), name.substring(sep + 1, dot));
                } catch (NumberFormatException e) {
                    // not a name this class wrote
                }
            }
            KwFileUtils.deleteFile(path);
        }
    }

    @Override
    public long getCacheSize() {
        return records().getTotalSize();
    }

    @Override
    public void clearCache() {
        for (Object o : records().getPathsByLastUse()) {
            KwFileUtils.deleteFile((String) o);
        }
        // Files are deleted first because their paths are read from the records that this line
        // then wipes.
        records().deleteAll();
    }
}
