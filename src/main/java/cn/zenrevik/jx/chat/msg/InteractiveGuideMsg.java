/*
 * Parses an interaction-guide notice into its guide type, picture and nickname; the shared
 * MessageBody userId and nickname stay null.
 */
package cn.zenrevik.jx.chat.msg;

import org.json.JSONObject;

/**
 * 互动指引
 */
public class InteractiveGuideMsg extends MessageBody {
    public String guideNickname;
    public int guideType;
    public String picture;

    public InteractiveGuideMsg(JSONObject json) {
        guideType = json.optInt("guidetype", 0);
        picture = json.optString("pic", "");
        guideNickname = json.optString("nickname", "");
    }
}
