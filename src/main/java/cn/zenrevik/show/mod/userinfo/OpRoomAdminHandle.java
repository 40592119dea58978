/*
 * Reports whether a room admin change succeeded through SendNotice.notifyFlagUpdate. handleResult
 * first checks the HTTP result and decodes the body as UTF-8.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OpRoomAdminHandle extends BaseUserMgrHandle {
    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk()) {
            SendNotice.notifyFlagUpdate(false, false, "获取失败");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SendNotice.notifyFlagUpdate(false, false, null);
            e.printStackTrace();
            return;
        }
        parseResponse(str);
    }

    public void parseResponse(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String status = json.optString("status", "");
            // Only status "1" sends (true, true). Every other status, and a JSON parse error,
            // sends (false, false) with no message, so the server's statusdesc never reaches the
            // listener.
            if ("1".equals(status)) {
                SendNotice.notifyFlagUpdate(true, true, null);
            } else {
                SendNotice.notifyFlagUpdate(false, false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendNotice.notifyFlagUpdate(false, false, null);
        }
    }
}
