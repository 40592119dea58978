/*
 * Turns a K song response body into plain text. The bytes are read as UTF-8, trimmed and
 * Base64-decoded, then decrypted with KuwoDES using the key from DeviceUtils.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.util.crypt.KuwoDES;

/**
 * K歌接口工具。
 */
public final class KSingUtils {

    private KSingUtils() {
    }

    /**
     * K歌接口的返回是 Base64 文本，解码后用本次请求带上的 key（DeviceUtils.getKsingSecretKey）DES 解密。
     * 无法解码或解密时返回 null。
     */
    public static String decodeKSing(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            // Trimming removes surrounding whitespace, such as a trailing newline, before
            // decoding.
            byte[] raw = Base64Coder.decode(new String(data, "UTF-8").trim());
            byte[] plain = KuwoDES.decryptKSing(raw, DeviceUtils.getKsingSecretKey());
            return plain == null ? null : new String(plain, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
