/*
 * Parses a list response into Singer beans and reports it through
 * SendNotice.notifySearchSingerHottest; every path sends one notification, and failures pass a
 * null list.
 */
package cn.zenrevik.show.mod.onlinelist;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.mod.room.SendNotice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSingerHottestHandle extends BaseHandle {

	public SearchSingerHottestHandle() {
		super();
	}

	@Override
	public void handleResult(HttpResult httpResult) {
		if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
			SendNotice.notifySearchSingerHottest(false, null, null);
			return;
		}

		String result_str = "";
		try {
			result_str = new String(httpResult.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
			SendNotice.notifySearchSingerHottest(false, null, null);
			return;
		}

		try {
			JSONObject json = new JSONObject(result_str);
			String tmpStatus = "";
			tmpStatus = json.optString("status", "");
			if (tmpStatus.equals("200")) {
				JSONArray datajsonarr = json.optJSONArray("data");

				ArrayList<Singer> singers = null;
				// An absent or empty data array still reports success, but with a null list rather
				// than an empty one, so receivers must check for null.
				if (datajsonarr != null && datajsonarr.length() > 0) {
					singers = new ArrayList<Singer>();

					for (int i = 0; i < datajsonarr.length(); i++) {

						// getJSONObject throws JSONException for a non-object element, which drops
						// the whole list and reports failure through the catch below.
						JSONObject tmpjson = datajsonarr.getJSONObject(i);
						Singer singer = new Singer();
						singer.setId(tmpjson.optLong("rid"));
						// Names arrive URL-encoded: "a%20b" or "a+b" both become "a b". This
						// overload decodes with the platform default charset.
						singer.setName(URLDecoder.decode(tmpjson.optString(
								"name", "")));
						singer.setBigPic(tmpjson.optString("rid", ""));
						singer.setLogo(tmpjson.optString("pic", ""));
						singer.setOwnerId(tmpjson.optString("ownerid", ""));
						singer.setOnlineCnt(tmpjson.optString("onlinecnt", ""));
						// Every singer built here is given live status "2", whatever the response
						// says.
						singer.setLiveStatus("2");
						singer.setFansCnt(tmpjson.optString("fans", ""));
						singers.add(singer);
					}
				}
				SendNotice.notifySearchSingerHottest(true, singers, null);
			} else {
				SendNotice.notifySearchSingerHottest(false, null, null);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifySearchSingerHottest(false, null, null);
		}
	}
}
