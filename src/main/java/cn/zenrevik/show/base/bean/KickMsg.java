/*
 * Builds a kick message from JSON. type is read as an integer, and the sender and target come from
 * the first element of the fuser and tuser arrays.
 */
package cn.zenrevik.show.base.bean;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被踢出直播间实体
 *
 */
public class KickMsg {
	public int type;//操作类型
	public long fromId;//发起用户ID
	public long targetId;//目标用户ID
	public String fromName;
	public String targetName;
	
	public static KickMsg fromJson(JSONObject json){
		KickMsg info = new KickMsg();
		// Integer.valueOf throws NumberFormatException when type is missing or not numeric,
		// because optString then yields text it cannot parse.
		info.type = Integer.valueOf(json.optString("type"));
		
		JSONObject fuserObj = null;
		try {
			 JSONArray fuserArr = json.getJSONArray("fuser");
			 fuserObj = fuserArr.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONObject tuserObj = null;
		try {
			 JSONArray tuserArr = json.getJSONArray("tuser");
			 tuserObj = tuserArr.getJSONObject(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Ids must be numeric strings for Long.valueOf; names are URL-decoded, so a plus sign
		// becomes a space.
		info.fromId = Long.valueOf(fuserObj.optString("id"));
		info.fromName = URLDecoder.decode(fuserObj.optString("name"));
		info.targetId = Long.valueOf(tuserObj.optString("id"));
		info.targetName = URLDecoder.decode(tuserObj.optString("name"));
		
		return info;
	}
}
