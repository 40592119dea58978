/*
 * Holds a guardian record of private string fields, of which only id and nickName have accessors;
 * toString prints all seven.
 */
package cn.zenrevik.show.base.bean;

/**
 * 守护者信息
 */
public class DefendInfo {
	private String id;      // 用户id
	private String nickName; //用户昵称
	private String roomId;   // 房间id
	private String picUrl;   // 图像地址
	private String guardId;  // 守护id
	private String starTime; // 守护开始时间
	private String endTime;  // 守护结束时间
	
	public String getId() {
		return id;
	}
	public String getNickName() {
		return nickName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	@Override
	public String toString() {
		// Plain concatenation, so any unset field appears as the text null, e.g. "id:5 name:null
		// rid:null ...".
		return "id:" + id + " name:" + nickName + " rid:" + roomId + " pic:" + picUrl + " gid:" + guardId + " star:" + starTime + " end:" + endTime;
	}
}
