/*
 * Serializable record of one day's sign-in, with date, time and status all stored as strings
 * through setters only.
 */
package cn.zenrevik.show.base.bean;

import java.io.Serializable;

/**
 * 当日签到情况
 */
public class SignInfo implements Serializable {
	private String signDate; // 日期
	private String signTime; // 时间
	private String signStatus; // 签到状态

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
}
