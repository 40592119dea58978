/*
 * Holds the one current UserInfo and drives login, logout and re-login against the music service.
 * The public entry points check the held login status. The private login(UserInfo, int) then
 * builds a query string for the chosen login kind and runs a UserThread on the NET pool, which
 * hands the answer to a LoginResultHandler. Logout first clears local state and notifies
 * observers, then sends the exit request. Three observers attached in registerObservers react to
 * login and logout results, network changes and page-info refreshes. The uid and sid saved in
 * ConfMgr by updateUserInfo are read back by init and onNetworkConnected to log the user in again.
 */
package cn.zenrevik.mod.userinfo;

import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.crypt.Base64Coder;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlManagerUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.mod.vipnew.ConsumptionQueryUtil;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.MusicChargeType;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.bean.UserPageInfo.TYPE;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.ui.urlmanage.KSingUrlManagerUtils;

import java.net.URLEncoder;
import java.util.List;

public class UserInfoMgrImpl implements IUserInfoMgr {
	
	/**
	 * Passed to each UserThread, which makes its own HttpSession when given null. A non-null one
	 * is cancelled and cleared before a new login request.
	 */
	private HttpSession loginSession;
	/**
	 * Cancelled and cleared at the start of startLogout when still held.
	 */
	private HttpSession logoutSession;
	private int loginType = 0;
	/**
	 * Cached page data for the current user. showObserver replaces it after a successful refresh,
	 * and it is cleared on logout.
	 */
	private UserPageInfo userPageInfo = null;
	
	/**
	 * Receives every OBSERVER_USERINFO login result, including the failures this class posts
	 * itself ("-1", "-2", "-3"). Only a success refreshes VIP state and may open the bind-account
	 * dialog.
	 */
	private UserInfoMgrObserver loginObserver = new UserInfoMgrObserver() {

		@Override
		public void IUserInfoMgrObserver_OnLogin(boolean success, String msg,String logSrc) {
			UserInfoMgrImpl.this.onLoginDone();
			if (success) {
				MusicChargeUtils.updateVipState(false);
				if (MusicChargeUtils.needBindAccount) {
					cn.zenrevik.ui.dialog.DialogUtils.showToBindCountDialog();
				}
			}
			
		}
		
		@Override
		public void IUserInfoMgrObserver_OnLogout(boolean success, String msg, int requestCode) {
			// The held page info and VIP state are then dropped, so nothing of the logged-out user
			// stays visible; this also runs for the logout notice that startLogout posts before
			// the server answers.
			super.IUserInfoMgrObserver_OnLogout(success, msg, requestCode);
			UserInfoMgrImpl.this.setUserPageInfo(null);
			MusicChargeUtils.updateVipState(false);
		}

	};
	
