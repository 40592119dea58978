/*
 * Handles a user-info count reply: an OK result is decoded as UTF-8 and handed to parseResponse,
 * which builds a UserInfoCntInfo for stat "1" and reports it through
 * SendNotice.notifyUserInfoCount.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.UserInfoCntInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoCnttHandle extends BaseUserMgrHandle {
	@Override
	public void  handleResult(HttpResult responseResult) {
		String jxData = null;
		if(responseResult!=null&&responseResult.isOk()){
			try {
				jxData = new String(responseResult.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SendNotice.notifyUserInfoCount(false, null, null);
				e.printStackTrace();
				return;
			}
			parseResponse(jxData);
	    }else{	    	
	    	// Only a null or non-OK result gets the "获取失败" message; parse failures send a null
	    	// message.
	    	SendNotice.notifyUserInfoCount(false, null, "获取失败");
	    }
	}
	
	public void parseResponse(String jxData){
		try {
			JSONObject j = new JSONObject(jxData);
			String stat = j.optString("stat", "");
			if("1".equals(stat)){
				UserInfoCntInfo info = UserInfoCntInfo.fromJson(j);
				// When fromJson returns null, no notice is sent at all.
				if(info != null){
					SendNotice.notifyUserInfoCount(true, info, null);
				}
			}else {
				SendNotice.notifyUserInfoCount(false, null, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyUserInfoCount(false, null, null);
		}
	}
}
