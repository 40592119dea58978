/*
 * Collects the strings of a response's data array and reports them through
 * SendNotice.notifySearchSingerNickname, sending one notification on every path shown.
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.mod.room.SendNotice;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSingerNicknameHandle extends BaseHandle {

	public SearchSingerNicknameHandle() {
		super();
	}

	@Override
	public void handleResult(HttpResult httpResult) {
		if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
			SendNotice.notifySearchSingerNickname(false, (List<String>) null, null);
			return;
		}

		String result_str = "";
		try {
			result_str = new String(httpResult.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifySearchSingerNickname(false, (List<String>) null, null);
			return;
		}

		try {
			JSONObject json = new JSONObject(result_str);
			String tmpStatus = "";
			tmpStatus = json.optString("status", "");
			// Unlike the other search handlers, which expect "200", this response signals success
			// with status "1".
			if (tmpStatus.equals("1")) {

				JSONArray data = json.optJSONArray("data");
				List<String> names = new ArrayList<String>();

				for (int i = 0; i < data.length(); i++) {
					String tmpString = (String) data.get(i);
					names.add(tmpString);
				}
				// An empty array is reported as success with a null list, so null means "no
				// matches" as well as failure.
				if (names.size() == 0) {
					SendNotice.notifySearchSingerNickname(true, (List<String>) null, null);
				} else {
					SendNotice.notifySearchSingerNickname(true, names, null);
				}
			} else {
				SendNotice.notifySearchSingerNickname(false, (List<String>) null, null);
				return;
			}
		} catch (JSONException e) {
			// Malformed JSON reaches here and is reported as a failure.
			e.printStackTrace();
			SendNotice.notifySearchSingerNickname(false, (List<String>) null, null);
		}

	}

}
