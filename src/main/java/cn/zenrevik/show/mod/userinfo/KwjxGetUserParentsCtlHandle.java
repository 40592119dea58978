/*
 * Handles the reply to an open or close toggle and reports through SendNotice.notifyTitleClear
 * with an isopen value and a message. The word in the message follows isopen: "0" gives 关闭, "1"
 * gives 开启, and anything else keeps 操作. For example, status "1" with isopen "1" reports isopen "1"
 * and 开启成功.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class KwjxGetUserParentsCtlHandle extends BaseUserMgrHandle {

	@Override
	public void  handleResult(HttpResult responseResult) {
		String jxData = null;
		if(responseResult!=null&&responseResult.isOk()){
			try {
				jxData = new String(responseResult.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SendNotice.notifyTitleClear(false, null, null);
				e.printStackTrace();
				return;
			}
			parseResponse(jxData);
	    }else{	    	
	    	SendNotice.notifyTitleClear(false, null, "获取失败");
	    }
	}
	
	public void parseResponse(String jxData){

		try {
			JSONObject j = new JSONObject(jxData);
			String status = j.optString("status", "");
			String statusdesc = j.optString("statusdesc", "");
			String isopen = j.optString("isopen", "");
			String text = "操作";
			if(StringUtils.isNotEmpty(isopen))
			{
				// With single digits, equalsIgnoreCase works as plain equality.
				if(StringUtils.equalsIgnoreCase("0", isopen))
				{
					text = "关闭";
				}else if(StringUtils.equalsIgnoreCase("1", isopen))
				{
					text = "开启";
				}
			}
			if("1".equals(status)){
				SendNotice.notifyTitleClear(true, isopen, text+"成功");
			} else if("20".equals(status)){
				// Status "20" counts as success but sends the fixed value "2" with a
				// password-not-set message, giving callers a third state beside "0" and "1".
				SendNotice.notifyTitleClear(true, "2", "未设置密码");
			}
			else{
				// For other statuses the server's URL-decoded statusdesc wins; without one, the
				// message is the chosen word followed by 失败.
				if(StringUtils.isNotEmpty(statusdesc))
				{
					SendNotice.notifyTitleClear(false, null,URLDecoder.decode(statusdesc));
				}else{
					SendNotice.notifyTitleClear(false, null, text+"失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyTitleClear(false, null, "操作失败");
		}
	}

}
