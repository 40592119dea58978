/*
 * Turns a user-entry JSON message into a car-entrance message for users who arrive online with a
 * car, through one lazily created instance.
 */
package cn.zenrevik.show.ui.room.control;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.mod.room.CarGiftData;

import org.json.JSONException;
import org.json.JSONObject;

public class CarShowControl {

	private static CarShowControl instance;

	private CarShowControl() {
	}

	public static CarShowControl getInstance() {
		if (instance == null) {
			instance = new CarShowControl();
		}
		return instance;
	}

	public JSONObject addCarInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			String onlineStatus = jsonObject.optString("onlinestatus");
			String carid = jsonObject.optString("car");
			// Returns null when the input is null, onlinestatus is "0", or car is empty or "0".
			if (!"0".equals(onlineStatus) && StringUtils.isNotEmpty(carid)
					&& !"0".equals(carid)) {
				try {
					// Works on a copy parsed from the text, so the caller's object is not changed.
					JSONObject jo = new JSONObject(jsonObject.toString());
					jo.put("cmd", "notifyentercar");
					GifInfo carInfo = ModMgr.getRoomMgr().getGiftInfo(Integer.valueOf(carid));
					if (carInfo!=null) {
						jo.put("carname", carInfo.getName());
					}
					// cardir is added only for a car gift known locally; otherwise a download
					// starts and the message is returned without it.
					if(CarGiftData.isCarGift(carid)){
						jo.put("cardir", CarGiftData.getGiftDirById(carid));
					}else{
						//没下载就下载
						CarGiftData.getInstance().downloadGift(carid,true);
						
					}
					return jo;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
