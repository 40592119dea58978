/*
 * Parses month, day and distance from JSON; optInt turns a missing or non-numeric key into 0, and
 * a null object gives null.
 */
package cn.zenrevik.show.base.bean;

import org.json.JSONObject;

/**
 * 生日信息
 */
public class Birthday {
    public int month; // 月
    public int day;   // 日
    public int distance; // 距离生日
    
    static public Birthday fromJson(JSONObject json) {
        if (json == null) return null;
        Birthday birthday = new Birthday();
        birthday.month = json.optInt("month");
        birthday.day = json.optInt("day");
        birthday.distance = json.optInt("distance");
        return birthday;
    }
}
