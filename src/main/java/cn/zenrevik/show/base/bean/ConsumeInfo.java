/*
 * Write-only record of a gift purchase: each setter stores its string as given, and count and
 * total are never converted to numbers or checked against each other.
 */
package cn.zenrevik.show.base.bean;

public class ConsumeInfo {
	
	String userId;
	String giftId;
	String giftName;
	String count;
	String total;
	
	public void setTotal(String total) {
		this.total = total;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
}
