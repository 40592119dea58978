package cn.zenrevik.service.downloader;

import cn.zenrevik.base.util.DirUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The play cache: tracks downloaded for playback or prefetch are kept as
 * "<rid>_<bitrate>.<format>" in the cache directory, written as "<rid>_<bitrate>.part.<format>"
 * until complete. The oldest complete files are removed once the cache passes MAX_CACHE_SIZE.
 */
public final class DownCacheMgr {
    private static final long MAX_CACHE_SIZE = 300L * 1024 * 1024;
    static final String PART = ".part";

    private DownCacheMgr() {
    }

    public static String getCacheDir() {
        return DirUtils.getDirectory(7);
    }

    public static boolean isCacheFile(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(getCacheDir());
        File parent = new File(path).getParentFile();
        return parent != null && parent.getAbsolutePath().equals(dir.getAbsolutePath());
    }

    /** Deletes the file only when it lies in the cache directory. */
    public static boolean deleteCacheFile(String path) {
        return isCacheFile(path) && new File(path).delete();
    }

    /** The lower-case extension of the path ("mp3", "aac" ...), "" when it has none. */
    public static String getFormat(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** The complete cache file of the track at this bitrate and format. */
    static String getCacheFile(long rid, int bitrate, String format) {
        return new File(getCacheDir(), rid + "_" + bitrate + "." + format).getAbsolutePath();
    }

    /** The bitrate a cache file was downloaded at (from its name), 0 when it isn't one. */
    static int getCacheBitrate(String path) {
        String name = new File(path).getName();
        int us = name.indexOf('_');
        int dot = name.indexOf('.', us + 1);
        if (us < 0 || dot < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(name.substring(us + 1, dot));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The file a download writes to until it is complete: ".part" before the extension. */
    static String getPartFile(String finalPath) {
        int dot = finalPath.lastIndexOf('.');
        return dot < 0 ? finalPath + PART : finalPath.substring(0, dot) + PART + finalPath.substring(dot);
    }

    /**
     * A complete cache file of the track with at least minBitrate, the best one when several
     * exist; null when there is none.
     */
    static String findCacheFile(long rid, int minBitrate) {
        File[] files = new File(getCacheDir()).listFiles();
        if (files == null) {
            return null;
        }
        String best = null;
        int bestRate = -1;
        String prefix = rid + "_";
        for (File f : files) {
            String name = f.getName();
            if (!name.startsWith(prefix) || name.contains(PART)) {
                continue;
            }
            int dot = name.indexOf('.', prefix.length());
            if (dot < 0) {
                continue;
            }
            try {
                int rate = Integer.parseInt(name.substring(prefix.length(), dot));
                if (rate >= minBitrate && rate > bestRate) {
                    bestRate = rate;
                    best = f.getAbsolutePath();
                }
            } catch (NumberFormatException e) {
                // not a cache file of ours
            }
        }
        return best;
    }

    /** Removes the least recently modified complete files until the cache fits its limit. */
    static void trimCache() {
        File[] files = new File(getCacheDir()).listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= MAX_CACHE_SIZE) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= MAX_CACHE_SIZE) {
                break;
            }
            if (f.getName().contains(PART)) {
                continue;
            }
            long len = f.length();
            if (f.delete()) {
                total -= len;
            }
        }
    }
}
