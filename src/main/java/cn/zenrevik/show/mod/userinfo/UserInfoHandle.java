package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a UserPageInfo from the reply's user object and reports it with
 * SendNotice.notifyUserPageFailure, which also carries success. A missing, failed, undecodable or
 * non-JSON reply sends a fixed failure text with no UserPageInfo.
 */
public class UserInfoHandle extends BaseUserMgrHandle {
    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            SendNotice.notifyUserPageFailure(false, (UserPageInfo) null, "资源异常，请稍后重试！");
            return;
        }
        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            SendNotice.notifyUserPageFailure(false, (UserPageInfo) null, "资源异常，请稍后重试！");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(str);
        } catch (JSONException e2) {
            e2.printStackTrace();
            SendNotice.notifyUserPageFailure(false, (UserPageInfo) null, "资源异常，请稍后重试！");
            return;
        }
        // optString gives an empty string when statusdesc is absent, and decode keeps it non-null.
        // So a missing user object always leads to the failure branch: {"status":"0"} reports
        // failure with an empty message. A present user object is parsed by UserPageInfo.fromJson
        // whatever the status.
        JSONObject userJson = json.optJSONObject("user");
        String desc = URLDecoder.decode(json.optString("statusdesc"));
        if (userJson == null && desc != null) {
            SendNotice.notifyUserPageFailure(false, (UserPageInfo) null, desc);
        } else {
            SendNotice.notifyUserPageFailure(true, UserPageInfo.fromJson(userJson), null);
        }
    }
}
