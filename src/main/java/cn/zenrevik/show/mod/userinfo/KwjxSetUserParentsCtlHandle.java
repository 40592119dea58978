/*
 * Turns the server's reply into one coded notice through SendNotice.notifyCodeMessage, and every
 * notice carries resultCode. handleResult turns away a missing or failed HTTP result, decodes the
 * body as UTF-8 and passes the text to parseResponse, which reads the JSON status.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KwjxSetUserParentsCtlHandle extends BaseUserMgrHandle {
    /**
     * Sent back unchanged with each notice so the listener can match the notice to its request;
     * set it before handleResult runs.
     */
    int resultCode;

    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk()) {
            SendNotice.notifyCodeMessage(false, this.resultCode, "获取失败");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            SendNotice.notifyCodeMessage(false, this.resultCode, null);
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
            if ("1".equals(status)) {
                SendNotice.notifyCodeMessage(true, this.resultCode, "开启成功");
            } else if (StringUtils.isNotEmpty(statusdesc)) {
                SendNotice.notifyCodeMessage(false, this.resultCode, URLDecoder.decode(statusdesc));
            } else {
                SendNotice.notifyCodeMessage(false, this.resultCode, "开启失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendNotice.notifyCodeMessage(false, this.resultCode, "开启失败");
        }
    }
}
