/*
 * Wraps android.util.Base64 for single-line encoding and decoding. The keyed paths apply a
 * repeating-key XOR to the raw bytes, so encode(s, charset, key) followed by decodeString with the
 * same charset and key gives back s.
 */
package cn.zenrevik.base.crypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 编解码。带 key 的方法在编码前/解码后把数据与 key 的字节循环异或，key 为空时不异或。
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static char[] encode(byte[] in, int len) {
        // NO_WRAP gives one line with no trailing newline; decode uses DEFAULT, which accepts both
        // wrapped and unwrapped input.
        return Base64.encodeToString(in, 0, len, Base64.NO_WRAP).toCharArray();
    }

    public static String encode(String s) {
        // getBytes() without a charset uses the device's default encoding, so non-ASCII output can
        // differ between devices.
        return new String(encode(s.getBytes(), s.getBytes().length));
    }

    /**
     * 按 charset 取字节，与 key 异或后编码；不支持的 charset 用默认编码。
     */
    public static String encode(String s, String charset, String key) {
        byte[] data;
        try {
            data = s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            data = s.getBytes();
        }
        data = xor(data, key);
        return new String(encode(data, data.length));
    }

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static String decode(String s, String charset) throws UnsupportedEncodingException {
        return new String(decode(s), charset);
    }

    /**
     * 解码后与 key 异或，再按 charset 转成字符串；输入不是合法 Base64 时返回 null。
     */
    public static String decodeString(String s, String charset, String key) {
        if (s == null) {
            return null;
        }
        try {
            // One catch covers both the IllegalArgumentException from malformed Base64 and an
            // unknown charset; either gives null.
            return new String(xor(decode(s), key), charset);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] xor(byte[] data, String key) {
        if (key == null || key.length() == 0) {
            return data;
        }
        byte[] k = key.getBytes();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Key bytes repeat: with a 3-byte key, data index 4 uses key index 1 (4 % 3). XOR with
            // the same key twice restores the input.
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
