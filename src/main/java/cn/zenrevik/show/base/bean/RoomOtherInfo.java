/*
 * Parses a room's extra settings from JSON: shell and coin counts, follower count, a URL-decoded
 * fans badge, an AudioShow section and the first entry of a gift list.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间配置信息
 *
 */
public class RoomOtherInfo {
	private int currentShell; // 银币数量
	private int currentCoin; // 当前虚拟币数量
	private int fans; // 关注人数
	private String fansBadge; // 粉丝徽章信息
	private AudioShow audioShow; // 语音直播间
	private JSONObject giftJson; // 礼物返回json数据

	/**
	 * Returns null only for a null input; otherwise absent numeric keys become 0 and absent
	 * sections leave their fields null.
	 */
	public static RoomOtherInfo fromJson(JSONObject json) {
		RoomOtherInfo other = null;
		if (json == null)
			return other;

		other = new RoomOtherInfo();
		try {
			other.setCurrentShell(json.optInt("currentshell", 0));
			other.setCurrentCoin(json.optInt("currentcoin", 0));
			other.setFans(json.optInt("fans", 0));
			String fansBadge = json.optString("fansbadge", "");
			// Decoding is skipped for an empty badge, so fansBadge stays null rather than becoming
			// an empty string.
			if (StringUtils.isNotEmpty(fansBadge))
				other.setFansBadge(URLDecoder.decode(fansBadge, "utf-8"));
			AudioShow audio = AudioShow.fromJson(json.optJSONObject("audioshow"));
			if (audio != null) {
				other.setAudioShow(audio);
			}
			JSONArray array = json.optJSONArray("mobiletoplinegiftlist");
			if (array != null) {
				// optJSONObject(0) gives null for an empty array or a non-object first entry, so
				// giftJson may still end up null.
				JSONObject giftJson = array.optJSONObject(0);
				other.setGiftJson(giftJson);
			}

		} catch (UnsupportedEncodingException e) {
			// If decoding fails, the object is still returned with the counts already set but no
			// badge, audio or gift data.
			e.printStackTrace();
		}

		return other;
	}

	public int getFans() {
		return fans;
	}

	public void setCurrentShell(int currentShell) {
		this.currentShell = currentShell;
	}

	public void setAudioShow(AudioShow audioShow) {
		this.audioShow = audioShow;
	}

	public void setFansBadge(String fansBadge) {
		this.fansBadge = fansBadge;
	}

	public void setGiftJson(JSONObject giftJson) {
		this.giftJson = giftJson;
	}

	public AudioShow getAudioShow() {
		return audioShow;
	}

	public void setCurrentCoin(int currentCoin) {
		this.currentCoin = currentCoin;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}
}
