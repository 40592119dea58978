/*
 * Reads the reply to a group status request, stores the group details on the current room, and
 * reports through SendNotice.notifyZhenaiTuanLoaded with the notify flag given at construction.
 * Details are stored only when the reply has status "1" and a fansitem object. Request and
 * decoding failures report FAILED. A parsed reply reports SUCCESS, with a boolean telling whether
 * fansitem data was found.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.TrueLoveInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhenaituanStatusHandler extends BaseResultHandler {
	private boolean notify = false;

	public ZhenaituanStatusHandler(boolean notify) {
		this.notify = notify;
	}

	@Override
	public void onResult(HttpResult result) {
		if (result == null || !result.isOk() || result.data == null) {
			SendNotice.notifyZhenaiTuanLoaded(RequestStatus.FAILED, false, notify);
			return;
		}
		String statusJson = null;
		try {
			statusJson = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyZhenaiTuanLoaded(RequestStatus.FAILED, false, notify);
			return;
		}
		new ArrayList<>();
		try {
			JSONObject json = new JSONObject(statusJson);
			// A status other than "1", including a missing one, still counts as a successful
			// request, but with no group data.
			if (!"1".equals(json.optString("status", ""))) {
				SendNotice.notifyZhenaiTuanLoaded(RequestStatus.SUCCESS, false, notify);
			} else if (json.optJSONObject("fansitem") != null) {
				JSONObject obj = json.optJSONObject("fansitem");
				RoomInfo room = RoomData.getInstance().getRoomInfo();
				if (room != null) {
					// The top-level systm is copied into fansitem before parsing so that
					// TrueLoveInfo.fromJson sees it; when absent, it defaults to the current time
					// in seconds. With no current room nothing is stored, but true is still
					// reported.
					obj.putOpt("systm", json.optLong("systm", System.currentTimeMillis() / 1000));
					room.setTrueLoveInfo(TrueLoveInfo.fromJson(obj));
				}
				SendNotice.notifyZhenaiTuanLoaded(RequestStatus.SUCCESS, true, notify);
			} else {
				SendNotice.notifyZhenaiTuanLoaded(RequestStatus.SUCCESS, false, notify);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyZhenaiTuanLoaded(RequestStatus.FAILED, false, notify);
			return;
		}
	}
}
