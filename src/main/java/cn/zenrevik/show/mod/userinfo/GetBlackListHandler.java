/*
 * Parses a user-list reply into one comma-separated string of user ids and reports it with
 * SendNotice.notifyTitleRefresh. Transport and encoding failures report through notifyItems
 * instead.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class GetBlackListHandler extends BaseUserMgrHandle {

	@Override
	public void handleResult(HttpResult result) {
		if(result == null || !result.isOk() || result.data == null) {					
			SendNotice.notifyItems(false, null, "暂无记录");
			return;
		}			
		
		String response;
		try {
			response = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyItems(false, null, null);
			return;
		}			
		
		try {
			JSONObject j = new JSONObject(response);
			if(j != null)
			{
				// A missing status defaults to 0 and is treated as failure.
				int status = j.optInt("status", 0);
				if(status == 1){
					JSONArray list = j.optJSONArray("userlist");
					StringBuilder builder = new StringBuilder();
					// A missing userlist simply skips the loop; an entry without id still adds a
					// comma, so ids 5, none, 7 give "5,,7" after trimming.
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject u = (JSONObject)list.getJSONObject(i);
						builder.append(u.optString("id", "") + ",");
					}
					// An empty builder means no entries and is reported as success with a null id
					// string.
					if(builder.length() > 0){
						// 去掉末尾的逗号
						String identity = builder.substring(0, builder.length() - 1);
						SendNotice.notifyTitleRefresh(true, identity, null);
					} else {
						SendNotice.notifyTitleRefresh(true, null, null);
					}
				}else {
					SendNotice.notifyTitleRefresh(false, null, null);
				}
			}	
		} catch (JSONException e) {		
			// Malformed JSON, or a list element that is not an object, reports failure.
			SendNotice.notifyTitleRefresh(false, null, null);
		}

	}

}
