/*
 * Parses a kick or mute notice into the acting and affected users' ids and names plus an action
 * type; the shared MessageBody fields stay unset.
 */
package cn.zenrevik.jx.chat.msg;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 踢人禁言信息
 */
public class KickMsg extends MessageBody {
    public long fromUserId;
    public String fromNickname;
    public long toUserId;
    public String toNickname;
    public int type;

    public KickMsg(JSONObject json) {
        // A missing "type" gives "" from optString, which parseInt rejects with
        // NumberFormatException.
        type = Integer.parseInt(json.optString("type"));

        JSONObject optJsonObject = null;
        try {
            JSONArray userArray = json.getJSONArray("fuser");
            optJsonObject = userArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject toJsonObject = null;
        try {
            JSONArray userArray = json.getJSONArray("tuser");
            toJsonObject = userArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both "fuser" and "tuser" must be arrays whose first element is an object with a numeric
        // "id". The JSONException above is only printed, so construction completes only when both
        // lookups succeeded.
        fromUserId = Long.parseLong(optJsonObject.optString("id"));
        fromNickname = URLDecoder.decode(optJsonObject.optString("name"));

        toUserId = Long.parseLong(toJsonObject.optString("id"));
        toNickname = URLDecoder.decode(toJsonObject.optString("name"));

    }
}
