/*
 * Static string helpers that mostly answer null or bad input with a fixed value (false, an empty
 * string, a default or the input itself) instead of throwing. decodeUrl and encodeUrl are the
 * exceptions and can throw; the Try variants wrap them and fall back to the original string.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字判断、url编解码、文件名过滤、时间格式化。
 */
public final class StringUtils {

    public enum TimeFormat {
        /** 分:秒，例如 03:25 */
        Minute
    }

    /**
     * Used with matches(), so the whole string must be an optional minus sign followed by digits:
     * '-12' passes, while '1.5' and ' 12' fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+");
    // 中国大陆手机号：1开头的11位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 文件名中不允许出现的字符
    private static final String FILE_ILLEGAL_CHARS = "[\\\\/:*?\"<>|\\r\\n\\t]";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 数据为 null 或长度为0。
     */
    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * 整数（可带负号）返回true；null、空串和带小数点的串返回false。
     */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    public static boolean isMobile(String s) {
        // Requires exactly 11 digits with the second digit from 3 to 9, so spaces or a country
        // prefix make it fail.
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * 两者都为null也算相等。
     */
    public static boolean isEqualSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getNotNullString(String s) {
        return s == null ? "" : s;
    }

    public static int String2Int(String s, int def) {
        if (TextUtils.isEmpty(s)) {
            return def;
        }
        try {
            // Trimming lets ' 42 ' give 42. Letters, decimals and out-of-range values such as
            // 3000000000 throw and yield def.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 解码失败时抛出异常。
     */
    public static String decodeUrl(String s, String charset) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        // URLDecoder turns '+' into a space and also throws on a malformed escape such as '%G1'.
        return URLDecoder.decode(s, charset);
    }

    public static String encodeUrl(String s, String charset) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        return URLEncoder.encode(s, charset);
    }

    /**
     * 解码失败时返回原串。
     */
    public static String decodeUrlTry(String s, String charset) {
        try {
            return decodeUrl(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    public static String decodeUrlTry(String s) {
        return decodeUrlTry(s, "UTF-8");
    }

    public static String encodeUrlTry(String s, String charset) {
        try {
            return encodeUrl(s, charset);
        } catch (Exception e) {
            return s;
        }
    }

    public static String urlDecodeUtf8Safe(String s) {
        return decodeUrlTry(s, "UTF-8");
    }

    /**
     * 去掉文件名中的非法字符，null返回空串。
     */
    public static String filterForFile(String s) {
        if (s == null) {
            return "";
        }
        // Removes backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe,
        // CR, LF and tab, then trims: ' a/b ' becomes 'ab'.
        return s.replaceAll(FILE_ILLEGAL_CHARS, "").trim();
    }

    /**
     * 毫秒转成时间串，负数按0算。
     */
    public static String getTimeFormatString(long ms, TimeFormat format) {
        long seconds = Math.max(ms, 0) / 1000;
        // Minutes do not wrap into hours: 205000 ms gives 03:25, and 3600000 ms gives 60:00.
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
