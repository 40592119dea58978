/*
 * Builds an ext JSON object of the form {"u1": {...}} from a user page, holding nickname, numeric
 * identity, wealth level, an action flag and online status.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ext消息内一些字段信息
 */
public class UserExtInfo {
    /**
     * Returns null when userInfo is null.
     */
    public static JSONObject buildUserExtJson(UserPageInfo userInfo, String action) {
        JSONObject json = null;
        if (userInfo == null) {
            return json;

        }
        JSONObject userJson = null;
        json = new JSONObject();
        userJson = new JSONObject();
        try {
            userJson.putOpt("nn", userInfo.getNickname()); // 昵称
            String identity = userInfo.getIdentity();
            // idt is written only when identity is numeric, and then as an int.
            if (StringUtils.isNumeric(identity))
                userJson.putOpt("idt", Integer.parseInt(identity)); // 身份
            userJson.putOpt("r", userInfo.getRichLvl()); // 财富等级

            // Action "11" becomes a="2" and "12" becomes a="1"; any other action leaves "a" out.
            if ("11".equals(action)) {
                userJson.putOpt("a", "2");
            } else if ("12".equals(action)) {
                userJson.putOpt("a", "1");
            }

            userJson.putOpt("o", userInfo.getOnlineStatus()); // 在线状态
            json.putOpt("u1", userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
