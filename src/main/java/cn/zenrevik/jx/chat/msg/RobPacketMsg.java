/*
 * Parses a red-packet grab notice. The grabbing user's details come from the first object of
 * "user" and are copied into the shared MessageBody fields, while the packet id, coin amount and
 * greeting come from the top level.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包抢到
 */
public class RobPacketMsg extends MessageBody {
    public String packetId;
    public String coin;
    public String greetings;
    public String robUserId;
    public int identity;
    public String robNickname;
    public String robOnlineStatus;
    public String userBadge;
    public String roomId;
    public String chatId;

    public RobPacketMsg(JSONObject json) {
        // getJSONArray and getJSONObject throw when "user" is missing or is not an array of
        // objects; the catch only prints, so every field then keeps its default.
        try {
            JSONArray userArray = json.getJSONArray("user");
            JSONObject userJson = userArray.getJSONObject(0);
            if (userJson != null) {
                robUserId = userJson.optString("id", "");
                identity = userJson.optInt("identity", 0);
                roomId = userJson.optString("rid", "");
                chatId = userJson.optString("chatid", "");
                robNickname = URLDecoder.decode(userJson.optString("nickname"));
                robOnlineStatus = userJson.optString("onlinestatus", "");
                userBadge = userJson.optString("userbadge", "");

                userId = robUserId;
                nickname = robNickname;
                onlineStatus = robOnlineStatus;
            }

            packetId = json.optString("packetid", "");
            coin = json.optString("getcoin", "0");
            // The greeting is decoded as UTF-8, while the nickname above uses the platform default
            // charset; coin stays a string and is "0" when absent.
            greetings = URLDecoder.decode(json.optString("greetings"), "utf-8");
            JSONObject extJson = json.optJSONObject("ext");
            if (extJson != null) {
                ext = UserExtInfo.fromJson(extJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
