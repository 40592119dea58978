/*
 * Builds an audio show from a JSON object. allow, bg and topic are read with the defaults 0, 0 and
 * an empty string. Each object in the userlist array is turned into a JoinUserInfo by
 * JoinUserInfo.fromJson and collected in a LinkedList, and only topic and the user list can be
 * read back.
 */
package cn.zenrevik.show.base.bean;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioShow {
	
	private LinkedList userList;
	private String topic;
	private int bg;
	private int allow;
	
	public static AudioShow fromJson(JSONObject jsonObject) {
		if (jsonObject == null) return null;
		AudioShow audioShow = new AudioShow();
		audioShow.setAllow(jsonObject.optInt("allow", 0));
		audioShow.setBg(jsonObject.optInt("bg", 0));
		audioShow.setTopic(jsonObject.optString("topic", ""));
		JSONArray userlist = jsonObject.optJSONArray("userlist");
		// userList is assigned only inside this branch, so a missing or empty array leaves it null
		// rather than an empty list.
		if (null != userlist && userlist.length() > 0) {
			LinkedList list = new LinkedList();
			JoinUserInfo user = null;
			for (int index = 0; index < userlist.length(); index++) {
				// optJSONObject yields null for a non-object entry, JoinUserInfo.fromJson then
				// returns null, and the entry is skipped.
				user = JoinUserInfo.fromJson(userlist.optJSONObject(index));
				if (user != null) {
					// Overrides the joinType that JoinUserInfo.fromJson derived from the entry's
					// type, so every user in an audio show ends up with 5.
					user.joinType = 5;
					list.add(user);
				}
			}
			audioShow.setUserList(list);
		}
		return audioShow;
	}

	public String getTopic() {
		return topic;
	}

	public void setAllow(int allow) {
		this.allow = allow;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setUserList(LinkedList userList) {
		this.userList = userList;
	}

	public LinkedList getUserList() {
		return userList;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

}
