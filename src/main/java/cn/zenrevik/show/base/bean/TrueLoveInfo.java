/*
 * Carries a true-love status parsed from JSON. It keeps the raw object alongside the chat, stay,
 * first-send and total values, three timestamps and the flag. buildNotifyJson makes the outgoing
 * message, whose "istrueLove" key matches the one fromJson reads.
 */
package cn.zenrevik.show.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TrueLoveInfo {
    /**
     * The whole source object as passed to fromJson.
     */
    private JSONObject json;
    private int chatValue;
    private int stayValue;
    private int firstSendValue;
    private int totalValue;
    private long activeTime;
    private long sysTime;
    private long endTime;
    private boolean trueLove;

    /**
     * 构建真爱状态通知消息
     */
    public static JSONObject buildNotifyJson(boolean trueLove) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.putOpt("cmd", "notifytruelovemsg");
            json.putOpt("istrueLove", trueLove);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Returns null for a null input; missing keys become 0 or false through the opt defaults, and
     * the times are kept as raw numbers.
     */
    public static TrueLoveInfo fromJson(JSONObject json) {
        TrueLoveInfo info = null;
        if (json != null) {
            info = new TrueLoveInfo();
            info.setJson(json);
            info.setChatValue(json.optInt("chatvalue"));
            info.setStayValue(json.optInt("stayvalue"));
            info.setFirstSendValue(json.optInt("firstsendvalue"));
            info.setTotalValue(json.optInt("totalvalue"));
            info.setActiveTime(json.optLong("activetm"));
            info.setEndTime(json.optLong("endtm"));
            info.setSysTime(json.optLong("systm"));
            info.setTrueLove(json.optBoolean("istrueLove"));
        }
        return info;
    }

    public void setChatValue(int chatValue) {
        this.chatValue = chatValue;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setTrueLove(boolean trueLove) {
        this.trueLove = trueLove;
    }

    public void setStayValue(int stayValue) {
        this.stayValue = stayValue;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setFirstSendValue(int firstSendValue) {
        this.firstSendValue = firstSendValue;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }
}
