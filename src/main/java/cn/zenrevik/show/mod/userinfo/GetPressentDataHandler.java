/*
 * Parses a gift-record reply into PressentInfo rows and reports them with
 * SendNotice.notifyItemsRefresh. For stat "1" the fname, gname, cnt, gain and tm values of each
 * jsdata entry fill sender, message, type, receiver and formatted time. The list is then reversed
 * and sent. Otherwise the URL-decoded statdesc is sent as the failure message.
 */
package cn.zenrevik.show.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.PressentInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPressentDataHandler extends BaseUserMgrHandle {

	@Override
	public void handleResult(HttpResult result) {
		if(result == null || !result.isOk() || result.data == null) {
			SendNotice.notifyItemsRefresh(false, null, "暂无记录");
			return;
		}
		
		String response;
		try {
			response = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyItemsRefresh(false, null, null);
			return;
		}
		
		List<PressentInfo> list = new ArrayList<PressentInfo>();		
		try {
			JSONObject j = new JSONObject(response);
			String stat = j.optString("stat", "");
			String statdesc = j.optString("statdesc", "");
			statdesc = URLDecoder.decode(statdesc);
			if("1".equals(stat)){
				// A missing jsdata throws and turns a stat "1" reply into a failure with a null
				// message; an empty array still reports success with an empty list.
				JSONArray array = j.getJSONArray("jsdata");
				for (int i = 0; i < array.length(); i++) {
					PressentInfo info = new PressentInfo();
					JSONObject obj = array.getJSONObject(i);
					String sender = obj.optString("fname", "");
					String message = obj.optString("gname", "");
					String type = obj.optString("cnt", "");
					String receiver = obj.optString("gain", "");
					String time = obj.optString("tm", "");
					// tm is formatted before the empty check, so a missing tm throws
					// NumberFormatException out of this method instead of leaving the time unset.
					time = formatTime(time);
					if(!TextUtils.isEmpty(sender)){
						info.setSender(sender);
					}
					if(!TextUtils.isEmpty(message)){
						info.setMessage(message);
					}
					if(!TextUtils.isEmpty(type)){
						info.setType(type);
					}
					if(!TextUtils.isEmpty(receiver)){
						info.setReceiver(receiver);
					}
					if(!TextUtils.isEmpty(time)){
						info.setTime(time);
					}
					list.add(info);
				}
				// Reversed so the last entry in the reply comes first.
				Collections.reverse(list);
				SendNotice.notifyItemsRefresh(true, list, null);
			}else {
				SendNotice.notifyItemsRefresh(false, null, statdesc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyItemsRefresh(false, null, null);
		}

	}
	
	/**
	 * Multiplies the seconds value by 1000 for Date and formats it with the default locale and
	 * time zone.
	 */
	private static String formatTime(String time){
		String formatTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		long timestamp = Long.valueOf(time);
		formatTime = sdf.format(new Date(timestamp*1000));
		return formatTime;
	}

}
