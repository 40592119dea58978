/*
 * Holds one list record from a server reply and fills it one key=value pair at a time.
 * parseKeyValue splits a pair and applyKeyValue stores it in the matching field. Each "info" value
 * is decoded by parseSong into a Music, using getParamValue to read its comma-separated
 * sub-fields. Fields keep their defaults until a matching key arrives.
 */
package cn.zenrevik.mod.list;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.LogMgr;

import java.util.ArrayList;
import java.util.List;

public class CloudListData {

	private static String TAG = "CloudListData";

	public String name = "";
	public long pid;
	public long tmpId;
	public int version;
	public String operation = "";
	public String opResult = "";
	public ListType listType = ListType.LIST_ERROR_TYPE;
	public List songs = new ArrayList();
	public String picUrl;
	public int isPublic = -1;
	public int state;
	
	private Music parseSong(String s) {
		Music music = new Music();
		try {
			// songrid is required: if the key is missing, Integer.valueOf(null) throws
			// NumberFormatException and the whole song becomes null.
			music.rid = Integer.valueOf(getParamValue("songrid", s));
			music.album = getParamValue("album", s);
			music.name = getParamValue("name", s);
			music.artist = getParamValue("artist", s);
			// CAUTION:number format exception
			String paystatus = getParamValue("pay", s);
			// A missing or non-numeric pay value falls back to 0 instead of dropping the song.
			try {
				music.payFlag = Integer.parseInt(paystatus);
			} catch (Exception e) {
				music.payFlag = 0;
			}
			String sduration = getParamValue("duration", s);
			// duration and mvflag are optional, and absent keys leave the Music defaults. A
			// present but non-numeric value still drops the song.
			if (!TextUtils.isEmpty(sduration)) {
				music.duration = Integer.valueOf(sduration);
			}
			String mvflag = getParamValue("mvflag", s);
			if (!TextUtils.isEmpty(mvflag)) {
				music.hasMv =Integer.valueOf(mvflag) > 0;
			}
			music.mvQuality = getParamValue("mvquality", s);
			// Only the exact text "1" sets freePay; an absent fpay gives false.
			music.freePay = "1".equals(getParamValue("fpay", s));
			return music;
		} catch (NumberFormatException e) {
			LogMgr.logException(TAG, e);
		} catch (IndexOutOfBoundsException exception) {
			LogMgr.logException(TAG, exception);
		}
		return null;
	}

	/**
	 * Takes the first occurrence of param as a key, at the start of str or after a comma, and skips one separator after it. The
	 * value runs to the next comma. In "songrid=12,name=A", "name" is found at 11, so the value
	 * starts at 16 and is "A".
	 */
	String getParamValue(String param, String str) {
		String value = null;
		int start = str.indexOf(param);
		// Skips matches inside longer keys, so in "artistname=B,name=A" the first "name" is passed
		// over.
		while (-1 != start && !isKeyAt(str, param, start)) {
			start = str.indexOf(param, start + 1);
		}
		if (-1 != start) {
			// The one character after the key is skipped unchecked, on the assumption that it is
			// the '='.
			start += param.length() + 1;
			int end = str.indexOf(',', start);
			if (-1 == end) {
				value = str.substring(start);
			} else {
				value = str.substring(start, end);
			}
		}
		return value;
	}

	/**
	 * True when param starts the string or follows a comma, and is not followed by a letter or
	 * digit, so "names" does not count as "name".
	 */
	private static boolean isKeyAt(String str, String param, int at) {
		int after = at + param.length();
		return (at == 0 || str.charAt(at - 1) == ',')
				&& (after >= str.length() || !Character.isLetterOrDigit(str.charAt(after)));
	}

	public boolean parseKeyValue(String kv) {
		boolean rslt = false;
		// Only the first '=' splits, so a value may itself contain '='. Input without any '='
		// returns false and applies nothing.
		int iequal = kv.indexOf('=', 0);
		if (-1 != iequal) {
			try {
				// True is returned even for keys that applyKeyValue doesn't recognise.
				rslt = true;
				String key = kv.substring(0, iequal);
				String value = kv.substring(iequal + 1);
				applyKeyValue(key, value);
			} catch (OutOfMemoryError e) {
				rslt = false;
			}
		}
		return rslt;
	}

	public void applyKeyValue(String key, String value) {
		if (key.equals("info")) {
			Music music = parseSong(value);
			// Songs that fail to parse, or that have rid 0 or below, are not added.
			if (music != null && music.rid > 0) {
				songs.add(music);
			}
		} else if (key.equals("name")) {
			this.name = value;
		} else if (key.equals("pic")) {
			this.picUrl = value;
		} else if (key.equals("pid")) {
			try {
				// A bad number leaves the previous value in place; only ispub resets on failure,
				// to -1.
				pid = Long.valueOf(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (key.equals("tmpid")) {
			try {
				// tmpid is parsed as an int, so a value beyond int range fails and leaves tmpId
				// unchanged.
				tmpId = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (key.equals("ver")) {
			try {
				version = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (key.equals("cliop")) {
			this.operation = value;
		} else if (key.equals("opret")) {
			this.opResult = value;
		} else if (key.equals("type")) {
			this.listType = CloudHelp.toListType(value);
		} else if (key.equals("songinfo")) {
			// songinfo 不做处理
		} else if (key.equals("ispub")) {
			try {
				isPublic = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				isPublic = -1;
				e.printStackTrace();
			}
		} else {
			LogMgr.e(TAG, "CloudListData: error key " + key);
		}
	}
}
