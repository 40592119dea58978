/*
 * Turns the HTTP reply for the store gift list into GifInfo objects and reports them, tagged with
 * the caller's requestId, through SendNotice.notifyFansRankLoaded. Each failure case sends FAILED
 * with a null list, so a partly built list is never delivered: no result, a non-OK status, no
 * body, bad JSON or a non-numeric field.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.show.base.bean.GifInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreGiftListHandler extends BaseResultHandler {
	private int requestId;
	public StoreGiftListHandler(int requestId) {
		this.requestId = requestId;
	}
	
	@Override
	public void onResult(HttpResult result) {
		if (result == null || !result.isOk() || result.data == null) {
			SendNotice.notifyFansRankLoaded(RequestStatus.FAILED, null,requestId);
			return;
		}
		String rankData = null;
		try {
			rankData = new String(result.data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			SendNotice.notifyFansRankLoaded(RequestStatus.FAILED, null,requestId);
			return;
		}
		LogMgr.debug("show", "giststore return=" + rankData);
		ArrayList<GifInfo> fansInfos = new ArrayList<GifInfo>();
		try {
			JSONObject json = new JSONObject(rankData);
			JSONArray array = json.getJSONArray("giftlist");
			for (int i = 0; i < array.length(); i++) {
				GifInfo info = new GifInfo();
				JSONObject obj = array.getJSONObject(i);
				// Fields arrive as strings and go through parseInt, so a missing key yields "" and
				// the resulting NumberFormatException fails the whole list. gid supplies both the
				// id and the order, and cnt is stored as the sort value.
				info.setId(Integer.parseInt(obj.optString("gid", "")));
				info.setSort(Integer.parseInt(obj.optString("cnt", "")));
				info.setOrder(Integer.parseInt(obj.optString("gid", "")));
				// The type is derived from the order, which is the gid.
				info.setTypeId(GifInfo.typeOf(info.getOrder()));
				info.setVersion(Integer.parseInt(obj.optString("version", "")));
				// Each entry from this list is flagged premium.
				info.setPremium(true);
				fansInfos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SendNotice.notifyFansRankLoaded(RequestStatus.FAILED, null,requestId);
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			SendNotice.notifyFansRankLoaded(RequestStatus.FAILED, null,requestId);
			return;
		}
		SendNotice.notifyFansRankLoaded(RequestStatus.SUCCESS, fansInfos,requestId);
		
	}
}
