/*
 * Handles the room other-info HTTP reply: it decodes the body as UTF-8, parses it as JSON, and on
 * status 1 builds a RoomOtherInfo and reports SUCCESS with it. Every other outcome reports FAILED
 * with null. That covers a null or failed result, an encoding error, bad JSON, any other status
 * and a null parse.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.AudioShow;
import cn.zenrevik.show.base.bean.RoomOtherInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;
import cn.zenrevik.show.mod.room.RoomDefine.RequestStatus;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomOtherInfoHandler extends BaseResultHandler{

	@Override
	public void onResult(HttpResult result) {
		if (result != null && result.isOk() && result.data != null) {
			String msg = null;
			try {
				msg = new String(result.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				SendNotice.notifyRoomOtherInfo(RequestStatus.FAILED, (RoomOtherInfo) null);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(msg);
				int status = jsonObject.getInt("status");
				if (status == 1) {
					final RoomOtherInfo info = RoomOtherInfo.fromJson(jsonObject);
					// Replaces the audio live-play user list, using an empty list when none is
					// given, and then sends the audio-stopped notice.
					MessageManager.getInstance().post(new Runner() {
						@Override
						public void call() {
							if(info != null){
								AudioShow audioShow = info.getAudioShow();
								if(audioShow != null){
									LinkedList managerUsers = audioShow.getUserList();
									if(managerUsers == null){
										managerUsers = new LinkedList();
									}
									ModMgr.getAudioLivePlayMgr().joinUserList = managerUsers;
									cn.zenrevik.show.mod.liveplay.SendNotice.notifyAudioLiveStopped();
								}
							}							
						}
					});
					if(info != null){
						SendNotice.notifyRoomOtherInfo(RequestStatus.SUCCESS, info);
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				SendNotice.notifyRoomOtherInfo(RequestStatus.FAILED, (RoomOtherInfo) null);
				return;
			}
			// Reached when the status is not 1 or when parsing returned null.
			SendNotice.notifyRoomOtherInfo(RequestStatus.FAILED, (RoomOtherInfo) null);
		}else{
			SendNotice.notifyRoomOtherInfo(RequestStatus.FAILED, (RoomOtherInfo) null);
		}
		return;
	}

}
