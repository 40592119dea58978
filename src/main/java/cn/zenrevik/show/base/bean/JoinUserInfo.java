/*
 * Builds a joined-user entry from JSON, URL-decoding nickname and pic and turning the server's
 * type value into a joinType code.
 */
package cn.zenrevik.show.base.bean;

import java.net.URLDecoder;

import org.json.JSONObject;

public class JoinUserInfo {
	public String id;
	public String nickname;
	public String pic;
	public int joinType;

	static public JoinUserInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}

		JoinUserInfo info = new JoinUserInfo();
		info.id = json.optString("id", "");
		info.nickname = URLDecoder
				.decode(json.optString("nickname", ""));
		info.pic = URLDecoder.decode(json.optString("pic", ""));
		// 将服务端的类型值转换为加入类型
		int type = json.optInt("type");
		// Server types 1, 2, 3 and 4 map to 5, 8, 6 and 7, e.g. type 3 gives 6; a missing or other
		// type leaves joinType at 0.
		if (1 == type) {
			info.joinType = 5;
		} else if (2 == type) {
			info.joinType = 8;
		} else if (3 == type) {
			info.joinType = 6;
		} else if (4 == type) {
			info.joinType = 7;
		}
		return info;
	}

    static public interface DataManageTypeEnum
    {
    }

    static public interface JoinTypeEnum{
    }
}
