package cn.zenrevik.show.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.LoginInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills loginInfo from the reply and reports it with SendNotice.notifyLoginInfo, so loginInfo must
 * be set first. The channel field records the kind of failure: 0 for a missing, failed,
 * undecodable or non-JSON reply, 10 when the reply's enum is "10", and 1 for any other refusal. On
 * success the channel is left as it was.
 */
public class SignHandle extends BaseUserMgrHandle {
    LoginInfo loginInfo;

    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            loginInfo.setChannel(0);
            SendNotice.notifyLoginInfo(false, this.loginInfo, null);
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            loginInfo.setChannel(0);
            SendNotice.notifyLoginInfo(false, this.loginInfo, null);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(str);
        } catch (JSONException e2) {
            e2.printStackTrace();
            loginInfo.setChannel(0);
            SendNotice.notifyLoginInfo(false, this.loginInfo, null);
            return;
        }
        String result = json.optString("result", "");
        // Only result "succ" counts as success. msg is stored as the token in both branches, so on
        // failure the token holds the server's message, or an empty string when msg is absent.
        if (!TextUtils.isEmpty(result) && result.equals("succ")) {
            String msg = json.optString("msg", "");
            loginInfo.setToken(msg);
            SendNotice.notifyLoginInfo(true, this.loginInfo, null);
        } else {
            String msg = json.optString("msg", "");
            if (json.optString("enum", "").equals("10")) {
                loginInfo.setChannel(10);
            } else {
                loginInfo.setChannel(1);
            }
            loginInfo.setToken(msg);
            SendNotice.notifyLoginInfo(false, this.loginInfo, null);
        }
    }
}