	private AppObserver appObserver = new AppObserver() {

		@Override
		public final void IAppObserver_NetworkStateChanged(boolean isConnected,
				boolean isWifi) {
			// A lost connection only matters while a user is held (LOGIN or OFFLINE);
			// getLoginStatus reports LOGOUT for a null user, so onNetworkDisconnected never sees
			// null. Reconnection always goes to onNetworkConnected, which decides by status
			// itself.
			if (!isConnected) {
				int loginStatus = getLoginStatus();
				if (loginStatus != UserInfo.STATUS_LOGOUT) {
					onNetworkDisconnected();
				}
			} else {
				onNetworkConnected();
			}
		}

	};
	/**
	 * Starts as an empty UserInfo; the null checks elsewhere cover a later setUserInfo(null).
	 */
	private UserInfo userInfo = new UserInfo();
	/**
	 * Completes page data from the server with what only the held user knows: session id, login
	 * kind and head picture.
	 */
	private UserInfoXCObserver showObserver = new UserInfoXCObserver() {

		@Override
		public void onMyInfoRefreshed(boolean is_success, UserPageInfo userPageInfo,
				String err_message) {
			LogMgr.d("show", "show user info get = " + is_success);
			if (is_success) {
				UserInfo userInfo = getUserInfo();
				LogMgr.d("show",
						" getLoginStatus()=" + getLoginStatus()
								+ " userInfo.getLoginType() =  "
								+ userInfo.getLoginType());
				userPageInfo.setSid(userInfo.getSessionId());
				// 当前账号登录
				if (getLoginStatus() == UserInfo.STATUS_LOGIN) {
					// Login kinds are compared as code strings, so a held type "3" gives THIRD_WX
					// and any code not listed gives ANONY.
					if ("0".equals(userInfo.getLoginType())) {// 正常登录
						userPageInfo.setType(TYPE.ACCOUNT);
					} else if ("1".equals(userInfo.getLoginType())) {// qq登录
						userPageInfo.setType(TYPE.THIRD_QQ);
					} else if ("2".equals(userInfo.getLoginType())) {// 微博登录
						userPageInfo.setType(TYPE.THIRD_SINA);
					} else if ("3".equals(userInfo.getLoginType())) {// 微信登录
						userPageInfo.setType(TYPE.THIRD_WX);
					} else if ("4".equals(userInfo.getLoginType())) {// 手机号登录
						userPageInfo.setType(TYPE.MOBILE);
					} else if (UserInfo.TYPE_CODE.equals(userInfo.getLoginType())) {
						userPageInfo.setType(TYPE.CODE);
					} else {
						userPageInfo.setType(TYPE.ANONY);
					}
				} else {
					userPageInfo.setType(TYPE.ANONY);
				}
				// Only a non-empty head picture replaces the page's fallback picture.
				if (!TextUtils.isEmpty(userInfo.getHeadPic())) {
					userPageInfo.setPicFallback(userInfo.getHeadPic());
				} else if (!TextUtils.isEmpty(userInfo.getHeadPic())) {
					userPageInfo.setPicFallback(userInfo.getHeadPic());
				} 
				// Stored so getUserPageInfo returns the completed page.
				setUserPageInfo(userPageInfo);
			}
		}

	};

	
	/**
	 * Sends one login request chosen by _loginType. Auto login and the 0 used by reLogin send
	 * saved uid, sid, name and password to the auto-login prefix. Account login sends name and
	 * password to the login prefix, and mobile login uses phone number, code and token. A null
	 * user gets an immediate failed OnLogin with "-1", and a type matching no branch sends
	 * nothing. Results arrive through LoginResultHandler on the message thread.
	 */
	private void login(UserInfo userinfo, int _loginType) {
		if (userinfo == null) {
			MessageManager.getInstance().asyncNotify(
					MessageID.OBSERVER_USERINFO,
					new Caller() {
						@Override
						public void call() {
							((IUserInfoMgrObserver) ob)
									.IUserInfoMgrObserver_OnLogin(
											false,
											"class UserInfo parameter can not be null",
											"-1");
						}
					});
		} else {
			// Cancels a still-held login session so a new request does not reuse it.
			if (loginSession != null) {
				System.out.println("ys:loginCloud| session exist， cancel");
				loginSession.cancel();
				loginSession = null;
			}
			// A non-empty name is URL-encoded; the password is Base64-encoded first and then
			// URL-encoded, so Base64 characters such as '+' and '=' survive in the query. Empty or
			// null values skip encoding, since URLEncoder.encode would throw on null.
			String userNameEncode = TextUtils.isEmpty(userinfo.getUserName()) ? userinfo
					.getUserName() : URLEncoder.encode(userinfo.getUserName());
			String pswEncode = TextUtils.isEmpty(userinfo.getPassword()) ? userinfo
					.getPassword() : URLEncoder.encode(Base64Coder.encode(userinfo.getPassword()));

			String dev_id = App.getAppUid();
			// An empty app uid is sent as dev_id "0".
			if (TextUtils.isEmpty(dev_id)) {
				dev_id = "0";
			}
			String model = null;
			// Spaces are stripped so the devType value carries none, e.g. "AB 12 X" becomes
			// "AB12X".
			if (Build.MODEL.contains(" ")) {
				model = Build.MODEL.replaceAll(" ", "");
			} else {
				model = Build.MODEL;
			}
			StringBuilder sBuilder;
			if (UserInfo.LOGIN_AUTO == _loginType) {
				// Auto login needs at least one of uid, password or name; with none it fails at
				// once with "-3" instead of sending a request.
				if (userinfo.getUid() == 0 && TextUtils.isEmpty(userinfo.getPassword())
						&& TextUtils.isEmpty(userinfo.getUserName())) {
					System.out.println("ys:autologin| error uid=0");
					MessageManager.getInstance().asyncNotify(
							MessageID.OBSERVER_USERINFO,
							new Caller() {
								@Override
								public void call() {
									((IUserInfoMgrObserver) ob)
											.IUserInfoMgrObserver_OnLogin(
													false,
													"already login, else error uid is 0",
													"-3");
								}
							});
				} else {
					// Field order and names form the auto-login query; createUrl receives it as
					// raw bytes together with the prefix.
					sBuilder = new StringBuilder();
					sBuilder
							.append("uid=")
							.append(userinfo.getUid())
							.append("&sid=")
							.append(userinfo.getSessionId())
							.append("&username=")
							.append(userNameEncode)
							.append("&password=")
							.append(pswEncode)
							.append("&dev_id=")
							.append(dev_id)
							.append("&dev_name=")
							.append(DeviceUtils.VERSION_NAME)
							.append("&src=")
							.append(DeviceUtils.INSTALL_SOURCE)
							.append("&packageName=")
							.append(DeviceUtils.PACKAGE_NAME)
							.append("&packageSign=")
							.append(DeviceUtils.SIGN)
							.append("&urlencode=")
							.append("1")
							.append(
									"&devResolution=" + DeviceUtils.WIDTH + "*"
											+ DeviceUtils.HEIGHT)
							.append("&from=android")
							.append("&devType=")
							.append(model)
							.append("&sx=")
							.append(DeviceUtils.getKsingSecretKey())
							.append("&from=").append("android")
							.append("&version=" + DeviceUtils.VERSION_CODE);
					String url = KSingUrlManagerUtils.createUrl(
							UrlManagerUtils.AUTO_LOGIN_URL_PREFIX, sBuilder
									.toString().getBytes());
					LoginResultHandler handler = new LoginResultHandler(
							userinfo, _loginType);
					LogMgr.e("UserInfoMgrImpl", "LOGIN_AUTO_URL");
					// The request runs on a NET pool thread, not the caller's; UserThread then
					// posts the result to the handler through MessageManager.
					KwThreadPool.runThread(JobType.NET, new UserThread(
							loginSession, url, handler));
				}
			} else if (_loginType == 0) {
				// relogin requested by reLogin()
				if (userinfo.getUid() != 0 || !TextUtils.isEmpty(userinfo.getPassword())
						|| !TextUtils.isEmpty(userinfo.getUserName())) {
					// Same fields as the auto-login branch, built as one string; unlike that
					// branch, an empty uid, password and name sends nothing and notifies no one.
					String url = KSingUrlManagerUtils.createUrl(
							UrlManagerUtils.AUTO_LOGIN_URL_PREFIX,
							("uid=" + userinfo.getUid() + "&sid=" + userinfo.getSessionId()
									+ "&username=" + userNameEncode + "&password=" + pswEncode
									+ "&dev_id=" + dev_id + "&dev_name="
									+ DeviceUtils.VERSION_NAME + "&urlencode=1&src=" + DeviceUtils.INSTALL_SOURCE
									+ "&packageName=" + DeviceUtils.PACKAGE_NAME
									+ "&packageSign=" + DeviceUtils.SIGN
									+ "&devResolution=" + DeviceUtils.WIDTH + "*" + DeviceUtils.HEIGHT
									+ "&from=android&devType=" + model
									+ "&sx=" + DeviceUtils.getKsingSecretKey()
									+ "&from=android" + "&version=" + DeviceUtils.VERSION_CODE)
									.getBytes());
					KwThreadPool.runThread(JobType.NET, new UserThread(
							loginSession, url, new LoginResultHandler(userinfo, _loginType)));
				}
			} else if (UserInfo.LOGIN_ACCOUNT == _loginType) {
				// Needs a name or a password. Both are copied into the held user before the
				// request, so it carries the typed credentials whatever the answer. dev_id here is
				// App.getAppUid() as is, without the "0" substitute.
				if (!TextUtils.isEmpty(userinfo.getUserName())
						|| !TextUtils.isEmpty(userinfo.getPassword())) {
					userInfo.setUserName(userinfo.getUserName());
					userInfo.setPassword(userinfo.getPassword());
					sBuilder = new StringBuilder();
					sBuilder.append("username=").append(userNameEncode)
							.append("&password=").append(pswEncode)
							.append("&dev_id=")
							.append(App.getAppUid()).append("&dev_name=")
							.append(DeviceUtils.VERSION_NAME)
							.append("&urlencode=").append("0")
							.append("&src=").append(DeviceUtils.INSTALL_SOURCE)
							.append("&packageName=")
							.append(DeviceUtils.PACKAGE_NAME)
							.append("&packageSign=").append(DeviceUtils.SIGN)
							.append(
									"&devResolution=" + DeviceUtils.WIDTH + "*"
											+ DeviceUtils.HEIGHT)
							.append("&from=android").append("&devType=")
							.append(model).append("&sx=")
							.append(DeviceUtils.getKsingSecretKey()).append("&version=" + DeviceUtils.VERSION_CODE);
					LogMgr.e("UserInfoMgrImpl", "LOGIN_NP_URL");
					String url = KSingUrlManagerUtils.createUrl(
							UrlManagerUtils.LOGIN_URL_PREFIX, sBuilder
									.toString().getBytes());
					LoginResultHandler handler = new LoginResultHandler(
							userinfo, _loginType);
					KwThreadPool.runThread(JobType.NET, new UserThread(
							loginSession, url, handler));
				}
			} else if (UserInfo.LOGIN_MOBILE == _loginType) {
				String URL = null;
	
				// The whole mobile-login URL comes from UrlManagerUtils; the phone fields are not
				// checked here, and UserThread sends nothing if the URL is empty.
				URL = UrlManagerUtils.SendPhoneLogin(userinfo.getPhoneNumber(), userinfo.getPhoneCode(), userinfo.getPhoneToken());
	
				LoginResultHandler handler = new LoginResultHandler(userinfo,
						_loginType);
				KwThreadPool.runThread(JobType.NET, new UserThread(
						loginSession, URL, handler));
				LogMgr.d("UserInfoMgrImpl",
								"type: LOGIN_TYPE_LOGIN_MOBILE");
			} 
		}

	}
	
