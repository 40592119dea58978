package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Reports the outcome of a fly-screen send through SendNotice.notifyTitleUpdate, passing the
 * updated coin value on success. The body is decoded as UTF-8, logged under the "show" tag and
 * parsed as JSON.
 */
public class SendFlyScreenHandle extends BaseUserMgrHandle {
    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            SendNotice.notifyTitleUpdate(false, "", "弹幕发送失败，请重发！");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SendNotice.notifyTitleUpdate(false, "", "弹幕发送失败，请重发！");
            return;
        }
        LogMgr.log("show", str);
        try {
            JSONObject json = new JSONObject(str);
            // getString throws when status, user, coin, value or statusdesc is absent. The catch
            // below turns that, and any other exception, into the fixed failure text.
            String status = json.getString("status");
            if ("1".equals(status)) {
                String value = json.getJSONObject("user").getJSONObject("coin").getString("value");
                LogMgr.log("show", "value=" + value);
                SendNotice.notifyTitleUpdate(true, value, null);
                return;
            }
            // The one-argument decode uses the platform default charset.
            String statusdesc = URLDecoder.decode(json.getString("statusdesc"));
            SendNotice.notifyTitleUpdate(false, "", statusdesc != null ? statusdesc : "");
        } catch (Exception e) {
            e.printStackTrace();
            SendNotice.notifyTitleUpdate(false, "", "弹幕发送失败，请重发！");
        }
    }
}
