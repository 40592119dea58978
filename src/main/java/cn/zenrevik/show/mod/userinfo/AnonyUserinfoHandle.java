/*
 * Handles the reply to an anonymous login. The body is decoded as UTF-8 JSON; on status 1 the
 * server time and the guest id and sid are copied into the caller's UserPageInfo and saved in
 * ConfMgr, then SendNotice.notifyUserPage reports success. A missing result, bad encoding,
 * unparsable JSON, another status or a missing "user" object all report false with the same
 * pageInfo.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonyUserinfoHandle extends BaseUserMgrHandle{

	/**
	 * Supplied by the caller and filled in place; the same object goes out with every notice,
	 * whether success or failure.
	 */
	UserPageInfo pageInfo = null;
	public AnonyUserinfoHandle(UserPageInfo pageInfo)
	{
		this.pageInfo = pageInfo;
	}
	
	@Override
	public void handleResult(HttpResult responseResult) {
		if(responseResult == null || !responseResult.isOk() || responseResult.data == null) {
			SendNotice.notifyUserPage(false, pageInfo);
			return;
		}
		
		String response = null;
		try {
			response = new String(responseResult.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyUserPage(false, pageInfo);
			return;
		}
		
		LogMgr.debug("show","anony login return="+response);
		JSONObject j = null;
		try {
			j = new JSONObject(response);
		} catch (JSONException e) {
			SendNotice.notifyUserPage(false, pageInfo);
			e.printStackTrace();
			return;
		}		
			
		try {
			if(1 == j.getInt("status")) {
				// Without a systm field the current time in whole seconds is used, e.g. 5000 ms
				// gives "5".
				pageInfo.setStatusExtra(j.optString("systm", String.valueOf(System.currentTimeMillis() / 1000)));
				// From here j is the nested user object; getJSONObject throws when it is absent,
				// which skips to the false notice at the end.
				j = j.getJSONObject("user");
				pageInfo.setIdFallback(j.optString("id", ""));
				pageInfo.setSidFallback(j.optString("sid", ""));
				
				//保存匿名用户的SID和UID
				ConfMgr.setStringValue("", "guest_sid", j.optString("sid", ""), false);
				ConfMgr.setStringValue("", "guest_uid", j.optString("id", ""), false);
				
				//记录匿名用户进入房间时间
				ConfMgr.setStringValue("", "guest_enterroom_time", String.valueOf(System.currentTimeMillis()/1000), false);
				
				SendNotice.notifyUserPage(true, pageInfo);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SendNotice.notifyUserPage(false, pageInfo);
	}

}
