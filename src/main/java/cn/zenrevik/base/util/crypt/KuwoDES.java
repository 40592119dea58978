/*
 * Encrypts and decrypts byte arrays with DES in ECB mode. Both public methods share doFinal, which
 * builds a fresh key and Cipher on each call and turns every failure into null.
 */
package cn.zenrevik.base.util.crypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * K歌请求参数的 DES 加解密（ECB，PKCS5 填充），key 取前8个字节，不足补0。失败返回 null。
 */
public final class KuwoDES {

    /**
     * K歌参数加密的key
     */
    public static final String KSING_SECRET_KEY = "<KSING_SECRET_KEY>";

    private KuwoDES() {
    }

    public static byte[] encryptKSing(byte[] data, String key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decryptKSing(byte[] data, String key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            // The key is the first 8 UTF-8 bytes of key: a longer key loses the rest, and a
            // shorter one is padded with zero bytes.
            byte[] k = new byte[8];
            byte[] src = key.getBytes("UTF-8");
            System.arraycopy(src, 0, k, 0, Math.min(src.length, k.length));
            Key secret = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, secret);
            // With PKCS5 padding, encrypting 5 bytes yields 8 and encrypting 8 yields 16.
            // Decrypting with a wrong length or bad padding throws, so the method returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
