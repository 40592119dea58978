/*
 * Parses a share notice: nickname and singer name are URL-decoded, content and uid are kept as
 * sent, and a missing share count reads as 0.
 */
package cn.zenrevik.jx.chat.msg;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 分享
 */
public class ShareMsg extends MessageBody {
    public String content;
    public int shareCount;
    public String singerName;

    public ShareMsg(JSONObject json) {
        nickname = URLDecoder.decode(json.optString("nickname"));
        shareCount = json.optInt("sharecnt");
        singerName = URLDecoder.decode(json.optString("singername"));
        content = json.optString("content");
        userId = json.optString("uid");
    }
}
