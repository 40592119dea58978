/*
 * Mutable holder for a message's sender, receiver, text, time and type, all kept as strings; the
 * fields are package-private and are written only through setters.
 */
package cn.zenrevik.show.base.bean;

public class PressentInfo {
	String sender;
	String receiver;
	String message;
	String time;
	String type;

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

}
