/*
 * Turns an HTTP reply into a map of badges keyed by id and announces the outcome through
 * SendNotice.notifyBadgeListLoaded. onResult decodes the body as UTF-8 and passes the text to
 * parseBadgeList, which is public and takes any JSON string. Every failure path sends FAILED with
 * a null map; a successful parse that yields at least one badge caches the raw JSON for 86400
 * seconds.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.BadgeInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有徽章结果处理
 */
public class BadgeListHandler extends BaseResultHandler {

	@Override
	public void onResult(HttpResult result) {
		if (result != null && result.isOk() && result.data != null) {
			byte[] data = result.data;
			String jsonStr = null;
			try {
				jsonStr = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				SendNotice
						.notifyBadgeListLoaded(
								RoomDefine.RequestStatus.FAILED,
								(HashMap<String, BadgeInfo>) null);
				return;
			}

			parseBadgeList(jsonStr);
		} else {
			SendNotice
					.notifyBadgeListLoaded(RoomDefine.RequestStatus.FAILED,
							(HashMap<String, BadgeInfo>) null);
		}
	}

	/**
	 * 解析徽章列表，成功时写入缓存
	 * @return -1 失败, 0 无徽章, 1 有徽章
	 */
	public int parseBadgeList(String jsonStr) {
		HashMap<String, BadgeInfo> badgeMap = null;
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArr = jsonObj.optJSONArray("data");
			// A stat other than the string "200" fails before the data array is checked, even when
			// one is present.
			if (!"200".equals(jsonObj.optString("stat"))) {
				SendNotice.notifyBadgeListLoaded(RoomDefine.RequestStatus.FAILED,
						(HashMap<String, BadgeInfo>) null);
				return -1;
			}
			// A missing or empty data array counts as failure and returns -1, not 0.
			if (jsonArr != null && jsonArr.length() > 0) {
				badgeMap = new HashMap<String, BadgeInfo>();
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject tempJsonObj = jsonArr.optJSONObject(i);
					BadgeInfo badgeInfo = null;
					if (tempJsonObj != null) {
						badgeInfo = BadgeInfo.fromJson(tempJsonObj);
					}
					// Entries that are not objects or have no id are skipped; a repeated id keeps
					// the later entry.
					if (badgeInfo != null
							&& StringUtils.isNotEmpty(badgeInfo.getId())) {
						badgeMap.put(badgeInfo.getId(), badgeInfo);
					}
				}
			} else {
				SendNotice.notifyBadgeListLoaded(RoomDefine.RequestStatus.FAILED,
						(HashMap<String, BadgeInfo>) null);
				return -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SendNotice.notifyBadgeListLoaded(RoomDefine.RequestStatus.FAILED,
					(HashMap<String, BadgeInfo>) null);
			return -1;
		}
		// SUCCESS is sent even when every entry was skipped; the map is then empty, nothing is
		// cached and 0 is returned, e.g. three entries all lacking ids.
		SendNotice.notifyBadgeListLoaded(RoomDefine.RequestStatus.SUCCESS,
				badgeMap);
		// 缓存1天过期
		if (badgeMap.size() > 0) {
			CacheMgr.getInstance().cache("SHOW_CACHE", 86400, 1,
					"show_all_badge", jsonStr);
			return 1;
		}
		return 0;
	}
}
