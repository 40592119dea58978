/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and renders the digest as lowercase hex.
 * It returns an empty string for null, or when MD5 or UTF-8 is unavailable.
 */
package cn.zenrevik.base.crypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回32位小写十六进制；null 返回空串。
 */
public final class MD5 {

    private MD5() {
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The 0xF mask after the shift removes sign extension, so byte -1 gives "ff" and
                // 0x05 gives "05", always two digits per byte.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
