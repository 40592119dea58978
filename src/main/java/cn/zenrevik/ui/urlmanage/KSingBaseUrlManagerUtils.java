/*
 * Static helpers for building encrypted request parameters and URLs. A byte payload is
 * DES-encrypted through KuwoDES with its KSing secret key, then Base64-encoded, and either
 * returned alone or appended to a base URL. The class also computes an MD5 hex digest and strips
 * named query parameters from a URL with regexes. The protected static fields are shared with
 * subclasses.
 */
package cn.zenrevik.ui.urlmanage;

import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.util.crypt.KuwoDES;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * K歌相关url管理基础类
 */
public class KSingBaseUrlManagerUtils {
	
	/**
	 * DES加密的key
	 */
	protected static final String KEY = "<DES_KEY>";

	/**
	 * 设备类型
	 */
	protected static String deviceType;

	/**
	 * 未支持的设备类型编码
	 */
	protected static final String NOT_SUPPORT_MODEL = "%E3%80%80%E3%80%80";

	protected static String all;

	protected static String sCmnParams = null;
	
	/**
	 * md5的key
	 */
	protected static final String MD5_KEY = "<MD5_KEY>";
	
	
	/**
	 * 生成需要解析的参数
	 * 
	 * @param para 内部已处理key
	 */
	public static String createPara(byte[] para) {
		byte[] qcn = KuwoDES.encryptKSing(para, KuwoDES.KSING_SECRET_KEY);
		// Base64 turns the encrypted bytes into text, and passing qcn.length encodes the whole
		// cipher output.
		String qcnString = new String(Base64Coder.encode(qcn, qcn.length));
		return qcnString;
	}
	
	/**
	 * 生成需要解析的URL
	 * 
	 * @param para 内部已处理key
	 */
	public static String createUrl(String url, byte[] para) {
		new String(para);
		byte[] qcn = KuwoDES.encryptKSing(para, KuwoDES.KSING_SECRET_KEY);
		// The Base64 text is appended directly, with no separator or URL escaping, so url must
		// already end where the value begins.
		url += new String(Base64Coder.encode(qcn, qcn.length));
		return url;
	}

	/**
	 * 计算MD5摘要，返回小写十六进制字符串
	 */
	public static String encode(String str) {
		String strDes = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input can give different
			// digests on different devices.
			byte[] byteArray = md.digest(str.getBytes());

			StringBuilder md5StrBuff = new StringBuilder();

			for (int i = 0; i < byteArray.length; i++) {
				// toHexString drops leading zeros, so byte 0x0A gives "a" and is padded to "0a";
				// this keeps the result at 32 chars. If MD5 is unavailable, the method returns "".
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
					md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
				} else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
			strDes = md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return strDes;
	}
	
	/**
	 * 根据分割的参数名称，从链接中删除参数
	 * 
	 * @param url   连接
	 * @param names 多个参数名称，如删除sft=之类的可直接传sft
	 */
	public static String removeUrlParams(String url, String[] names) {
	    StringBuffer regexFormat = new StringBuffer();
	    regexFormat.append("(");
	    for (int i = 0; i < names.length; i++) {
	        regexFormat.append(names[i]).append("|");
	    }
	    // Drops the trailing "|", so names {"sft","pn"} give "(sft|pn)". Names are inserted raw,
	    // so any regex metacharacters in them act as regex. An empty array deletes the "("
	    // instead, which leaves an invalid pattern.
	    regexFormat.deleteCharAt(regexFormat.length() - 1);
	    regexFormat.append(")");

	    // The lookbehind keeps the preceding "?" or "&", and each match removes name=value plus
	    // one following "&". For example, "a?sft=1&x=2" becomes "a?x=2".
	    String regex = "(?<=[\\?&])" + regexFormat.toString() + "=[^&]*&?";
	    String result = url.replaceAll(regex, "");
	    // Trims a trailing "?" or run of "&" left behind when the removed parameter was last. For
	    // example, "a?x=2&sft=1" becomes "a?x=2&" and then "a?x=2".
	    return result.replaceAll("(\\?|&+)$", "");
	}
}
