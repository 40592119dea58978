/*
 * Turns the user-info HTTP response into a UserPageInfo and reports the outcome through
 * SendNotice.notifyUserPageMessage. The body is decoded as UTF-8 JSON. A SignInfo is built from
 * the "signin" object under "user", and the page info comes from "user" itself. Session id, login
 * type, sign info and server time are filled in inside a runner posted to MessageManager, and only
 * then is success sent. Each early exit sends a failure with null info instead.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.SignInfo;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoMusicHandle extends BaseUserMgrHandle {

	@Override
	public
	void handleResult(HttpResult httpResult) {
		if (httpResult != null && httpResult.isOk() && httpResult.data != null) {
			String result;
			try {
				// Decoding with a named charset throws a checked exception, so a decode failure is
				// reported as a plain failure.
				result = new String(httpResult.data, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				SendNotice.notifyUserPageMessage(false, null, null);
				return;
			}
			LogMgr.debug("show", "get myinfo return=" + result);

		    	JSONObject resObj = null;
		    	try {
		    		resObj = new JSONObject(result);
		    	} catch (JSONException e) {
		    		e.printStackTrace();
		    		SendNotice.notifyUserPageMessage(false, null, null);
				return;
		    	}
		    	
		    	JSONObject user = resObj.optJSONObject("user");
		 	// A reply with no "user" object but with a status description counts as a server-side
		 	// failure.
		 	String statusdesc = URLDecoder.decode( resObj.optString("statusdesc"));
		 	if( user == null && statusdesc != null )
		 	{
		 		SendNotice.notifyUserPageMessage(false, null, null);
		 		return;
		 	}
		 	
		 	JSONObject signin = null;
			if (user != null) {
				signin = user.optJSONObject("signin");
			}
		 	
			if (signin == null && statusdesc != null) {
				SendNotice.notifyUserPageMessage(false, null, null);
				return;
			}
			// Sign fields are copied from the curmap, lastmap and days keys as they stand.
			SignInfo signInfo = new SignInfo();
			signInfo.setSignDate(signin.optString("curmap"));
			signInfo.setSignTime(signin.optString("lastmap"));
			signInfo.setSignStatus(signin.optString("days"));
			
		 	final String systm = resObj.optString("systm");
			// If fromJson yields null, the failure carries a retry message for the user instead of
			// a null message.
			final UserPageInfo info = UserPageInfo.fromJson(user);
			if (info != null) {
				// The raw response text is kept as the source id.
				info.setSourceId(result);
				// A final copy lets the anonymous runner capture the sign info.
				final SignInfo signinInfo = signInfo;
				// The session and login data come from the user info manager inside the posted
				// runner, so all fields are set on the message thread before anyone is notified.
				MessageManager.getInstance().post(new Runner() {

					@Override
					public void call() {
						info.setSid(ModMgr.getUserInfoMgr().getUserInfo().getSessionId());
						// map the login type code of the current user to the account type
						String loginType = ModMgr.getUserInfoMgr().getUserInfo().getLoginType();
						// Codes "0" to "5" map to the named types and any other non-null code maps
						// to ANONY. A null code leaves the login type as fromJson set it.
						if (loginType != null) {
							if ("0".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.ACCOUNT);
							} else if ("1".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.THIRD_QQ);
							} else if ("2".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.THIRD_SINA);
							} else if ("3".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.THIRD_WX);
							} else if ("4".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.MOBILE);
							} else if ("5".equals(loginType)) {
								info.setLoginType(UserPageInfo.TYPE.CODE);
							} else {
								info.setLoginType(UserPageInfo.TYPE.ANONY);
							}
						}
						info.setStatusExtra(systm);
						info.setSignInfo(signinInfo);
						// The update time is stored in seconds, like systm.
						info.setUpdateTime(System.currentTimeMillis() / 1000);
						if (StringUtils.isNotEmpty(systm)) {
							// systm arrives in seconds and is scaled to milliseconds, for example
							// "12" becomes 12000.
							final long timeMillis = Long.valueOf(systm) * 1000;
							MessageManager.getInstance().postNow(
									new Runner() {

										@Override
										public void call() {
											ModMgr.getUserinfoXCMgr().syncServerTime(timeMillis); 
										}
									});
						}
						// Success is sent only after every field above has been set.
						SendNotice.notifyUserPageMessage(true, info, null);
					}
				});

			} else {
				SendNotice.notifyUserPageMessage(false, null,
						"获取信息失败，请稍后重试！");
			}
		} else {
			// Reached when the result is null, not OK, or has no body.
			SendNotice.notifyUserPageMessage(false, null, null);
		}
	}

}
