/*
 * Singleton file cache that stores each key's bytes in its category directory, next to a ".t" file
 * that holds the expiry in epoch milliseconds. cache writes the data file first and the expiry
 * file second. read returns the bytes whatever their age, and isExpired judges freshness from the
 * expiry file, so callers check isExpired before trusting read. The byte-level methods are
 * synchronized on the single instance, and the string wrappers convert with UTF-8 and then call
 * them.
 */
package cn.zenrevik.base.cache;

import android.text.TextUtils;

import cn.zenrevik.base.crypt.MD5;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.KwFileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 文件缓存。每个分类一个目录：DirUtils 的缓存目录/CacheMgr/分类/。
 * 文件名就是 key（便于按名字查找），key 不能作文件名时（含路径符号、过长，例如url）用它的 MD5；旁边的 ".t" 文件记录过期时间(毫秒)。
 * 有效期 = timeType(秒) * timeValue，例如 (86400, 30) 为30天。过期的数据仍可读出，由调用方用 isExpired 判断。
 */
public final class CacheMgr {

    private static final String EXPIRE_SUFFIX = ".t";

    private static final CacheMgr instance = new CacheMgr();

    private CacheMgr() {
    }

    public static CacheMgr getInstance() {
        return instance;
    }

    /**
     * 建立缓存根目录。
     */
    public void init() {
        // Makes only the root directory; cache makes each category directory on first write.
        KwFileUtils.mkdir(getRootDir());
    }

    private static String getRootDir() {
        return DirUtils.getDirectory(DirUtils.DIR_CACHE) + "CacheMgr" + File.separator;
    }

    private static String getCategoryDir(String category) {
        return getRootDir() + category + File.separator;
    }

    private static String fileName(String key) {
        // Keys of up to 120 characters that contain none of \ / : * ? " < > | or whitespace are
        // used as-is; for example, "artist_123" stays as it is, while a URL containing "/" or ":"
        // is hashed.
        if (key.length() <= 120 && !key.matches(".*[\\\\/:*?\"<>|\\s].*")) {
            return key;
        }
        return MD5.encode(key);
    }

    public String getFilePath(String category, String key) {
        // A null or empty category or key gives null, which makes cache, read and delete fail and
        // isExpired report expired.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(key)) {
            return null;
        }
        return getCategoryDir(category) + fileName(key);
    }

    public synchronized boolean cache(String category, int timeType, int timeValue, String key, byte[] data) {
        String path = getFilePath(category, key);
        if (path == null || data == null) {
            return false;
        }
        KwFileUtils.mkdir(getCategoryDir(category));
        // The long cast comes before the multiplication: 86400 × 30 × 1000 = 2,592,000,000, which
        // exceeds the int maximum of 2,147,483,647.
        long expire = System.currentTimeMillis() + (long) timeType * timeValue * 1000L;
        // If the data write fails, no expiry is written and the call returns false.
        if (!KwFileUtils.fileWrite(new File(path), new java.io.ByteArrayInputStream(data), true)) {
            return false;
        }
        return KwFileUtils.fileWrite(path + EXPIRE_SUFFIX, String.valueOf(expire));
    }

    public boolean cache(String category, int timeType, int timeValue, String key, String data) {
        if (data == null) {
            return false;
        }
        try {
            // Encoded as UTF-8, matching the decoding in readString.
            return cache(category, timeType, timeValue, key, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * 读出缓存数据，不存在返回 null（过期的也能读出）。
     */
    public synchronized byte[] read(String category, String key) {
        String path = getFilePath(category, key);
        // Expired data is still returned, since this method ignores the ".t" file.
        return path == null ? null : KwFileUtils.fileReadBytes(path);
    }

    public String readString(String category, String key) {
        byte[] data = read(category, key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 没有缓存或已过期返回 true。
     */
    public synchronized boolean isExpired(String category, String key) {
        String path = getFilePath(category, key);
        // The data file is checked first, so an orphaned ".t" file never counts as fresh.
        if (path == null || !KwFileUtils.isExist(path)) {
            return true;
        }
        String expire = KwFileUtils.fileRead(path + EXPIRE_SUFFIX);
        try {
            // The value is trimmed before parsing, and the comparison is strictly greater-than, so
            // the cache is still fresh at exactly the stored millisecond; an unreadable or
            // non-numeric expiry counts as expired.
            return expire == null || System.currentTimeMillis() > Long.parseLong(expire.trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public synchronized boolean delete(String category, String key) {
        String path = getFilePath(category, key);
        if (path == null) {
            return false;
        }
        // The result of deleting the expiry file is ignored, so the return value reflects only the
        // data file.
        KwFileUtils.deleteFile(path + EXPIRE_SUFFIX);
        return KwFileUtils.deleteFile(path);
    }

    /**
     * 清空一个分类下的全部缓存。
     */
    public synchronized void clearCache(String category) {
        // An empty category is ignored; otherwise the path would resolve to the root cache
        // directory itself.
        if (!TextUtils.isEmpty(category)) {
            KwFileUtils.deleteFile(getCategoryDir(category));
        }
    }
}
