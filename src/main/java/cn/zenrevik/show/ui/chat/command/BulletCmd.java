/*
 * Holds one bullet message parsed from JSON: its URL-decoded word and a SimpleUserInfo built from
 * the first entry of the user array.
 */
package cn.zenrevik.show.ui.chat.command;

import cn.zenrevik.show.ui.chat.gift.SimpleUserInfo;

import java.net.URLDecoder;

import org.json.JSONObject;

public class BulletCmd {
    protected SimpleUserInfo user;
    private String word;

    public String getWord() {
        return this.word;
    }

    public boolean parseFrom(JSONObject msgObj) {
        try {
            this.word = URLDecoder.decode(msgObj.getString("word"), "utf-8");
            this.user = new SimpleUserInfo(msgObj.getJSONArray("user").getJSONObject(0));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public SimpleUserInfo getUser() {
        return this.user;
    }
}
