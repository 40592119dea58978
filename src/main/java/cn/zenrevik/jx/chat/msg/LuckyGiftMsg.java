/*
 * Parses a lucky-gift notice. The sender and receiver come from the first objects of "fuser" and
 * "tuser", and the prizes in the first "giftlist" entry become a list of bare GiftSendMsg objects.
 */
package cn.zenrevik.jx.chat.msg;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 幸运礼物
 */
public class LuckyGiftMsg extends MessageBody {
    public String fromUserId;
    public String fromNickname;
    public String fromOnlineStatus;
    public String toUserId;
    public String toNickname;
    public String toOnlineStatus;
    public String giftId;
    public String giftName;
    public ArrayList gifts;

    public LuckyGiftMsg(JSONObject json) {
        try {
            // Either user array may be absent, which leaves that side's fields null; nicknames are
            // URL-decoded, while ids and statuses are not.
            JSONArray fromUser = json.optJSONArray("fuser");
            if (fromUser != null) {
                fromUserId = fromUser.optJSONObject(0).optString("id");
                fromOnlineStatus = fromUser.optJSONObject(0).optString("onlinestatus");
                fromNickname = URLDecoder.decode(fromUser.optJSONObject(0).optString("nickname"));
            }
            JSONArray toUser = json.optJSONArray("tuser");
            if (toUser != null) {
                toUserId = toUser.optJSONObject(0).optString("id");
                toOnlineStatus = toUser.optJSONObject(0).optString("onlinestatus");
                toNickname = URLDecoder.decode(toUser.optJSONObject(0).optString("nickname"));
            }
            giftId = json.optString("gid");
            giftName = json.optString("giftname", "幸运灯");
            // Created before the gift lookup, so gifts is an empty list rather than null when
            // "giftlist" or its "gift" array is missing or empty.
            gifts = new ArrayList();
            JSONArray jsonArray = json.optJSONArray("giftlist");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only the first giftlist entry is read. For
                // {"giftlist":[{"gift":[{"gid":5,"cnt":3}]}]}, gifts holds one item with giftId 5,
                // count 3 and the default gift name; a missing gid or cnt gives 0.
                JSONArray giftArray = jsonArray.optJSONObject(0).optJSONArray("gift");
                if (giftArray != null) {
                    for (int i = 0; i < giftArray.length(); i++) {
                        GiftSendMsg giftSendMsg = new GiftSendMsg();
                        JSONObject giftItem = giftArray.optJSONObject(i);
                        giftSendMsg.giftId = giftItem.optInt("gid");
                        giftSendMsg.giftName = giftItem.optString("giftname", "礼物");
                        giftSendMsg.count = giftItem.optInt("cnt");
                        gifts.add(giftSendMsg);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
