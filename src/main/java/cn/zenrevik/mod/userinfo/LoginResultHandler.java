/*
 * Turns the login server's answer into the user's login state. handleResult checks the HTTP result
 * and parses the JSON; on "succ" with a positive uid and a non-empty sid it fills the request's
 * UserInfo (ids, nickname, login type, status, VIP lists) and passes it to the user module, and
 * every other path goes through onFailed. Both paths end in notifyObservers, which reports to
 * IUserInfoMgrObserver through the auto-login callback or the login callback, chosen by the
 * request type.
 */
package cn.zenrevik.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the login server's answer, a JSON object such as
 * {"result":"succ","uid":"1","sid":"...","nickname":"...","vipList":[...]} or
 * {"result":"fail","msg":"...","enum":"..."}. The type is the login type the request was made
 * with (UserInfo.LOGIN_*); auto logins report through OnAutoLogin, the others through OnLogin.
 */
public class LoginResultHandler extends ResultHandler {

	public LoginResultHandler(UserInfo userInfo, int type) {
		super(userInfo, type);
	}

	@Override
	public void handleResult(HttpResult result) {
		// An empty body counts as a network error, like no result: errType "-1", and for an auto
		// login the user becomes offline rather than logged out.
		if (result == null || !result.isOk() || TextUtils.isEmpty(result.dataToString())) {
			onFailed(true, "网络错误，请稍后再试", "-1");
			return;
		}
		JSONObject object;
		try {
			// Line breaks are removed before parsing; a body that still isn't a JSON object is
			// reported as a server error "99".
			object = new JSONObject(result.dataToString().replaceAll("\r\n", ""));
		} catch (Exception e) {
			LogMgr.e("LoginResultHandler", "login result not parsed: " + e);
			onFailed(false, "服务器错误", "99");
			return;
		}
		String msg = object.optString("msg");
		// Anything but exactly "succ", including a missing result, is a refusal; the server's msg
		// and enum go to the observers as they are, "" when missing.
		if (!"succ".equals(object.optString("result"))) {
			onFailed(false, msg, object.optString("enum"));
			return;
		}
		int uid = object.optInt("uid", 0);
		String sid = object.optString("sid");
		// A missing or non-numeric uid reads as 0 and fails here, as does an empty sid.
		if (uid <= 0 || TextUtils.isEmpty(sid)) {
			onFailed(false, "服务器错误", "99");
			return;
		}
		// The UserInfo given to the constructor is changed in place, so that same object is the
		// one handed to updateUserInfo.
		UserInfo info = userInfo;
		info.setUid(uid);
		info.setSessionId(sid);
		String nickName = object.optString("nickname");
		if (!TextUtils.isEmpty(nickName)) {
			info.setNickName(nickName);
		}
		// Other types, such as an auto login, leave the user's login type as it was.
		if (type == UserInfo.LOGIN_MOBILE) {
			info.setLoginType(UserInfo.TYPE_MOBILE);
		} else if (type == UserInfo.LOGIN_ACCOUNT) {
			info.setLoginType(UserInfo.TYPE_ACCOUNT);
		}
		info.setLoginStatus(UserInfo.STATUS_LOGIN);
		info.setNetState(UserInfo.NET_ONLINE);
		// A missing array gives an empty list, so a previously stored list is replaced by an empty
		// one.
		info.setVipUserList(parseVipList(object.optJSONArray("vipList")));
		info.setSvipUserList(parseVipList(object.optJSONArray("svipList")));
		info.setOtherUserList(parseVipList(object.optJSONArray("otherList")));
		ModMgr.getUserInfoMgr().updateUserInfo(info);
		notifyObservers(true, msg, "-1");
	}

	/**
	 * Entries that are not objects are skipped; a missing array gives an empty list.
	 */
	private static List parseVipList(JSONArray array) {
		List list = new ArrayList();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			VipUserInfo vip = new VipUserInfo();
			vip.type = item.optString("type");
			// A missing status reads as -1, apart from a real 0; the other number fields read as 0
			// when missing.
			vip.status = item.optInt("status", -1);
			vip.productType = item.optString("productType");
			vip.vipType = item.optInt("vipType");
			vip.expireDate = item.optLong("expireDate");
			vip.downCnt = item.optInt("downCnt");
			vip.downUpper = item.optInt("downUpper");
			list.add(vip);
		}
		return list;
	}

	/**
	 * An auto login that failed for want of network keeps the saved user, marked offline, so it
	 * is tried again when the network comes back; one the server refused ends logged out.
	 */
	private void onFailed(boolean networkError, String msg, String errType) {
		// Type 0 is handled like an auto login here and in notifyObservers.
		if (type == UserInfo.LOGIN_AUTO || type == 0) {
			UserInfo current = ModMgr.getUserInfoMgr().getUserInfo();
			// Only a user not already logged in is changed; a logged-in current user keeps its
			// status.
			if (current != null && current.getLoginStatus() != UserInfo.STATUS_LOGIN) {
				current.setLoginStatus(networkError ? UserInfo.STATUS_OFFLINE : UserInfo.STATUS_LOGOUT);
			}
		}
		notifyObservers(false, msg == null ? "" : msg, errType == null ? "" : errType);
	}

	private void notifyObservers(final boolean success, final String msg, final String errType) {
		final boolean auto = type == UserInfo.LOGIN_AUTO || type == 0;
		// The values are captured as finals for the Caller that MessageManager runs; ob is the
		// observer that MessageManager supplies to it.
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_USERINFO,
				new MessageManager.Caller() {
					@Override
					public void call() {
						if (auto) {
							((IUserInfoMgrObserver) ob).IUserInfoMgrObserver_OnAutoLogin(success, msg, errType);
						} else {
							((IUserInfoMgrObserver) ob).IUserInfoMgrObserver_OnLogin(success, msg, errType);
						}
					}
				});
	}
}
