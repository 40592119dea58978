/*
 * Parses a gift-sent notice into sender, receiver, gift id, name, count and coin fields.
 * LuckyGiftMsg also builds bare instances through the no-arg constructor and fills in only the
 * gift id, name and count.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 礼物信息
 */
public class GiftSendMsg extends MessageBody {
    public long toUserId;
    public String toNickname;
    public String toOnlineStatus;
    public int giftId;
    public String giftName;
    public int count;
    public int pkStatus;
    public int coin;
    public int fromIdentity;

    public GiftSendMsg(JSONObject json) {
        json.optString("gid", "");
        fromIdentity = json.optInt("fidentity", 0);
        coin = json.optInt("coin", 0);
        userId = json.optString("fid", "");
        // Only this decode names UTF-8 and catches the checked exception; if it fails, nickname
        // stays null.
        try {
            nickname = URLDecoder.decode(json.optString("fn", ""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        onlineStatus = json.optString("fonlinestatus", "1");
        // Number parsing here has no catch, so a non-numeric tid, gid or cnt throws
        // NumberFormatException out of the constructor; missing keys fall back to 0, 999999 and 1.
        toUserId = Long.parseLong(json.optString("tid", "0"));
        toNickname = URLDecoder.decode(json.optString("tn", ""));
        toOnlineStatus = json.optString("tonlinestatus", "1");
        giftId = Integer.parseInt(json.optString("gid", "999999"));
        count = Integer.parseInt(json.optString("cnt", "1"));
        giftName = json.optString("giftname", "礼物");
        pkStatus = json.optInt("pkstatus", 0);
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            ext = UserExtInfo.fromJson(extJson);
        }
    }

    public GiftSendMsg() {
    }
}
