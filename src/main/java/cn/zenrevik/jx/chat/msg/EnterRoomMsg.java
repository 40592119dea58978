/*
 * Parses a room-entry notice, used for plain, effect and VIP entries alike. It copies the entering
 * user's id, name and online status into the shared MessageBody fields and keeps rich level,
 * vehicle, guard and platform data in its own fields.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 进入房间的信息
 */
public class EnterRoomMsg extends MessageBody {
    public String enterUserId;
    public String enterNickname;
    public String enterOnlineStatus;
    public int richLevel;
    public String carId;
    public String roomId;
    public String guardId;
    public String identity;
    public String platType;
    public String carDir;
    public String carName;
    /**
     * UI state toggled by setSelected; it is never read from JSON.
     */
    private boolean selected;

    public EnterRoomMsg(JSONObject json) {
        // Any exception stops parsing at that point and is only printed, so fields after the
        // failing step stay null or 0 while the object is still built.
        try {
            enterUserId = json.optString("id");
            enterNickname = URLDecoder.decode(json.optString("nickname"));
            enterOnlineStatus = json.optString("onlinestatus");
            //同步到基类的用户字段
            userId = enterUserId;
            nickname = enterNickname;
            onlineStatus = enterOnlineStatus;
            String richStr = json.optString("richlvl");
            // optString gives "" for a missing key, which maps to level 0, and "12" gives 12; a
            // non-numeric value throws NumberFormatException into the catch, leaving the car, room
            // and later fields unset.
            if ("".equals(richStr)) {
                richLevel = 0;
            } else {
                richLevel = Integer.parseInt(richStr);
            }
            carId = json.optString("car");
            roomId = json.optString("rid");
            guardId = json.optString("guardid");
            identity = json.optString("identity");
            platType = json.optString("plattype");
            carName = json.optString("carname", "座驾");
            carDir = json.optString("cardir", "");

            JSONObject extJson = json.optJSONObject("ext");
            if (extJson != null) {
                ext = UserExtInfo.fromJson(extJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
