/*
 * Reports the result of a blacklist operation through SendNotice.notifyFlagMessage, whose first
 * flag means success. handleResult turns away missing or failed results, decodes the body as UTF-8
 * and lets parseResponse map the JSON status to the two flags.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OpChatBlackListHandle extends BaseUserMgrHandle {
    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk()) {
            SendNotice.notifyFlagMessage(false, false, "获取失败");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SendNotice.notifyFlagMessage(false, false, null);
            e.printStackTrace();
            return;
        }
        parseResponse(str);
    }

    public void parseResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status", "");
            String statusdesc = json.optString("statusdesc", "");
            // Status "1" sends (true, true) and "16" sends (true, false), so both count as success
            // and differ only in the second flag. Any other status fails with statusdesc exactly
            // as received, not URL-decoded, or empty when it is absent.
            if ("1".equals(status)) {
                SendNotice.notifyFlagMessage(true, true, null);
            } else if ("16".equals(status)) {
                SendNotice.notifyFlagMessage(true, false, null);
            } else {
                SendNotice.notifyFlagMessage(false, false, statusdesc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendNotice.notifyFlagMessage(false, false, null);
        }
    }
}
