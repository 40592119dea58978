/*
 * Decodes an HTTP response body as UTF-8 JSON and, when its "status" is 1, copies the fields under
 * "chatroom" into the current room's ChatInfo, then tells the chat manager to update. The copy
 * runs inside a Runner posted to MessageManager, so room state is changed on that message thread
 * rather than in this callback. A JSON error inside the runner stops the copy and skips the update
 * notice. Parse failures before posting are swallowed, so nothing is posted.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.ChatInfo;
import cn.zenrevik.show.base.bean.RoomInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSigResultHandler extends BaseResultHandler {
    @Override
    public void onResult(HttpResult result) {
        // Null results, failed requests and empty bodies return at once: no ChatInfo change and no
        // notice.
        if (result == null || !result.isOk() || result.data == null) return;
        try {
            String str = new String(result.data, "UTF-8");
            // Declared final so the posted runner can still read the parsed object after onResult
            // has returned.
            final JSONObject object = new JSONObject(str);
            // A missing or non-numeric "status" throws here and lands in the catch-all below. Any
            // status other than 1 is ignored.
            int st = object.getInt("status");
            if (st == 1) {
                MessageManager.getInstance().post(new Runner() {
                    @Override
                    public void call() {
                        /* chatinfo用于提供给socket用，让它去服务器那验证 */
                        RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
                        ChatInfo chatInfo = info.getChatInfo();
                        try {
                            // The JSON keys map onto ChatInfo setters exactly as written here.
                            // ChatUtil.sendLogin and sendJoinChannel read them back through the
                            // matching getters: getReceiverId for "tm", getContent for the login
                            // "sig", and getColor and getType for the join "id" and "sig".
                            JSONObject obj = object.getJSONObject("chatroom");
                            // Only "domain" uses optString, so a missing domain becomes an empty
                            // string. Every other key uses getString, and a missing key aborts the
                            // rest of the copy.
                            chatInfo.setSenderId(obj.optString("domain"));
                            chatInfo.setSenderName(obj.getString("ip"));
                            chatInfo.setSenderPic(obj.getString("port"));
                            chatInfo.setReceiverId(obj.getString("tm"));
                            JSONObject obj_channel = obj.getJSONObject("channel");
                            JSONObject obj_login = obj_channel.getJSONObject("login");
                            chatInfo.setRoomId(obj_login.getString("id"));
                            chatInfo.setContent(obj_login.getString("sig"));
                            // Encoded once here so sendLogin can put it straight into its
                            // query-string frame as the last field of "content=login:...".
                            String sigTime = URLEncoder.encode(obj_login.getString("chatname"));
                            chatInfo.setTime(sigTime);
                            JSONObject obj_ext = obj_channel.getJSONObject("join");
                            chatInfo.setColor(obj_ext.getString("id"));
                            chatInfo.setType(obj_ext.getString("sig"));
                            info.setChatInfo(chatInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Returning skips notifyChatMgrUpdate, so listeners are not told about
                            // a partly filled ChatInfo.
                            return;
                        }
                        SendNotice.notifyChatMgrUpdate();
                    }
                });
            }
        } catch (UnsupportedEncodingException e) {
            // Any other exception, such as a bad "status" or invalid JSON, is dropped without a
            // log.
            e.printStackTrace();
        } catch (Exception ex) {
        }
    }

}
