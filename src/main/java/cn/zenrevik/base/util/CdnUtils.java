/*
 * Both methods return the given URL unchanged.
 */
package cn.zenrevik.base.util;

public class CdnUtils {
    public static String translateDownloadUrl(String originalUrl) {
        return originalUrl; // 下载的
    }

    public static String translateImgUrl(String originalUrl) {
        return originalUrl; // 图片
    }
}