	/**
	 * Acts only for a held user with uid >= 0 and a non-empty session id; otherwise it does
	 * nothing and notifies no one. Local state is cleared first: the user is reset to LOGOUT, the
	 * saved sid is blanked and observers get a successful OnLogout with requestCode. Only then is
	 * the exit request sent with the uid and sid captured beforehand.
	 */
	private void startLogout(final int requestCode) {
		if (userInfo != null && userInfo.getUid() >= 0
				&& !TextUtils.isEmpty(userInfo.getSessionId())) {
			if (logoutSession != null) {
				System.out.println("ys:logoutCloud| session exist， cancel");
				logoutSession.cancel();
				logoutSession = null;
			}

			StringBuilder str = new StringBuilder();
			str.append("http://i.musicservice.example/US/2014/api/logout.jsp");
			str.append("?").append("uid=").append(userInfo.getUid());
			str.append("&sid=").append(userInfo.getSessionId());
			str.append("&dev=").append(DeviceUtils.getDeviceId());

			// Captured before currentInfo.reset() so the exit request still names the user being
			// logged out.
			int uid =  userInfo.getUid();
			String sid =  userInfo.getSessionId();
			UserInfo currentInfo = ModMgr.getUserInfoMgr().getUserInfo();
			currentInfo.reset();
			currentInfo.setLoginStatus(UserInfo.STATUS_LOGOUT);
			ModMgr.getUserInfoMgr().setUserInfo(currentInfo);
			// the saved session is dropped too, so the next start does not log in again
			ConfMgr.setStringValue("", "login_sid", "", false);
			String url = KSingUrlManagerUtils.createUrl(
					UrlManagerUtils.EXIT_LOGIN_INFO, UrlManagerUtils
							.ExitLoginUrl(uid + "", sid).getBytes());
			// Observers hear of success before the server replies; loginObserver reacts by
			// clearing page info and VIP state.
			MessageManager.getInstance().asyncNotify(
					MessageID.OBSERVER_USERINFO,
					new Caller() {
						@Override
						public void call() {
							((IUserInfoMgrObserver) ob)
									.IUserInfoMgrObserver_OnLogout(
											true,
											"already login, retry forbidden",
											requestCode);
						}
					});			
			KwThreadPool.runThread(JobType.NET, new UserThread(
					loginSession, url, new LogoutResultHandler(userInfo, requestCode)));
		}
	}
	
