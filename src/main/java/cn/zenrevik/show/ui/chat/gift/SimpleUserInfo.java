package cn.zenrevik.show.ui.chat.gift;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * The few user fields a gift or bullet message carries: sender and, for gifts, receiver.
 */
public class SimpleUserInfo {
    private String id;
    private String receiverId;
    private String nickname;
    private String receiverName;
    private String picUrl;
    private String chatId;
    private int onlineStatus;

    public SimpleUserInfo(String id, String receiverId, String nickname, String receiverName,
                          String picUrl, String chatId, int onlineStatus) {
        this.id = id;
        this.receiverId = receiverId;
        this.nickname = nickname;
        this.receiverName = receiverName;
        this.picUrl = picUrl;
        this.chatId = chatId;
        this.onlineStatus = onlineStatus;
    }

    /**
     * From a user object of a chat message ("id", URL-encoded "nickname" and "pic", "chatid",
     * "onlinestatus"); a malformed escape throws IllegalArgumentException.
     */
    public SimpleUserInfo(JSONObject json) {
        this(json.optString("id", ""), "", URLDecoder.decode(json.optString("nickname", "")), "",
                URLDecoder.decode(json.optString("pic", "")), json.optString("chatid", ""),
                json.optInt("onlinestatus", 1));
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /** Same sender to the same receiver. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SimpleUserInfo)) {
            return false;
        }
        SimpleUserInfo other = (SimpleUserInfo) obj;
        return equal(id, other.id) && equal(receiverId, other.receiverId);
    }

    @Override
    public int hashCode() {
        return (id == null ? 0 : id.hashCode()) * 31 + (receiverId == null ? 0 : receiverId.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
