package cn.zenrevik.ui.urlmanage;

/**
 * K歌相关url管理, built on the shared helpers of KSingBaseUrlManagerUtils.
 */
public class KSingUrlManagerUtils extends KSingBaseUrlManagerUtils {
}