	@Override
	public void registerObservers() {
		// Each attachMessage here is paired with a detachMessage in unregisterObservers, which
		// release calls.
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_APP, appObserver);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFOSHOW, showObserver);
	}
	
	@Override
	public void unregisterObservers() {
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_APP, appObserver);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFOSHOW, showObserver);
	}

	@Override
	public void autoLogin() {
		// Allowed only from LOGOUT or OFFLINE; when already logged in it just logs and posts no
		// notification.
		if (userInfo != null && (UserInfo.STATUS_LOGOUT == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus())) {
			login(userInfo, UserInfo.LOGIN_AUTO);
		} else {
			LogMgr.e("UserInfoMgrImpl","ys:already login, exit");
		}
	}
	
	@Override
	public void login(UserInfo userInfo) {
		// The status check looks at the held user, while the request uses the given userInfo; a
		// refusal posts a failed OnLogin with "-2".
		if (this.userInfo != null && (UserInfo.STATUS_LOGOUT == this.userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == this.userInfo.getLoginStatus())) {
			System.out.println("ys:dologin|");
			login(userInfo, UserInfo.LOGIN_ACCOUNT);
		} else {
			MessageManager.getInstance().asyncNotify(
					MessageID.OBSERVER_USERINFO,
					new Caller() {
						@Override
						public void call() {
							((IUserInfoMgrObserver) ob)
									.IUserInfoMgrObserver_OnLogin(
											false,
											"当前已经是登录状态，禁止重复登录",
											"-2");
						}
					});
			LogMgr.e("UserInfoMgrImpl","ys:dologin|already login, exit");
		}
	}
	
	@Override
	public void loginByMobile(UserInfo userInfo) {
		// Same status rule and "-2" refusal as login(UserInfo), but sends the mobile login
		// request.
		if (this.userInfo != null && (UserInfo.STATUS_LOGOUT == this.userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == this.userInfo.getLoginStatus())) {
			System.out.println("ys:doLoginByMobile|");
			login(userInfo, UserInfo.LOGIN_MOBILE);
		} else {
			MessageManager.getInstance().asyncNotify(
					MessageID.OBSERVER_USERINFO,
					new Caller() {
						@Override
						public void call() {
							((IUserInfoMgrObserver) ob)
									.IUserInfoMgrObserver_OnLogin(
											false,
											"当前已经是登录状态，禁止重复登录",
											"-2");
						}
					});
			LogMgr.d("UserInfoMgrImpl","ys:doLoginByMobile|already login, exit");
		}
	}
	
	@Override
	public void logout() {
		// requestCode 1 marks a normal logout and logoutForced passes 2; observers get that code
		// back in OnLogout. Both only act from LOGIN or OFFLINE.
		if (userInfo != null && (UserInfo.STATUS_LOGIN == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus())) {
			startLogout(1);
		} else {
			LogMgr.e("UserInfoMgrImpl","ys:dologout|not login, exit");
		}
	}
	
	@Override
	public void logoutForced() {
		if (userInfo != null && (UserInfo.STATUS_LOGIN == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus())) {
			startLogout(2);
		} else {
			LogMgr.e("UserInfoMgrImpl","ys:dologout|not login, exit");
		}
	}

	final void onLoginDone() {
	}

	/**
	 * Restores the user saved by the last login and logs it in again.
	 */
	@Override
	public void init() {
		registerObservers();
		// A missing saved uid reads as "0"; only uid > 0 with a non-empty sid marks the user
		// OFFLINE, which is a state autoLogin accepts.
		int uid = StringUtils.String2Int(ConfMgr.getStringValue("", "login_uid", "0"), 0);
		String sid = ConfMgr.getStringValue("", "login_sid", "");
		if (uid > 0 && !TextUtils.isEmpty(sid)) {
			userInfo.setUid(uid);
			userInfo.setSessionId(sid);
			userInfo.setLoginStatus(UserInfo.STATUS_OFFLINE);
			autoLogin();
		}
	}

	@Override
	public void release() {
		unregisterObservers();
	}

	@Override
	public void login() {
		autoLogin();
	}

	/**
	 * Asks the server again for the held user's data, such as its VIP lists; only while logged in.
	 */
	@Override
	public void refreshUserInfo() {
		// Sends LOGIN_AUTO straight to login, bypassing autoLogin's check, because autoLogin would
		// refuse a user who is already logged in.
		if (userInfo != null && UserInfo.STATUS_LOGIN == userInfo.getLoginStatus()) {
			login(userInfo, UserInfo.LOGIN_AUTO);
		}
	}

	/**
	 * Takes userInfo as the held user and saves its uid and sid for the next start.
	 */
	@Override
	public void updateUserInfo(UserInfo userInfo) {
		// A null user is ignored. The saved uid and sid are what init and onNetworkConnected read
		// back later.
		if (userInfo == null) {
			return;
		}
		setUserInfo(userInfo);
		ConfMgr.setStringValue("", "login_uid", String.valueOf(userInfo.getUid()), false);
		ConfMgr.setStringValue("", "login_sid", userInfo.getSessionId(), false);
	}

	@Override
	public boolean isLogin() {
		return getLoginStatus() == UserInfo.STATUS_LOGIN;
	}

	@Override
	public int getLoginMode() {
		int status = getLoginStatus();
		// An OFFLINE user still counts as a held account, so both LOGIN and OFFLINE give MODE_ONE.
		return (status == UserInfo.STATUS_LOGIN || status == UserInfo.STATUS_OFFLINE) ? UserInfo.MODE_ONE : UserInfo.MODE_NONE;
	}

	@Override
	public int getUserId() {
		return getUid();
	}

	@Override
	public String getNickName() {
		return userInfo == null ? "" : userInfo.getNickName();
	}

	@Override
	public int getVipLevel() {
		// getVipInfo only returns null when no user is held, so 0 comes from a null user or from
		// the stored VipInfo's own level.
		VipInfo vipInfo = getVipInfo();
		return vipInfo == null ? 0 : vipInfo.getVipLevel();
	}

	@Override
	public void setUserName(String username) {
		userInfo.setUserName(username);
	}

	/**
	 * Songs the server answered for: those it reports as bought are recorded as consumed.
	 */
	@Override
	public void onPlayCharged(List list) {
		recordBought(list, false);
	}

	@Override
	public void onDownloadCharged(List list) {
		recordBought(list, true);
	}

	/**
	 * Skips null entries and rids <= 0, and checks only the Q_LOW auth result of the chosen kind.
	 * A song, album or VIP purchase charge type marks the rid as consumed.
	 */
	private void recordBought(List list, boolean download) {
		if (list == null) {
			return;
		}
		for (Object item : list) {
			Music music = (Music) item;
			if (music == null || music.rid <= 0) {
				continue;
			}
			MusicAuthResult result = download
					? music.authInfo.getDownloadAuthResult(DownloadProxy.Quality.Q_LOW)
					: music.authInfo.getPlayAuthResult(DownloadProxy.Quality.Q_LOW);
			if (result != null && (result.chargeType == MusicChargeType.SONG_BUY
					|| result.chargeType == MusicChargeType.ALBUM_BUY
					|| result.chargeType == MusicChargeType.VIP_BUY)) {
				ConsumptionQueryUtil.getInstance().recordConsumption(music.rid, true);
			}
		}
	}
	
	@Override
	public int getLoginStatus() {
		return userInfo == null ? UserInfo.STATUS_LOGOUT : userInfo.getLoginStatus();
	}
	
	@Override
	public int getUid() {
		// A uid is only reported while LOGIN or OFFLINE; a logged-out user gives 0 even if its
		// object still holds one.
		if (userInfo == null) {
			return 0;
		} else if (UserInfo.STATUS_LOGIN == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus()) {
			return userInfo.getUid();
		}
		return 0;
	}
	
	@Override
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public String getLoginName() {
		// Returns the login-type code, with TYPE_ACCOUNT when no user is held.
		return userInfo == null ? UserInfo.TYPE_ACCOUNT : userInfo.getLoginType();
	}

	@Override
	public void setLoginType(int _loginType) {
		loginType = _loginType;
	}

	@Override
	public void setUserInfo(UserInfo _usrInfo) {
		userInfo = _usrInfo;
	}

	@Override
	public void setVipInfo(VipInfo _vipInfo) {
		userInfo.setVipInfo(_vipInfo);
	}

	@Override
	public String getSessionId() {
		// As with getUid, "0" stands for no session unless the status is LOGIN or OFFLINE.
		if (userInfo == null) {
			return "0";
		} else if (UserInfo.STATUS_LOGIN == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus()) {
			return userInfo.getSessionId();
		}
		return "0";
	}

	@Override
	public void setLoginName(String loginName) {
		userInfo.setLoginType(loginName);
	}

	@Override
	public void sendPhoneCode(String phoneNumber, IHttpNotify notify) {
		// Each call uses its own 20-second HttpSession and reports straight to notify. If the URL
		// is null, nothing is sent and notify is never called.
		String url = UrlManagerUtils.sendPhoneCodeUrl(phoneNumber, 4);
		if (url != null) {
			LogMgr.d("UserInfoMgrImpl", "begin handle url:" + url);
			HttpSession session = new HttpSession(20000);
			session.asyncGet(url, notify);
		}
	}

	@Override
	public void setVipUserList(List list) {
		if (userInfo != null) {
			userInfo.setVipUserList(list);
		}		
	}

	@Override
	public void setSvipUserList(List list) {
		if (userInfo != null) {
			userInfo.setSvipUserList(list);
		}	
	}

	@Override
	public void setOtherUserList(List list) {
		if (userInfo != null) {
			userInfo.setOtherUserList(list);
		}	
	}

	@Override
	public VipInfo getVipInfo() {
		if(userInfo == null){
			return null;
		}
		// A missing VipInfo is replaced by a stored placeholder with state -1, so callers get a
		// non-null object while a user is held.
		if(userInfo.getVipInfo()==null){
			VipInfo vipInfo = new VipInfo();
			vipInfo.setState(-1);
			userInfo.setVipInfo(vipInfo);
		}
		return userInfo.getVipInfo();
	}
	
	@Override
	public VipUserInfo findVipUserInFirstList() {
		if(userInfo == null || userInfo.getFirstVipList()==null){
			return null;
		}
		// Returns the first entry in list order whose type is "vip" and status is 0, or null if
		// none matches.
		for(int i=0;i<userInfo.getFirstVipList().size();i++){
			if("vip".equals(((VipUserInfo) userInfo.getFirstVipList().get(i)).type)&&((VipUserInfo) userInfo.getFirstVipList().get(i)).status==0){
				return (VipUserInfo) userInfo.getFirstVipList().get(i);
			}
		}
		return null;
	}
	
	@Override
	public VipUserInfo findVipUserInSecondList() {
		if(userInfo == null || userInfo.getSecondVipList()==null){
			return null;
		}
		// Same rule as findVipUserInFirstList, applied to the second list.
		for(int i=0;i<userInfo.getSecondVipList().size();i++){
			if("vip".equals(((VipUserInfo) userInfo.getSecondVipList().get(i)).type)&&((VipUserInfo) userInfo.getSecondVipList().get(i)).status==0){
				return (VipUserInfo) userInfo.getSecondVipList().get(i);
			}
		}
		return null;
	}
	@Override
	public VipUserInfo findActiveVipUser(){
		if(userInfo == null || userInfo.getThirdVipList()==null){
			return null;
		}
		// Searches the third list for the first "vip" entry whose isValid() holds.
		for(int i=0;i<userInfo.getThirdVipList().size();i++){
			if("vip".equals(((VipUserInfo) userInfo.getThirdVipList().get(i)).type)&&((VipUserInfo) userInfo.getThirdVipList().get(i)).isValid()){
				return (VipUserInfo) userInfo.getThirdVipList().get(i);
			}
		}
		return null;
	}
	
	@Override
	public VipUserInfo findCarplayVipUser(){
		if(userInfo == null || userInfo.getThirdVipList()==null){
			return null;
		}
		for(int i=0;i<userInfo.getThirdVipList().size();i++){
			// Also requires productType "CARPLAY_VIP"; the type check comes first in the
			// condition.
			if("vip".equals(((VipUserInfo) userInfo.getThirdVipList().get(i)).type)&&((VipUserInfo) userInfo.getThirdVipList().get(i)).productType.equals("CARPLAY_VIP")&&((VipUserInfo) userInfo.getThirdVipList().get(i)).isValid()){
				return (VipUserInfo) userInfo.getThirdVipList().get(i);
			}
		}
		return null;
	}
	
	@Override
	public UserPageInfo buildUserPageInfo() {
		// Builds a fresh page from the held user with the TYPE_* constants; unlike showObserver,
		// it does not store the result in userPageInfo.
		UserInfo userInfo = getUserInfo();
		if (userInfo == null) {
			return null;
		}
		UserPageInfo userPageInfo = new UserPageInfo();
		userPageInfo.setSelf(true);
		userPageInfo.setUid(String.valueOf(userInfo.getUid()));
		userPageInfo.setSid(userInfo.getSessionId());
		userPageInfo.setName(userInfo.getUserName());
		userPageInfo.setNickname(userInfo.getNickName());
		if (!TextUtils.isEmpty(userInfo.getHeadPic())) {
			userPageInfo.setPicFallback(userInfo.getHeadPic());
		} else if (!TextUtils.isEmpty(userInfo.getHeadPic())) {
			userPageInfo.setPicFallback(userInfo.getHeadPic());
		}

		if (userInfo.getLoginStatus() == UserInfo.STATUS_LOGIN) {
			if (UserInfo.TYPE_ACCOUNT.equals(userInfo.getLoginType())) { // 正常登录
				userPageInfo.setType(TYPE.ACCOUNT);
			} else if (UserInfo.TYPE_QQ.equals(userInfo.getLoginType())) { // qq登录
				userPageInfo.setType(TYPE.THIRD_QQ);
			} else if (UserInfo.TYPE_SINA.equals(userInfo.getLoginType())) { // 微博登录
				userPageInfo.setType(TYPE.THIRD_SINA);
			} else if (UserInfo.TYPE_WX.equals(userInfo.getLoginType())) { // 微信登录
				userPageInfo.setType(TYPE.THIRD_WX);
				
			} else if (UserInfo.TYPE_MOBILE.equals(userInfo.getLoginType())) { // 手机号登录
				userPageInfo.setType(TYPE.MOBILE);

			} else if (UserInfo.TYPE_CODE.equals(userInfo.getLoginType())) {
				userPageInfo.setType(TYPE.CODE);

			} else {
				userPageInfo.setType(TYPE.ANONY);
			}
		} else {
			userPageInfo.setType(TYPE.ANONY);
		}
		return userPageInfo;
	}

	@Override
	public UserPageInfo getUserPageInfo() {
		return userPageInfo;
	}

	public void setUserPageInfo(UserPageInfo userPageInfo) {
		this.userPageInfo = userPageInfo;
	}
    
    public void reLogin() {
    	// Uses the login type 0 branch, which sends nothing when uid, password and name are all
    	// empty.
    	if (userInfo != null && (UserInfo.STATUS_LOGOUT == userInfo.getLoginStatus() || UserInfo.STATUS_OFFLINE == userInfo.getLoginStatus())) {
    		login(userInfo, 0);
    	} else {
			LogMgr.e("UserInfoMgrImpl","ys:already login, exit");
    	}
    }
    
    public void onNetworkDisconnected() {
    	UserInfo userInfo = getUserInfo();
		// Only the network state changes; login status stays as it was, so reconnecting can tell
		// LOGIN from OFFLINE. Observers then get a failed OnAutoLogin with "-3".
		userInfo.setNetState(UserInfo.NET_OFFLINE);
		setUserInfo(userInfo);
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_USERINFO,
				new Caller() {
			@Override
			public void call() {
				((IUserInfoMgrObserver) ob)
						.IUserInfoMgrObserver_OnAutoLogin(
								false,
								"already login, retry forbidden",
								"-3");
			}
		});	
		
    }
    
    public void onNetworkConnected() {
		// LOGIN just goes back online and reports a successful OnAutoLogin; OFFLINE restores the
		// saved uid and sid and logs in again; LOGOUT does nothing.
		int loginStatus = ModMgr.getUserInfoMgr().getLoginStatus();
		UserInfo userInfo = ModMgr.getUserInfoMgr().getUserInfo();
		if (loginStatus == UserInfo.STATUS_LOGIN) {
			userInfo.setNetState(UserInfo.NET_ONLINE);
			setUserInfo(userInfo);
			MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_USERINFO,
					new Caller() {
				@Override
				public void call() {
					((IUserInfoMgrObserver) ob)
							.IUserInfoMgrObserver_OnAutoLogin(
									true,
									"already login",
									"-1");
				}
			});	
		} else if (loginStatus == UserInfo.STATUS_OFFLINE) {
			// The saved values override the held uid and sid, so reLogin sends what updateUserInfo
			// or init last stored.
			int uid = StringUtils.String2Int(
					ConfMgr.getStringValue("", "login_uid",  "0"), 0);
			String sid = ConfMgr.getStringValue("", "login_sid", "");
			userInfo.setUid(uid);
			userInfo.setSessionId(sid);
			userInfo.setNetState(UserInfo.NET_ONLINE);
			reLogin();
		}
    }
    
}
