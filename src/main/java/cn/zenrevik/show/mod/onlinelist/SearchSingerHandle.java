/*
 * Turns a search response into a single call to SendNotice.notifySearchSinger: every exit path
 * sends exactly one notification, with true only when the body decodes as UTF-8 JSON whose status
 * reads "200".
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.mod.room.SendNotice;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSingerHandle extends BaseHandle {

	public SearchSingerHandle() {
		super();
	}

	@Override
	public void handleResult(HttpResult httpResult) {

		if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
			SendNotice.notifySearchSinger(false, (String) null, null);
			return;
		}

		String result_str = "";
		try {
			result_str = new String(httpResult.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifySearchSinger(false, (String) null, null);
			return;
		}

		try {
			JSONObject json = new JSONObject(result_str);
			String tmpStatus = "";
			// optString coerces a numeric status to text, so both 200 and "200" in the JSON match.
			tmpStatus = json.optString("status", "");
			if (tmpStatus.equals("200")) {

				String ids = "";
				ids = json.optString("ids", "");

				int totalsize = json.optInt("totalSize", 0);
				// A missing or zero totalSize counts as a successful empty search, reported as
				// true with null ids rather than an empty string.
				if (totalsize == 0) {
					SendNotice.notifySearchSinger(true, (String) null, null);
				} else {
					SendNotice.notifySearchSinger(true, ids, null);
				}
			} else {
				SendNotice.notifySearchSinger(false, (String) null, null);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON lands here and is reported as a failure.
			SendNotice.notifySearchSinger(false, (String) null, null);
		}

	}

}
