/*
 * Holds profile details for the two users a chat message involves, read from the short keys of the
 * "u1" and "u2" objects in a message's ext block. fromJson builds it, and message classes may then
 * overwrite single fields through the setters. Both sides read a largely shared key set, but only
 * u1 has the display flag and display name, and the key "a" is stored as avatar for u1 and as area
 * for u2.
 */
package cn.zenrevik.jx.chat.entity;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 用户扩展包
 */
public class UserExtInfo {
    /**
     * First user's values, filled only when "u1" exists; otherwise they keep Java defaults, null
     * for strings and 0 for ints.
     */
    private String user1Nickname;
    private int user1Identity;
    private String user1Birthday;
    private String user1RoomId;
    private int user1Status;
    private String user1Role;
    private String user1Guard;
    private String user1Avatar;
    private String user1FansFlag;
    private String user1DisplayFlag;
    private String user1DisplayName;
    private String user1Portrait;
    private String user1Online;

    /**
     * Second user's values from "u2", under the same rule; only this side's nickname and room id
     * have getters.
     */
    private String user2Nickname;
    private int user2Identity;
    private String user2Birthday;
    private String user2RoomId;
    private int user2Status;
    private String user2Role;
    private String user2Guard;
    private String user2Area;
    private String user2FansFlag;
    private String user2Portrait;
    private String user2Online;

    /**
     * Returns null only for a null argument; an object without "u1" or "u2" still yields an
     * instance with that side empty. Each side that is present sets all of its fields, using "" or
     * 0 for missing keys.
     */
    public static UserExtInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        UserExtInfo extInfo = new UserExtInfo();
        JSONObject u1Json = jsonObject.optJSONObject("u1");
        if (u1Json != null) {
            // Nicknames arrive URL-encoded and are decoded with the single-argument
            // URLDecoder.decode, which uses the platform default charset; "a%20b" and "a+b" both
            // become "a b". A malformed escape such as "%zz" makes decode throw
            // IllegalArgumentException, which propagates out of fromJson.
            extInfo.setUser1Nickname(URLDecoder.decode(u1Json.optString("nn", "")));
            extInfo.setUser1Identity(u1Json.optInt("idt", 0));
            extInfo.setUser1Birthday(u1Json.optString("bd", ""));
            extInfo.setUser1RoomId(u1Json.optString("rid", ""));
            extInfo.setUser1Role(u1Json.optString("r", ""));
            extInfo.setUser1Guard(u1Json.optString("g", ""));
            extInfo.setUser1Avatar(u1Json.optString("a", ""));
            extInfo.setUser1FansFlag(u1Json.optString("ff", ""));
            extInfo.setUser1DisplayFlag(u1Json.optString("dff", ""));
            extInfo.setUser1DisplayName(u1Json.optString("dfn", ""));
            extInfo.setUser1Portrait(u1Json.optString("p", ""));
            // Status and identity are read as ints: a numeric string such as "3" is parsed to 3,
            // and a non-numeric value gives 0 instead of throwing.
            extInfo.setUser1Status(u1Json.optInt("st", 0));
            extInfo.setUser1Online(u1Json.optString("o", ""));
        }

        JSONObject u2Json = jsonObject.optJSONObject("u2");
        if (u2Json != null) {
            // Same decoding as the first user's nickname; all other strings on both sides are
            // stored as sent, without decoding.
            extInfo.setUser2Nickname(URLDecoder.decode(u2Json.optString("nn", "")));
            extInfo.setUser2Identity(u2Json.optInt("idt", 0));
            extInfo.setUser2Birthday(u2Json.optString("bd", ""));
            extInfo.setUser2RoomId(u2Json.optString("rid", ""));
            extInfo.setUser2Role(u2Json.optString("r", ""));
            extInfo.setUser2Guard(u2Json.optString("g", ""));
            extInfo.setUser2Area(u2Json.optString("a", ""));
            extInfo.setUser2FansFlag(u2Json.optString("ff", ""));
            extInfo.setUser2Portrait(u2Json.optString("p", ""));
            extInfo.setUser2Status(u2Json.optInt("st", 0));
            extInfo.setUser2Online(u2Json.optString("o", ""));
        }
        return extInfo;
    }

    public int getUser1Identity() {
        return user1Identity;
    }

    public void setUser1Identity(int user1Identity) {
        this.user1Identity = user1Identity;
    }

    public void setUser1Nickname(String user1Nickname) {
        this.user1Nickname = user1Nickname;
    }

    public String getUser1Birthday() {
        return user1Birthday;
    }

    public void setUser2Identity(int user2Identity) {
        this.user2Identity = user2Identity;
    }

    public void setUser1Birthday(String user1Birthday) {
        this.user1Birthday = user1Birthday;
    }

    public String getUser1RoomId() {
        return user1RoomId;
    }

    public void setUser1Status(int user1Status) {
        this.user1Status = user1Status;
    }

    public void setUser1RoomId(String user1RoomId) {
        this.user1RoomId = user1RoomId;
    }

    public String getUser2Nickname() {
        return user2Nickname;
    }

    public void setUser2Status(int user2Status) {
        this.user2Status = user2Status;
    }

    public void setUser2Nickname(String user2Nickname) {
        this.user2Nickname = user2Nickname;
    }

    public String getUser2RoomId() {
        return user2RoomId;
    }

    public void setUser2Birthday(String user2Birthday) {
        this.user2Birthday = user2Birthday;
    }

    public String getUser1Role() {
        return user1Role;
    }

    public void setUser2RoomId(String user2RoomId) {
        this.user2RoomId = user2RoomId;
    }

    public String getUser1Guard() {
        return user1Guard;
    }

    public void setUser1Role(String user1Role) {
        this.user1Role = user1Role;
    }

    public String getUser1Avatar() {
        return user1Avatar;
    }

    public void setUser1Guard(String user1Guard) {
        this.user1Guard = user1Guard;
    }

    public String getUser1FansFlag() {
        return user1FansFlag;
    }

    public void setUser1Avatar(String user1Avatar) {
        this.user1Avatar = user1Avatar;
    }

    public String getUser1DisplayFlag() {
        return user1DisplayFlag;
    }

    public void setUser1FansFlag(String user1FansFlag) {
        this.user1FansFlag = user1FansFlag;
    }

    public String getUser1DisplayName() {
        return user1DisplayName;
    }

    public void setUser1DisplayFlag(String user1DisplayFlag) {
        this.user1DisplayFlag = user1DisplayFlag;
    }

    public int getUser1Status() {
        return user1Status;
    }

    public void setUser1DisplayName(String user1DisplayName) {
        this.user1DisplayName = user1DisplayName;
    }

    public void setUser1Portrait(String user1Portrait) {
        this.user1Portrait = user1Portrait;
    }

    public void setUser1Online(String user1Online) {
        this.user1Online = user1Online;
    }

    public void setUser2Role(String user2Role) {
        this.user2Role = user2Role;
    }

    public void setUser2Guard(String user2Guard) {
        this.user2Guard = user2Guard;
    }

    public void setUser2Area(String user2Area) {
        this.user2Area = user2Area;
    }

    public void setUser2FansFlag(String user2FansFlag) {
        this.user2FansFlag = user2FansFlag;
    }

    public void setUser2Portrait(String user2Portrait) {
        this.user2Portrait = user2Portrait;
    }

    public void setUser2Online(String user2Online) {
        this.user2Online = user2Online;
    }
}
