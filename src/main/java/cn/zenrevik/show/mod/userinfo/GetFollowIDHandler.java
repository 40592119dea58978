/*
 * Reads the comma-separated followed ids in jsdata and reports them through SendNotice.notifyMap
 * as a map from each id to itself, so callers can test membership by key.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowIDHandler extends BaseUserMgrHandle {

	@Override
	public void handleResult(HttpResult result) {
		if(result == null || !result.isOk() || result.data == null) {
			SendNotice.notifyMap(false, null, "暂无记录");
			return;
		}
		
		String response;
		try {
			response = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyMap(false, null, null);
			return;
		}
		
		try {
			JSONObject j = new JSONObject(response);
			String stat = j.optString("stat", "");
			String jsdata = j.optString("jsdata", "");
			if("1".equals(stat)){
				HashMap map = new HashMap<String, String>();
				// Duplicate ids collapse into one key, and split drops trailing empty pieces, so
				// "3,4," gives just the keys 3 and 4.
				String[] arrays = jsdata.split(",");
				for (int i = 0; i < arrays.length; i++) {
					map.put(arrays[i], arrays[i]);
				}
				SendNotice.notifyMap(true, map, null);
			}else {
				SendNotice.notifyMap(false, null, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyMap(false, null, null);
		}

	}

}
