/*
 * Maps numeric directory ids to named subdirectories under one root, and creates them on demand.
 * getRoot resolves the root once and caches it. getDirectory joins the root with the name from the
 * table and makes the directory. deleteFiles empties a directory through KwFileUtils but keeps the
 * directory itself.
 */
package cn.zenrevik.base.util;

import android.util.SparseArray;

import cn.zenrevik.kwmusiccar.App;

import java.io.File;

/**
 * 应用目录。getDirectory 按目录编号返回以 "/" 结尾的路径，目录不存在时先创建。
 * 根目录是应用的外部文件目录，不可用时用内部文件目录。
 */
public final class DirUtils {

    public static final int DIR_DOWNLOAD = 2;      // 下载的歌曲
    public static final int DIR_CACHE = 3;         // CacheMgr 缓存
    public static final int DIR_TEMP = 7;          // 临时文件
    public static final int DIR_GIFT_DOWN = 9;     // 秀场礼物下载
    public static final int DIR_DATA = 10;         // 设备id、音效等数据
    public static final int DIR_OFFLINE_LOG = 12;  // 离线日志
    public static final int DIR_SKIN = 13;         // 皮肤
    public static final int DIR_AUDIO_AD = 14;     // 音频广告资源
    public static final int DIR_ARTIST_PIC = 17;   // 歌手写真
    public static final int DIR_AD = 22;           // 开屏广告
    public static final int DIR_ZEGO_LOG = 24;     // 直播SDK日志
    public static final int DIR_SHOW_GIFT = 30;    // 秀场礼物资源
    public static final int DIR_VOICE = 33;        // 语音识别录音

    /**
     * Maps each id to its subdirectory name. Ids not listed here resolve to the root itself.
     */
    private static final SparseArray<String> NAMES = new SparseArray<String>();

    static {
        NAMES.put(DIR_DOWNLOAD, "music");
        NAMES.put(DIR_CACHE, "cache");
        NAMES.put(DIR_TEMP, "temp");
        NAMES.put(DIR_GIFT_DOWN, "giftdown");
        NAMES.put(DIR_DATA, "data");
        NAMES.put(DIR_OFFLINE_LOG, "offlinelog");
        NAMES.put(DIR_SKIN, "skin");
        NAMES.put(DIR_AUDIO_AD, "audioad");
        NAMES.put(DIR_ARTIST_PIC, "artistpic");
        NAMES.put(DIR_AD, "ad");
        NAMES.put(DIR_ZEGO_LOG, "zegolog");
        NAMES.put(DIR_SHOW_GIFT, "showgift");
        NAMES.put(DIR_VOICE, "voice");
    }

    private static String root;

    private DirUtils() {
    }

    /**
     * Synchronized so the root is resolved once even if the first calls come from several threads;
     * later calls return the cached string.
     */
    private static synchronized String getRoot() {
        if (root == null) {
            File dir = App.getInstance().getExternalFilesDir(null);
            if (dir == null) {
                dir = App.getInstance().getFilesDir();
            }
            // The trailing separator lets callers append names directly; root plus "skin" plus the
            // separator gives a path ending in "skin/".
            root = dir.getAbsolutePath() + File.separator;
        }
        return root;
    }

    /**
     * 未知编号返回根目录。
     */
    public static String getDirectory(int id) {
        String name = NAMES.get(id);
        String path = name == null ? getRoot() : getRoot() + name + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 删除目录下的所有文件和子目录，目录本身保留。
     */
    public static void deleteFiles(int id) {
        // An id with no name resolves to the root, so every entry under the root would be removed.
        // listFiles returns null when the path is not a readable directory, and then nothing
        // happens.
        File[] files = new File(getDirectory(id)).listFiles();
        if (files != null) {
            for (File f : files) {
                KwFileUtils.deleteFile(f.getAbsolutePath());
            }
        }
    }
}
