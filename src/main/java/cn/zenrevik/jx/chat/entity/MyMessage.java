/*
 * Wraps one raw chat JSON message. setJson stores it and classifies its "cmd" string into a
 * display Type, and getBody later turns the same JSON into the matching MessageBody subclass and
 * caches it. The two lookups are separate chains over the same command strings, so a new command
 * needs an entry in both. setJson must run before getBody, because getBody only reads the stored
 * json and cmd.
 */
package cn.zenrevik.jx.chat.entity;

import cn.zenrevik.jx.chat.msg.ChatMsg;
import cn.zenrevik.jx.chat.msg.EnterRoomMsg;
import cn.zenrevik.jx.chat.msg.GiftSendMsg;
import cn.zenrevik.jx.chat.msg.InteractiveGuideMsg;
import cn.zenrevik.jx.chat.msg.KickMsg;
import cn.zenrevik.jx.chat.msg.LuckyGiftMsg;
import cn.zenrevik.jx.chat.msg.MessageBody;
import cn.zenrevik.jx.chat.msg.RobPacketMsg;
import cn.zenrevik.jx.chat.msg.RoleMsg;
import cn.zenrevik.jx.chat.msg.SelectSongMsg;
import cn.zenrevik.jx.chat.msg.ShareMsg;
import cn.zenrevik.jx.chat.msg.SystemMsg;
import cn.zenrevik.jx.chat.msg.TrueLoveMsg;

import org.json.JSONObject;

/**
 * 抽象消息对象
 */
public class MyMessage {
    private String TAG;
    private JSONObject json;
    private String cmd;
    private Type type;
    private MessageBody body;

    /**
     * Display categories chosen in setJson from the command; COMMON also covers any command the
     * chain does not list.
     */
    public static enum Type {
        COMMON,//公屏消息
        SYSTEM,//系统公告
        ENTRY,//进场提示
        ENTRYVIP,//vip贵宾进场
        BUTTON,//猜你喜欢
        GUIDE,//互动指引
    }

    private void setType(Type type) {
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public void setTag(String tag) {
        TAG = tag;
    }

    /**
     * A null argument clears json but leaves cmd and type as they were. Otherwise cmd comes from
     * optString, which gives "" when the key is missing, and an empty or unlisted command falls to
     * COMMON; for example "notifyentercar" becomes ENTRY, "notifyentervip" ENTRYVIP and
     * "notifyluckygift" SYSTEM.
     */
    public void setJson(JSONObject json) {
        this.json = json;

        if (json != null) {
            cmd = json.optString("cmd");

            if ("channel".equals(cmd)) {
                setType(Type.COMMON);
            } else if ("notifygift".equals(cmd)) {//礼物
                setType(Type.COMMON);
            } else if ("notifyenter".equals(cmd)) {//进入房间
                setType(Type.COMMON);
            } else if ("notifyselectedsong".equals(cmd)) {//点歌
                setType(Type.COMMON);
            } else if ("notifyredpacketrob".equals(cmd)) {//抢红包
                setType(Type.COMMON);
            } else if ("notifyentercar".equals(cmd)) {//进场特效
                setType(Type.ENTRY);
            } else if ("notifyaffiche".equals(cmd)) {//广播
                setType(Type.SYSTEM);
            } else if ("notifyluckygift".equals(cmd)) {//幸运礼物
                setType(Type.SYSTEM);
            } else if ("notifyfanstop".equals(cmd) || "notifyfansrankfall".equals(cmd)) {//温馨提示
                setType(Type.SYSTEM);
            } else if ("notifyguardian".equals(cmd)) {//守护
                setType(Type.SYSTEM);
            } else if ("notifyrole".equals(cmd)) {//角色
                setType(Type.SYSTEM);
            } else if ("notifykick".equals(cmd)) {//赶踢
                setType(Type.SYSTEM);
            } else if ("notifyrobredpackgamefeecoin".equals(cmd)) {//奖励
                setType(Type.SYSTEM);
            } else if ("notifymicconnect".equals(cmd)) {//连麦
                setType(Type.SYSTEM);
            } else if ("notifyentervip".equals(cmd)) {//vip进场
                setType(Type.ENTRYVIP);
            } else if ("notifytruelovemsg".equals(cmd)) {//真爱消息
                setType(Type.BUTTON);
            } else if ("notifyappshare".equals(cmd)) {//分享消息
                setType(Type.COMMON);
            } else if ("notifyinteractiveguidemsg".equals(cmd)) {//互动指引
                setType(Type.GUIDE);
            } else {
                setType(Type.COMMON);
            }
        }
    }

    public String getTag() {
        return TAG;
    }

    public Type getType() {
        return type;
    }

    /**
     * Builds the body once and returns the cached object on later calls, even if setJson has since
     * stored other JSON. With no json stored it returns null, and a command with no branch below,
     * such as an empty one, also leaves body null, so callers must handle null even though setJson
     * typed that message COMMON.
     */
    public MessageBody getBody() {
        if (body != null) {
            return body;
        } else if (json == null) {
            return body;
        }
        if ("channel".equals(cmd)) {
            body = new ChatMsg(json);
        } else if ("notifygift".equals(cmd)) {
            body = new GiftSendMsg(json);
        } else if ("notifyenter".equals(cmd) || "notifyentercar".equals(cmd) || "notifyentervip".equals(cmd)) {
            body = new EnterRoomMsg(json);
        } else if ("notifyaffiche".equals(cmd)) {
            body = new SystemMsg(json);
        } else if ("notifyfanstop".equals(cmd) || "notifyfansrankfall".equals(cmd)) {
            body = new SystemMsg(json);
        } else if ("notifyguardian".equals(cmd)) {
            body = new SystemMsg(json);
        } else if ("notifyrobredpackgamefeecoin".equals(cmd)) {
            body = new SystemMsg(json);
        } else if ("notifymicconnect".equals(cmd)) {
            body = new SystemMsg(json);
        } else if ("notifyluckygift".equals(cmd)) {
            body = new LuckyGiftMsg(json);
        } else if ("notifyselectedsong".equals(cmd)) {
            body = new SelectSongMsg(json);
        } else if ("notifyrole".equals(cmd)) {
            body = new RoleMsg(json);
        } else if ("notifyredpacketrob".equals(cmd)) {
            body = new RobPacketMsg(json);
        } else if ("notifykick".equals(cmd)) {
            body = new KickMsg(json);
        } else if ("notifytruelovemsg".equals(cmd)) {
            body = new TrueLoveMsg(json);
        } else if ("notifyappshare".equals(cmd)) {
            body = new ShareMsg(json);
        } else if ("notifyinteractiveguidemsg".equals(cmd)) {
            body = new InteractiveGuideMsg(json);
        }
        return body;
    }
}
