/*
 * Parses a role-change notice for the user in the first element of "user": the id, decoded
 * nickname, new role and optional previous role, with the ext block as a fallback source for the
 * nickname.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角色
 */
public class RoleMsg extends MessageBody {
    public long roleUserId;
    public String roleNickname;
    public int role;
    /**
     * A value of -1 means the JSON had no "oldrole".
     */
    public int oldRole = -1;

    public RoleMsg(JSONObject json) {
        JSONObject userJson = null;
        try {
            JSONArray userArray = json.getJSONArray("user");
            userJson = userArray.getJSONObject(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These parses need "user" to be present with numeric "id" and "role" values.
        roleUserId = Long.parseLong(userJson.optString("id"));
        roleNickname = URLDecoder.decode(userJson.optString("nickname"));
        role = Integer.parseInt(userJson.optString("role"));
        if (userJson.has("oldrole")) {
            oldRole = Integer.parseInt(userJson.optString("oldrole"));
        }
        JSONObject extJson = json.optJSONObject("ext");
        if (extJson != null) {
            ext = UserExtInfo.fromJson(extJson);

            // When StringUtils.isNotEmpty rejects the decoded nickname, the second user's nickname
            // from ext replaces it.
            if (!StringUtils.isNotEmpty(roleNickname) && ext != null) {
                roleNickname = ext.getUser2Nickname();
            }
        }
    }
}
