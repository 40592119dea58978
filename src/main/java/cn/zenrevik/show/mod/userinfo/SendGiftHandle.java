package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Reports a gift send through SendNotice.notifyDetailedResult, always tagged "gift" with a count
 * of 0. Status "1" passes the remaining coin value from user.coin.value. Status "19" gets a fixed
 * no-permission text. Other statuses pass the URL-decoded statusdesc and also show it as a toast.
 */
public class SendGiftHandle extends BaseUserMgrHandle {
    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            SendNotice.notifyDetailedResult(false, "", 0, "送礼失败，请重试!", "gift");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SendNotice.notifyDetailedResult(false, "", 0, "送礼失败，请重试!", "gift");
            return;
        }
        LogMgr.log("show", str);
        // Any exception here, such as a missing status, user, coin or statusdesc key or a body
        // that is not JSON, ends in the fixed retry text instead of propagating.
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("status");
            if ("1".equals(status)) {
                String value = json.getJSONObject("user").getJSONObject("coin").getString("value");
                LogMgr.log("show", "value=" + value);
                SendNotice.notifyDetailedResult(true, value, 0, null, "gift");
            } else if (status.equals("19")) {
                SendNotice.notifyDetailedResult(false, "", 0, "对不起，您没有赠送该礼物的权限", "gift");
            } else {
                String statusdesc = URLDecoder.decode(json.getString("statusdesc"));
                if (statusdesc == null) {
                    statusdesc = "";
                }
                SendNotice.notifyDetailedResult(false, "", 0, statusdesc, "gift");
                ToastUtil.show(statusdesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SendNotice.notifyDetailedResult(false, "", 0, "送礼失败，请重试!", "gift");
        }
    }
}
