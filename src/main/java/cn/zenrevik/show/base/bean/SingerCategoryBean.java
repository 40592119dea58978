/*
 * Turns one category's JSON into a bean with type id, name, singer count, a more flag and a list
 * of Singer objects. Text fields pass through decodeText, which URL-decodes as UTF-8. Each list
 * entry goes through parseSinger and is then tagged with the category's typeId.
 */
package cn.zenrevik.show.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 各分类直播间，主播列表JSON。
 */
public class SingerCategoryBean {
	public int typeId, singerCount;
	public String typeName;
	public boolean hasMore;
	/**
	 * Stays null when the JSON has no singerlist array.
	 */
	public List singers;

	/**
	 * Returns null for a null input.
	 */
	public static SingerCategoryBean fromJson(JSONObject json) {
		SingerCategoryBean bean = null;
		if (json != null) {
			bean = new SingerCategoryBean();

			bean.typeName = decodeText(json.optString("typename"));
			bean.typeId = json.optInt("typeid");
			bean.singerCount = json.optInt("singercnt");
			// Any nonzero "more" counts as true, e.g. 2 gives true, and a missing key gives false.
			bean.hasMore = (json.optInt("more") == 0) ? false : true;

			JSONArray singers = json.optJSONArray("singerlist");
			if (singers != null) {
				int singerCount = singers.length();
				bean.singers = new ArrayList(singerCount);
				for (int i = 0; i < singerCount; i++) {
					Singer singer = parseSinger(singers.optJSONObject(i));
					singer.categoryId = bean.typeId;
					bean.singers.add(singer);
				}
			}
		}
		return bean;
	}

	/**
	 * Yields null for null input and also when decoding throws, so callers get null instead of the
	 * raw text.
	 */
	public static String decodeText(String text) {
		String result = null;
		try {
			if (text != null) {
				result = StringUtils.decodeUrl(text, "UTF-8");
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	protected static Singer parseSinger(JSONObject json) {
		Singer singer = null;
		if (json != null) {
			singer = new Singer();
			singer.setName(decodeText(json.optString("name")));
			JSONObject cursong = json.optJSONObject("cursong");
			if (cursong != null) {
				singer.setCurSong(decodeText(cursong.optString("song")));
			}
			singer.setId(json.optLong("id"));
			singer.setLogo(decodeText(json.optString("logo")));
			singer.setArtPic(decodeText(json.optString("artpic")));
			singer.setPic(decodeText(json.optString("pic")));
			singer.setLiveMethod(json.optString("livemethod"));
			singer.setLiveStatus(json.optString("livestatus"));
			singer.setOnlineCnt(json.optString("onlinecnt"));
			singer.setOwnerId(json.optString("ownerid"));
			// The rmdrank value is read into this local and parsed below; an empty or non-numeric
			// value leaves rmdRank at 0.
			String onlinecnt = json.optString("rmdrank");
			singer.setAudioTopic(StringUtils.decodeUrlTry(json.optString("audiotopic"), "UTF-8"));
			singer.setAudioTag(StringUtils.decodeUrlTry(json.optString("audiotag")));
			singer.hourGiftRank = json.optInt("hourgiftrank");
			try {
				if (!TextUtils.isEmpty(onlinecnt)) {
					singer.setRmdRank(Integer.parseInt(onlinecnt));
				}
			} catch (Exception e) {
			}
			// The extflag and applabel numbers are stored as fanCount and songCount, each
			// defaulting to 0.
			singer.setFanCount(json.optInt("extflag"));
			singer.setSongCount(json.optInt("applabel", 0));
		}
		return singer;
	}

}
