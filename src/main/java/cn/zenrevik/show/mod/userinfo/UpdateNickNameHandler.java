package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the outcome of a nickname change through SendNotice.notifyTitleMessage. On status "1"
 * the second argument is nickName, which must be set before handleResult runs. For the listed
 * failure statuses it is the status code itself.
 */
public class UpdateNickNameHandler extends BaseUserMgrHandle {
    String nickName;

    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            SendNotice.notifyTitleMessage(false, (String) null, (String) null);
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SendNotice.notifyTitleMessage(false, (String) null, (String) null);
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            String status = json.optString("status", "");
            json.optString("statusdesc", "");
            // Statuses other than 1, 9, 26, 27 and 40 send no notice at all. Transport, decode and
            // parse failures, by contrast, each send (false, null, null).
            if ("1".equals(status)) {
                SendNotice.notifyTitleMessage(true, this.nickName, null);
            } else if ("9".equals(status)) {
                SendNotice.notifyTitleMessage(false, "9", null);
            } else if ("26".equals(status)) {
                SendNotice.notifyTitleMessage(false, "26", null);
            } else if ("27".equals(status)) {
                SendNotice.notifyTitleMessage(false, "27", null);
            } else if ("40".equals(status)) {
                SendNotice.notifyTitleMessage(false, "40", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendNotice.notifyTitleMessage(false, (String) null, (String) null);
        }
    }
}
