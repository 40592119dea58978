/*
 * Holds a single system notice id string with a getter and a setter.
 */
package cn.zenrevik.show.base.bean;

public class GetSysNoticeInfo {
	
	String id;
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
}
