package cn.zenrevik.mod.vipnew;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DirUtils;

import java.io.File;

/**
 * VIP songs cached as encrypted files. Offline, such a file may only be played by a VIP user.
 */
public class VipEncryptUtil {

    private static String getEncryptedPath(long rid) {
        return DirUtils.getDirectory(10) + "vipencrypt" + File.separator + rid + ".kwm";
    }

    public static boolean hasEncryptedFile(Music music) {
        return music != null && music.rid > 0 && new File(getEncryptedPath(music.rid)).exists();
    }

    /**
     * Whether the song rid with the given vipType may play without a network: songs that need no
     * VIP (vipType 0) always may; the others need their encrypted file and a VIP user.
     */
    public static boolean canPlay(long rid, int vipType) {
        if (vipType == 0) {
            return true;
        }
        return rid > 0 && new File(getEncryptedPath(rid)).exists() && MusicChargeUtils.isVipUser();
    }
}
