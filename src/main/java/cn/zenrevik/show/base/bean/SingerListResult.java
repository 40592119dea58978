/*
 * Parses a singer list response: parseBody reads the singerList array and builds each Singer with
 * parseSinger. Unlike the category parser, it takes the id from "rid" and stores "pic" as artPic.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播列表信息，网络请求返回的结果实体。
 */
public class SingerListResult extends NetRequestBaseResult {
	public List singers;

	protected Singer parseSinger(JSONObject json) {
		Singer singer = null;
		if (json != null) {
			singer = new Singer();
			singer.setName(StringUtils.decodeUrlTry(json.optString("name"), "UTF-8"));
			JSONObject cursong = json.optJSONObject("cursong");
			if (cursong != null) {
				singer.setCurSong(StringUtils.decodeUrlTry(cursong.optString("song"), "UTF-8"));
			}
			singer.setId(json.optLong("rid"));
			// bigPic is set to the same rid value, read as a string.
			singer.setBigPic(json.optString("rid"));
			singer.setLogo(StringUtils.decodeUrlTry(json.optString("logo"), "UTF-8"));
			// Stored as artPic, so getDisplayPic prefers it and rewrites its ".jpg" suffix.
			singer.setArtPic(StringUtils.decodeUrlTry(json.optString("pic")));
			
			singer.setOnlineCnt(json.optString("onlinecnt"));
			singer.setOwnerId(json.optString("ownerid"));
			singer.setFansCnt(json.optString("fanscnt"));

			// Overwrites any curSong taken from cursong above with the top-level songname value.
			singer.setCurSong(StringUtils.decodeUrlTry(json.optString("songname")));
		}
		return singer;
	}

	@Override
	protected void parseBody(Object response) {
		// A null response leaves singers null; a non-null one must be a JSONObject.
		if (response != null) {
			JSONObject json = (JSONObject) response;
			JSONArray singers = json.optJSONArray("singerList");
			if (singers != null) {
				int singerCount = singers.length();
				this.singers = new ArrayList(singerCount);
				for (int i = 0; i < singerCount; i++) {
					Singer singer = parseSinger(singers.optJSONObject(i));
					this.singers.add(singer);
				}
			}
		}
	}
}
