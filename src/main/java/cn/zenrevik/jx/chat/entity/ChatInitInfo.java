/*
 * Carries the values needed to log in and connect to the chat server: callers fill it through
 * setters and the connection step reads them back through getters. Two getters read fields under
 * other names, and level and mode can only be set together.
 */
package cn.zenrevik.jx.chat.entity;

import java.util.HashMap;
import java.util.List;

/**
 * 登录连接Chat服务器需要的数据
 */
public class ChatInitInfo {
    private String url;
    private String userName;//用户存在库里的用户名
    private String token;
    private int level;
    private int maxUsers;//最大在线人数
    private String roomId;
    private String pkSingerId;
    private int type;//用户类型
    private HashMap extras;
    private List members;
    /**
     * Stays 2 until setModeAndLevel replaces it together with level.
     */
    private int mode = 2;//模式,默认2

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Both values are written in one call, so changing the mode also means passing the level
     * again.
     */
    public void setModeAndLevel(int mode,int level) {
        this.level = level;
        this.mode = mode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    /** The opposing singer of a PK; the room info carries none, so it stays null. */
    public String getPkSingerId() {
        return pkSingerId;
    }

    /**
     * Reads roomId, so the singer id is whatever setRoomId stored.
     */
    public String getSingerId() {
        return roomId;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Reads userName, the value given to setUserName.
     */
    public String getUserId() {
        return userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public HashMap getExtras() {
        return extras;
    }

    public List getMembers() {
        return members;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxUsers() {
        return maxUsers;
    }
}
