/*
 * Describes one FM program and decides whether it is on air by comparing minutes of the day.
 * timeMillis is turned into a local hour and minute, and startTime and endTime are parsed from
 * "HH:MM" strings. The program is live when start <= now < end.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.bean.quku.BaseQukuItem;

import java.util.Calendar;

public class FMProgram extends BaseQukuItem {
	/**时间(millis 毫秒)*/
	private long timeMillis;
	
	/**标题*/
	private String name2;
	
	/**开始时间*/
	private String startTime;
	
	/**结束时间*/
	private String endTime;

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * A null, empty or "0" end time becomes 24:00, which is 1440 minutes, so the program runs to
	 * the end of the day.
	 */
	public int getEndMinutes() {
		if (TextUtils.isEmpty(endTime) || endTime.equals("")
				|| endTime.equals("0")) {
			return parseMinutes("24:00");
		}
		return parseMinutes(endTime);
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTimeMinutes() {
		return toMinutesOfDay(timeMillis);
	}

	/**
	 * 该节目是否正在直播中
	 */
	public boolean isOnAir() {
		// Example: start "10:25" is 625 and end "11:00" is 660; a timeMillis at 10:59 local time
		// gives 659, so the result is true, while 11:00 gives 660 and false.
		int end = getEndMinutes();
		int start = parseMinutes(startTime);
		int time = toMinutesOfDay(timeMillis);
		return time >= start && time < end;
	}

	/**
	 * 取得一天内的分钟数
	 * @param time 单位毫秒
	 * @return 单位分钟
	 */
	private int toMinutesOfDay(long time) {
		// Calendar.getInstance uses the device's default time zone, so the same millis can give
		// different minutes in different zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.HOUR_OF_DAY) * 60
				+ calendar.get(Calendar.MINUTE);
	}

	/**
	 * 将"10:25"这样的时间转为分钟数
	 * @param time "10:25"这样的时间 
	 */
	private int parseMinutes(String time) {
		// A null string, fewer than two parts or a non-numeric part leaves the result at 0, i.e.
		// midnight; extra parts are ignored, so "10:25:30" gives 625.
		int result = 0;
		try {
			String[] spl = time.split(":");
			if (spl != null && spl.length >= 2) {
				int hour = Integer.valueOf(spl[0]);
				int minuts = Integer.valueOf(spl[1]);
				result = hour * 60 + minuts;
			}
		} catch (Exception e) {
		}
		return result;
	}

}
