/*
 * Parses a text chat message from flat sender and target keys, then overwrites parts of the
 * optional ext profile with those flat values.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

import org.json.JSONObject;

/**
 * 文字聊天信息
 */
public class ChatMsg extends MessageBody {
    public String fromRoomId;
    public String toUserId;
    public String toNickname;
    public String toRoomId;
    public int toIdentity;
    public int fromIdentity;
    public String fromBadge;
    public String toBadge;
    public String content;

    public ChatMsg(JSONObject json) {
        // Ids and room ids default to "0" and names to "", and no value here is URL-decoded.
        userId = json.optString("fcid", "0");
        nickname = json.optString("fn", "");
        fromRoomId = json.optString("frid", "0");
        toUserId = json.optString("tcid", "0");
        toNickname = json.optString("tn", "");
        toRoomId = json.optString("trid", "0");
        content = json.optString("value", "");
        fromIdentity = json.optInt("fidentity", 0);
        toIdentity = json.optInt("tidentity", 0);
        fromBadge = json.optString("fuserbadge", "");
        toBadge = json.optString("tuserbadge", "");
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            ext = UserExtInfo.fromJson(extJson);
            // The ext nicknames become the raw fn and tn strings, its identities the flat identity
            // ints, and its birthday slots the two badge strings.
            if (ext != null) {
                ext.setUser1Nickname(nickname);
                ext.setUser2Nickname(toNickname);

                ext.setUser1Identity(fromIdentity);
                ext.setUser2Identity(toIdentity);

                ext.setUser1Birthday(fromBadge);
                ext.setUser2Birthday(toBadge);
            }
        }
    }
}
