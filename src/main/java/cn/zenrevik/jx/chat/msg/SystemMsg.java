/*
 * Builds a chat system notice from one JSON packet. The constructor first fills the sender fields
 * from the top level, then chooses the display text by the "cmd" value. For the two ranking
 * notices, parseUserArray overwrites those sender fields with the first entry of the "user" array.
 */
package cn.zenrevik.jx.chat.msg;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMsg extends MessageBody {
	/** 房间id */
	public String roomId;
	/** 消息 */
	public String content;
	public String coin;
	
	public SystemMsg(JSONObject jsonObject){
		userId = jsonObject.optString("id", "");
		roomId = jsonObject.optString("rid", "");
		nickname = URLDecoder.decode(jsonObject.optString("nickname", ""));
		// Online status defaults to "1" when the key is absent, while the other fields default to
		// "".
		onlineStatus = jsonObject.optString("onlinestatus", "1");
		// optString returns "" for a missing key, so cmd is never null and an absent cmd falls
		// through to the final else branch.
		String cmd = jsonObject.optString("cmd");
		if (cmd.equals("notifyfanstop")) { // 进入贡献榜提示
			parseUserArray(jsonObject);
			content = "系统消息: 恭喜 | 进入本场贡献榜，所有用户行注目礼！";
		} else if (cmd.equals("notifyfansrankfall")) { // 掉出榜单提示
			parseUserArray(jsonObject);
			content = "系统消息: 亲爱的 | 匆匆忙忙消失在贡献榜，速来刷刷礼物，快来情浓守护！";
		} else if (cmd.equals("notifyguardian")) { // 守护
			// The guardian notice reads status from "online" instead, which gives "" when that key
			// is absent.
			onlineStatus = jsonObject.optString("online");
			content = "系统消息: 恭喜 | 开通了守护，拥有房间超值特权";
		} else if (cmd.equals("notifyrobredpackgamefeecoin")) { // 抢红包获得星币
			coin = jsonObject.optString("coin", "");
			content = "系统消息: 恭喜 | 抢到"+coin+"星币！";
		} else if (cmd.equals("notifymicconnect")) { // 连麦
			// Mic-connect notices carry the user id under "uid". Content is set only when type is
			// 1; otherwise content stays null.
			userId = jsonObject.optString("uid", "");
			int type = jsonObject.optInt("type");
			if(type ==1){
				content = "主播已接受 | 连麦";
			}
		} else {
			// Any other cmd shows the packet's own URL-decoded content text.
			content = URLDecoder.decode(jsonObject.optString("content", ""));
		}
	}
	
	/**
	 * Only the first array element is read. getJSONArray throws JSONException when "user" is
	 * missing or is not an array; the exception is printed and the values set by the constructor
	 * remain.
	 */
	public void parseUserArray(JSONObject jsonObject){
		try {
			JSONArray userArray = jsonObject.getJSONArray("user");
			if (userArray != null && userArray.length() > 0) {
				JSONObject object = userArray.getJSONObject(0);
				if (object != null) {
					userId = object.optString("id");
					roomId = object.optString("rid");
					nickname = URLDecoder.decode(object.optString("nickname"));
					onlineStatus = object.optString("onlinestatus");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
