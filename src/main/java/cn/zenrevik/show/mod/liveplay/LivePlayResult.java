/*
 * Parses the server reply to a room-entry request into a RoomInfo graph, and also offers a static
 * helper that turns a LiveInfo back into a play URL. parseBody dispatches on the inherited status
 * and on the "cmd" field. Status 1 with "enterroom" or "enterfamilyroom" fills roomInfo, hands it
 * to RoomData and posts the current Singer to the room manager, while status 29 only copies "type"
 * and "value". Both parsers also post the server time, in milliseconds, to the user-info manager.
 * A JSONException stops parsing midway and is only printed, so fields filled before it stay set.
 */
package cn.zenrevik.show.mod.liveplay;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.ChatInfo;
import cn.zenrevik.show.base.bean.LiveInfo;
import cn.zenrevik.show.base.bean.MobileLiveInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.mod.room.RoomData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayResult extends NetRequestBaseResult {

	/**
	 * Keeps "0" unless a status-29 reply arrives; if that reply lacks a "type" key it becomes an
	 * empty string.
	 */
	public String type = "0";
	/**
	 * Null until a status-29 reply arrives; then it holds the "value" key or an empty string.
	 */
	public String value;
	/**
	 * Joins the stream URL, a "?" and five query parameters in a fixed order, inserting the
	 * current user id as uid. For URL U, op "a", tm "5", user "7", id "9" and md5 "m" it returns
	 * "U?opstr=a&tm=5&uid=7&roomid=9&Md5=m". Values are appended without encoding, so they must
	 * already be URL-safe.
	 */
	public static String buildPlayUrl(LiveInfo liveInfo) {
		String userId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
		StringBuilder builder = new StringBuilder();
		StringBuilder parameterPart = new StringBuilder();

        builder.append(liveInfo.getUrl()).append("?");
        parameterPart.append("opstr=").append(liveInfo.getOperation());
        parameterPart.append("&tm=").append(liveInfo.getTime());
        parameterPart.append("&uid=").append(userId);
        parameterPart.append("&roomid=").append(liveInfo.getId());
        parameterPart.append("&Md5=").append(liveInfo.getMd5());

        builder.append(parameterPart);

        return builder.toString();
    }
	/**
	 * Stays null unless parseBody saw status 1 with a known cmd. After a mid-parse JSONException
	 * it can hold a partly filled object that never reached RoomData.
	 */
	public RoomInfo roomInfo;
	/**
	 * Handles a normal room. The "room", "live" and "chatroom" objects and the chat channel's
	 * "login" and "join" objects are required, because getJSONObject throws when they are absent,
	 * while "user", "myenterinfo" and "mobilelive" are optional.
	 */
	private void parseEnterRoom(JSONObject json) throws JSONException {
		roomInfo = new RoomInfo();
		roomInfo.setExtraJson(json);
		roomInfo.setLive(false);
		LiveInfo liveInfo = new LiveInfo();
		MobileLiveInfo mbobileLiveInfo = new MobileLiveInfo();
		ChatInfo chatInfo = new ChatInfo();
		JSONObject roomInf = json.getJSONObject("room");

		roomInfo.setSystemTime(systemTime);
		// server time is given in seconds
		MessageManager.getInstance().postNow(new Runner(){
			@Override
			public void call() {
				// The 1000L literal forces long arithmetic, so a large seconds value does not wrap
				// around as an int product would.
				ModMgr.getUserinfoXCMgr().setServerTime(systemTime * 1000L);
			}
		});
		roomInfo.setPic(getStringFromJson(json, "role"));
		roomInfo.setRoomId(getStringFromJson(roomInf,"id"));
		roomInfo.setCover(getStringFromJson(roomInf, "onlinecnt"));
		roomInfo.setRoomTitle(getStringFromJson(roomInf, "livestatus", ""));
		try {
			// If the charset is unsupported, the stack trace is printed and tag or name stays
			// unset; the remaining fields are still read.
			roomInfo.setTag(StringUtils.decodeUrl(roomInf.optString("priwelcome", ""), "utf-8"));
			roomInfo.setName(StringUtils.decodeUrl(roomInf.optString("name", ""), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		roomInfo.setNotice(getStringFromJson(roomInf, "logo", ""));
		roomInfo.setLevel(getIntFromJson(roomInf, "singerflag"));

		JSONObject liveJson = json.getJSONObject("live");

		// fall back to the owner id when the live block has no room id
		String roomId = getStringFromJson(liveJson, "roomid");
		if ( StringUtils.isNotEmpty(roomId)) {
			liveInfo.setId(roomId);
		} else {
			String ownerId = getStringFromJson(roomInf, "ownerid");
			liveInfo.setId(ownerId);
		}

		liveInfo.setMd5(getStringFromJson(liveJson, "md5"));
		liveInfo.setOperation(getStringFromJson(liveJson, "op"));
		liveInfo.setTime(getStringFromJson(liveJson, "tm"));
		liveInfo.setUrl(getStringFromJson(liveJson, "url"));
		liveInfo.setMethod(getStringFromJson(roomInf, "livemethod"));
		roomInfo.setLiveInfo(liveInfo);

		JSONObject chat = json.getJSONObject("chatroom");
		String chatId = getStringFromJson(json, "chatid");
		chatInfo.setExtra(chatId);
		chatInfo.setSenderId(chat.optString("domain"));
		chatInfo.setSenderName(getStringFromJson(chat, "ip"));
		chatInfo.setSenderPic(getStringFromJson(chat, "port"));
		chatInfo.setReceiverId(getStringFromJson(chat, "tm"));

		JSONObject channel = chat.getJSONObject("channel");
		JSONObject login = channel.getJSONObject("login");
		chatInfo.setRoomId(getStringFromJson(login, "id"));
		chatInfo.setContent(getStringFromJson(login, "sig"));
		// The chat name is URL-encoded with the platform default charset before it is stored.
		chatInfo.setTime(URLEncoder.encode(getStringFromJson(login, "chatname")));
		JSONObject join = channel.getJSONObject("join");
		chatInfo.setColor(getStringFromJson(join, "id"));
		chatInfo.setType(getStringFromJson(join, "sig"));
		roomInfo.setChatInfo(chatInfo);

		JSONObject user = json.optJSONObject("user");
		if (user!=null) {
			UserInfo userInfo = UserInfo.fromJson(user);
			if (userInfo != null) {
				JSONObject jobMyInfo = json.optJSONObject("myenterinfo");
				// "car" is read with getString, so a myenterinfo object without it throws and
				// aborts the whole parse before RoomData is updated.
				if(jobMyInfo != null) {
					userInfo.setConsumeLevel(jobMyInfo.optInt("remakingticket", 0));
					userInfo.setTime(jobMyInfo.optLong("remakingticketendtm", 0));
					userInfo.setCar(jobMyInfo.getString("car"));
				}
			}
			// Runs even when fromJson returns null, so the room can carry a null user.
			roomInfo.setUserInfo(userInfo);
		}

		JSONObject mobileLive = json.optJSONObject("mobilelive");
		if (mobileLive != null) {
			mbobileLiveInfo.setTitle(getStringFromJson(mobileLive,"wish"));
			mbobileLiveInfo.setCover(getStringFromJson(mobileLive, "screen"));
			mbobileLiveInfo.setCategory(getStringFromJson(mobileLive, "wide"));
			mbobileLiveInfo.setStreamUrl(getStringFromJson(mobileLive, "high"));
			roomInfo.setMobileLiveInfo(mbobileLiveInfo);
		}
		// RoomData is updated before the Singer is built, so a failure while decoding singer
		// fields does not undo it.
		RoomData.getInstance().setRoomInfo(roomInfo);
		roomInfo.setMuted(false);
		// The singer is built from the room block and posted to the room manager. An unsupported
		// charset skips the post entirely, while a non-numeric id only leaves the id unset.
		final Singer singer = new Singer();
		try {
			singer.setSmallPic(roomInfo.getTag());
			singer.setName(URLDecoder.decode(getStringFromJson(roomInf, "name"), "UTF-8"));
			try {
				String id = getStringFromJson(roomInf, "id");
				if(!TextUtils.isEmpty(id)) {
					singer.setId(Long.parseLong(id));
				}
			} catch (Exception e) {
			}
			singer.setLogo(URLDecoder.decode(getStringFromJson(roomInf, "logo"), "UTF-8"));
			singer.setArtPic(URLDecoder.decode(getStringFromJson(roomInf, "artpic"), "UTF-8"));
			singer.setLiveMethod(getStringFromJson(roomInf, "livemethod"));
			singer.setLiveStatus(getStringFromJson(roomInf, "livestatus"));
			singer.setOnlineCnt(getStringFromJson(roomInf, "onlinecnt"));
			singer.setOwnerId(getStringFromJson(roomInf,"ownerid"));
			singer.setBigPic(getStringFromJson(roomInf, "id"));
			singer.setVipFlag(getIntFromJson(user, "audioshow"));
			MessageManager.getInstance().post(new Runner(){
				@Override
				public void call() {
					ModMgr.getRoomMgr().setCurrentSinger(singer);
				}
			});
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Handles a family room. Unlike parseEnterRoom, it reads required strings with getString, so
	 * any missing key throws, and it takes the singer and stream from the first miclist entry
	 * instead of top-level "user" and "live" blocks.
	 */
	private void parseEnterFamilyRoom(JSONObject json)
			throws JSONException {
		roomInfo = new RoomInfo();
		roomInfo.setExtraJson(json);
		roomInfo.setLive(true);
		LiveInfo liveInfo = new LiveInfo();
		ChatInfo chatInfo = new ChatInfo();
		JSONObject roomInf = json.getJSONObject("room");

		roomInfo.setSystemTime(systemTime);
		// server time is given in seconds
		MessageManager.getInstance().postNow(new Runner(){
			@Override
			public void call() {
				ModMgr.getUserinfoXCMgr().setServerTime(systemTime * 1000L);
			}
		});
		roomInfo.setPic(json.getString("role"));
		roomInfo.setRoomId(roomInf.getString("id"));
        roomInfo.setCover(roomInf.getString("onlinecnt"));
		roomInfo.setRoomTitle(roomInf.optString("livestatus", ""));
        try {
			roomInfo.setTag(StringUtils.decodeUrl(roomInf.optString("priwelcome", ""), "utf-8"));
			roomInfo.setName(StringUtils.decodeUrl(roomInf.optString("name", ""), "utf-8"));
			roomInfo.setNotice(StringUtils.decodeUrl(roomInf.optString("logo", ""), "utf-8"));
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		JSONArray miclist = json.optJSONArray("miclist");
		JSONObject user = null;
		if(miclist!=null) {
			// the first person on the mic is the singer of the family room
			JSONObject micperson = miclist.optJSONObject(0);
			user = micperson != null ? micperson.optJSONObject("singer") : null;
			JSONObject live = micperson != null ? micperson.optJSONObject("live") : null;
			// Without a miclist no LiveInfo is attached; with a miclist but no "live" object, an
			// empty LiveInfo is attached.
			if(live != null) {
				String liveurl = live.getString("url");
				if(StringUtils.isNotEmpty(liveurl)) {
					// the live id is the last path segment of the stream url
					String[] splits = liveurl.split("/");
					liveInfo.setId(splits[splits.length-1]);
				}
				liveInfo.setMd5(live.getString("md5"));
				liveInfo.setOperation(live.getString("op"));
				liveInfo.setTime(live.getString("tm"));
				liveInfo.setUrl(liveurl);
				liveInfo.setMethod(roomInf.optString("livemethod"));
			}
			roomInfo.setLiveInfo(liveInfo);
		}

		
		JSONObject chat = json.getJSONObject("chatroom");
		String chatId = json.getString("chatid");
		chatInfo.setExtra(chatId);
		chatInfo.setSenderId(chat.optString("domain"));
		chatInfo.setSenderName(chat.getString("ip"));
		chatInfo.setSenderPic(chat.getString("port"));
		chatInfo.setReceiverId(chat.getString("tm"));

		JSONObject channel = chat.getJSONObject("channel");
		JSONObject login = channel.getJSONObject("login");
		chatInfo.setRoomId(login.getString("id"));
		chatInfo.setContent(login.getString("sig"));
		chatInfo.setTime(URLEncoder.encode(login.getString("chatname")));
		JSONObject join = channel.getJSONObject("join");
		chatInfo.setColor(join.getString("id"));
		chatInfo.setType(join.getString("sig"));
		roomInfo.setChatInfo(chatInfo);

		if(user!=null) {
			UserInfo userInfo = UserInfo.fromJson(user);
			roomInfo.setUserInfo(userInfo);
		}
		RoomData.getInstance().setRoomInfo(roomInfo);
		// Any exception while filling the singer, including a bad charset, is swallowed, and then
		// the singer is not posted.
		if(user!=null) {
			try {
				final Singer singer = new Singer();
				singer.setSmallPic(roomInfo.getTag());
				singer.setName(URLDecoder.decode(user.optString("nickname"), "UTF-8"));
				try {
					String id = user.optString("id");
					if(!TextUtils.isEmpty(id)) {
						singer.setId(Long.parseLong(id));
					}
				} catch (Exception e) {
				}
				singer.setLogo(URLDecoder.decode(roomInf.optString("logo"), "UTF-8"));
				singer.setArtPic(URLDecoder.decode(roomInf.optString("artpic"), "UTF-8"));
				singer.setLiveMethod(roomInf.optString("livemethod"));
				singer.setLiveStatus(roomInf.optString("livestatus"));
				singer.setOnlineCnt(roomInf.optString("onlinecnt"));
				singer.setOwnerId(roomInf.optString("ownerid"));
				singer.setBigPic(roomInf.optString("id"));
				MessageManager.getInstance().post(new Runner(){
					@Override
					public void call() {
						ModMgr.getRoomMgr().setCurrentSinger(singer);
					}
				});
			} catch (Exception e) {
		
			}
		}
	}

	/**
	 * Casts data to JSONObject. A status other than 1 or 29, or an unknown cmd, leaves roomInfo
	 * null and type at "0".
	 */
	@Override
	protected void parseBody(Object data) {
		JSONObject json = (JSONObject)data;
		try {
			if (status == 1) {
				String cmd = json.optString("cmd");
				if ("enterroom".equals(cmd)) {
					parseEnterRoom( json);
				}else if("enterfamilyroom".equals(cmd)){
					parseEnterFamilyRoom(json);
				}

			} else if (status == 29) {
				type = json.optString("type", "");
				value = json.optString("value", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
}
