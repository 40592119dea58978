/*
 * Parses a song-request notice from the first element of "song": song id, singer, title, the
 * requesting fan, a status and a message. The fan's id, name and online status are copied into the
 * shared MessageBody fields.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点歌
 */
public class SelectSongMsg extends MessageBody {
    public String songId;
    public String singer;
    public String songName;
    public String fansId;
    public String fansName;
    public String status;
    public String fansOnlineStatus;
    public String message;

    public SelectSongMsg(JSONObject json) {
        JSONArray optJsonArray = json.optJSONArray("song");
        // When "song" is missing, empty or its first element is not an object, all song fields and
        // the shared user fields keep their defaults, but ext is still read.
        if (optJsonArray != null && optJsonArray.length() > 0) {
            JSONObject jsonObject = optJsonArray.optJSONObject(0);
            if (jsonObject != null) {
                songId = jsonObject.optString("id");
                singer = jsonObject.optString("singer", "");
                // Singer, title, fan id and fan name are URL-decoded, so "a%20b" becomes "a b";
                // the id, status and msg values are kept as sent.
                singer = URLDecoder.decode(singer);
                songName = jsonObject.optString("songname", "");
                songName = URLDecoder.decode(songName);
                fansId = jsonObject.optString("fansuid", "");
                fansId = URLDecoder.decode(fansId);
                fansName = jsonObject.optString("fansname", "");
                fansName = URLDecoder.decode(fansName);
                status = jsonObject.optString("status");
                fansOnlineStatus = jsonObject.optString("onlinestatus");
                message = jsonObject.optString("msg");

                userId = fansId;
                nickname = fansName;
                onlineStatus = fansOnlineStatus;
            }
        }
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            ext = UserExtInfo.fromJson(extJson);
        }
    }
}
