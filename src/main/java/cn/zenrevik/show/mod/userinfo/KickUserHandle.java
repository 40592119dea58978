/*
 * Handles the reply to a user action and reports through SendNotice.notifyFlagCodeMessage with the
 * caller's type. Status "1" and "19" both set both flags, and only "19" also passes the status
 * string as the message.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class KickUserHandle extends BaseUserMgrHandle {

	/**
	 * Set by the caller before the reply arrives; every notice from this handler echoes it
	 * unchanged.
	 */
	public int type;

	@Override
	public void  handleResult(HttpResult responseResult) {
		String jxData = null;
		if(responseResult!=null&&responseResult.isOk()){
			try {
				jxData = new String(responseResult.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SendNotice.notifyFlagCodeMessage(false, false, type, null);
				e.printStackTrace();
				return;
			}
			parseResponse(jxData);
	    }else{	    	
	    	SendNotice.notifyFlagCodeMessage(false, false, type, "获取失败");
	    }
	}
	
	public void parseResponse(String jxData){
		try {
			JSONObject j = new JSONObject(jxData);
			String status = j.optString("status", "");
			if("1".equals(status)){
				SendNotice.notifyFlagCodeMessage(true, true, type, null);
			}else  if("19".equals(status)) {
				SendNotice.notifyFlagCodeMessage(true, true, type,status);
			} else {
				// Any other status, including a missing one, clears both flags with no message.
				SendNotice.notifyFlagCodeMessage(false, false, type, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyFlagCodeMessage(false, false, type, null);
		}
	}

}
