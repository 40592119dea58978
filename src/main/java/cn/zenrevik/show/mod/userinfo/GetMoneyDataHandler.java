/*
 * Parses a recharge-history reply into MoneyInfo rows and reports them with
 * SendNotice.notifyItems, passing totalPage as the third argument. For stat "1" the czje, cztd,
 * czxb, jysj and czzt strings of each data entry fill the MoneyInfo setters. An empty array
 * reports failure with the no-records text, and any other stat reports the URL-decoded statdesc.
 */
package cn.zenrevik.show.mod.userinfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.MoneyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyDataHandler extends BaseUserMgrHandle {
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
		
		List<MoneyInfo> list = new ArrayList<MoneyInfo>();		
		try {
			JSONObject j = new JSONObject(response);
			String stat = j.optString("stat", "");
			String statdesc = j.optString("statdesc", "");
			statdesc = URLDecoder.decode(statdesc);
			String totalPage = j.optString("totalPage", "");
			if("1".equals(stat)){
				JSONArray array = j.getJSONArray("data");
				if(array.length() > 0){
					for (int i = 0; i < array.length(); i++) {
						MoneyInfo info = new MoneyInfo();
						JSONObject obj = array.getJSONObject(i);
						
						// The mapping is czje to setUserId, cztd to setTicket, czxb to setCoin,
						// jysj (formatted) to setGift and czzt to setTotal; whatever reads
						// MoneyInfo relies on this pairing.
						String userId = obj.optString("czje", "");
						String tikect = obj.optString("cztd", "");
						tikect = URLDecoder.decode(tikect);//充值途径
						String coin = obj.optString("czxb", "");
						String gift = obj.optString("jysj", "");
						// A missing jysj becomes "", and Long.valueOf then throws
						// NumberFormatException, which escapes this method.
						gift = formatTime(gift);
						String total = obj.optString("czzt", "");
						total = URLDecoder.decode(total);//充值状态
						if(!TextUtils.isEmpty(userId)){
							info.setUserId(userId);
						}
						if(!TextUtils.isEmpty(tikect)){
							info.setTicket(tikect);
						}
						if(!TextUtils.isEmpty(gift)){
							info.setGift(gift);
						}
						if(!TextUtils.isEmpty(coin)){
							info.setCoin(coin);
						}
						if(!TextUtils.isEmpty(total)){
							info.setTotal(total);
						}
						list.add(info);
					}
					// Order is kept as received, unlike the consume and present handlers.
					// totalPage takes the slot that failures use for a message, and is "" when
					// absent.
					SendNotice.notifyItems(true, list, totalPage);
				}else {
					SendNotice.notifyItems(false, null, "暂无记录");
				}
				
			}else {
				SendNotice.notifyItems(false, null, statdesc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyItems(false, null, null);
		}

	}
	
	/**
	 * The same conversion of seconds times 1000 into "MM月dd日 HH:mm" text, in the default time
	 * zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatTime(String time){
		String formatTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		long timestamp = Long.valueOf(time);
		formatTime = sdf.format(new Date(timestamp*1000));
		return formatTime;
	}
}
