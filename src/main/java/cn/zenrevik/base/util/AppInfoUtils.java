/*
 * Reads a package's signing certificate through PackageManager and formats its digest as uppercase
 * hex pairs separated by colons.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用包信息。
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    /**
     * 应用签名证书的摘要，algorithm 如 "SHA1"、"MD5"，结果形如 "AB:CD:..."；取不到返回空串。
     */
    public static String getSingInfo(Context context, String packageName, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            // Only the first signature is digested. A package with no signatures gives an empty
            // string.
            if (signs == null || signs.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two uppercase hex digits. A 20-byte SHA1 digest yields 20
                // pairs and 19 colons, 59 characters in all.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
