package cn.zenrevik.base.crypt;

/**
 * 对称加解密：UTF-8 字节与 key 异或后做 Base64（Base64Coder 的带 key 编解码）。
 */
public final class SecurityCoder {

    private SecurityCoder() {
    }

    public static String encrypt(String s, String key) {
        if (s == null) {
            return null;
        }
        return Base64Coder.encode(s, "UTF-8", key);
    }

    /**
     * 不是合法 Base64 时返回原串。
     */
    public static String decrypt(String s, String key) {
        String ret = Base64Coder.decodeString(s, "UTF-8", key);
        return ret == null ? s : ret;
    }
}
