/*
 * Write-only record of a user's balances kept as strings: coin, ticket, gift and total are stored
 * as given, with no parsing or summing.
 */
package cn.zenrevik.show.base.bean;

public class MoneyInfo {
	String userId;
	String coin;
	String ticket;
	String gift;
	String total;
	
	public void setTotal(String total) {
		this.total = total;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setCoin(String coin) {
		this.coin = coin;
	}
	
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	public void setGift(String gift) {
		this.gift = gift;
	}

}
