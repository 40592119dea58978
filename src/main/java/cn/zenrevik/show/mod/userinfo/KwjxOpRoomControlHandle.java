/*
 * Handles the reply to a room-control operation and reports through SendNotice.notifyFlagRefresh
 * with two flags and a message. Status "1" sets both flags; "2" and "25" set only the first and
 * carry a message to show; any other status, or bad JSON, clears both.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class KwjxOpRoomControlHandle extends BaseUserMgrHandle {

	@Override
	public void  handleResult(HttpResult responseResult) {
		String jxData = null;
		if(responseResult!=null&&responseResult.isOk()){
			try {
				jxData = new String(responseResult.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				SendNotice.notifyFlagRefresh(false, false, null);
				e.printStackTrace();
				return;
			}
			parseResponse(jxData);
	    }else{	    	
	    	SendNotice.notifyFlagRefresh(false, false, "获取失败");
	    }
	}
	
	public void parseResponse(String jxData){

		try {
			JSONObject j = new JSONObject(jxData);
			String status = j.optString("status", "");
			if("1".equals(status)){
				SendNotice.notifyFlagRefresh(true, true, null);
			} else if("2".equals(status)) {
				SendNotice.notifyFlagRefresh(true,false,"操作失败");
			} else if("25".equals(status)){
				// Status "25" carries a fixed message about the limit of three room controllers
				// and where to remove one.
				SendNotice.notifyFlagRefresh(true,false,"最多设置3名场控\n可在个人中心-房间管理中,解除当前场控后添加新场控");
			} else {
				SendNotice.notifyFlagRefresh(false, false, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyFlagRefresh(false, false, null);
		}
	}

}
