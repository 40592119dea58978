/*
 * Mutable holder for one chat message, with every field, time and color included, kept as a plain
 * string, so nothing is parsed or checked here. The setters and getters are not paired one to one.
 */
package cn.zenrevik.show.base.bean;

public class ChatInfo {
	/**
	 * roomId and senderId have setters but no getters, so only code in this package can read them
	 * back.
	 */
	String roomId;
	String senderId;
	String senderName;
	String senderPic;
	String receiverId;
	String content;
	String time;
	String color;
	String type;
	String extra;
	
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	public String getSenderPic() {
		return senderPic;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public String getReceiverId() {
		return receiverId;
	}
	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}
	public String getContent() {
		return content;
	}
	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}
	public String getTime() {
		return time;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getColor() {
		return color;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setType(String type) {
		this.type = type;
	}
}
