/*
 * Turns a gift-consumption reply into ConsumeInfo rows and reports them with
 * SendNotice.notifyItemsUpdate. For stat "1" each jsdata entry supplies the receiver's nickname,
 * gift name, count, total coin cost and formatted time. The list is reversed before sending. Any
 * other stat reports the URL-decoded statdesc as the failure message.
 */
package cn.zenrevik.show.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.ConsumeInfo;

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

public class GetConsumeDataHandler extends BaseUserMgrHandle {
	@Override
	public void handleResult(HttpResult result) {
		if(result == null || !result.isOk() || result.data == null) {
			SendNotice.notifyItemsUpdate(false, null, "暂无记录");
			return;
		}
		
		String response;
		try {
			response = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyItemsUpdate(false, null, null);
			return;
		}
		
		List<ConsumeInfo> list = new ArrayList<ConsumeInfo>();	
		try {
			JSONObject j = new JSONObject(response);
			String stat = j.optString("stat", "");
			String statdesc = j.optString("statdesc", "");
			// statdesc is decoded before the stat check so it is ready to serve as the failure
			// message.
			statdesc = URLDecoder.decode(statdesc);
			if("1".equals(stat)){
				JSONArray array = j.getJSONArray("jsdata");
				for (int i = 0; i < array.length(); i++) {
					ConsumeInfo info = new ConsumeInfo();
					JSONObject obj = array.getJSONObject(i);
					// tuser and gift are both required; if either is missing, JSONException drops
					// the whole list and failure is reported.
					JSONObject user = obj.getJSONObject("tuser");
					JSONObject gift = obj.getJSONObject("gift");
					String userId = user.optString("nickName", "");//值取用户昵称
					String name = gift.optString("name", "");
					String total = obj.optString("cnt", "");
					String giftId = gift.optString("coin", "");
					String count = obj.optString("time", "");
					// An empty or non-numeric time makes Long.valueOf throw NumberFormatException,
					// which propagates out of handleResult rather than reaching the JSONException
					// handler.
					count = formatTime(count);
					if(!TextUtils.isEmpty(userId)){
						info.setUserId(userId);
					}
					if(!TextUtils.isEmpty(name)){
						info.setGiftName(name);
					}
					if(!TextUtils.isEmpty(total)){
						info.setTotal(total);
					}
					if(!TextUtils.isEmpty(giftId))
					{
						//单价乘以数量
						giftId=Integer.toString(Integer.parseInt(giftId)*Integer.parseInt(total));
						info.setGiftId(giftId);
					}
					if(!TextUtils.isEmpty(count)){
						info.setCount(count);
					}
					list.add(info);
				}
				
				// Reversed so the last entry in the reply is listed first.
				Collections.reverse(list);
				SendNotice.notifyItemsUpdate(true, list, null);
			}else {
				SendNotice.notifyItemsUpdate(false, null, statdesc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyItemsUpdate(false, null, null);
		}

	}
	/**
	 * Converts a timestamp in seconds into "MM月dd日 HH:mm" text in the default time zone;
	 * multiplying by 1000 gives the milliseconds Date expects.
	 */
	private static String formatTime(String time){
		String formatTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		long timestamp = Long.valueOf(time);
		formatTime = sdf.format(new Date(timestamp*1000));
		return formatTime;
		
	}
}
