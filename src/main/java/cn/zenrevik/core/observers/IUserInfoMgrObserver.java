package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Account events (MessageID.OBSERVER_USERINFO). Each result carries success, a message and an
 * extra value (error type, user name or request code).
 */
public interface IUserInfoMgrObserver extends IObserverBase {
	void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String extra);

	/**
	 * Result of an automatic login, or of the network coming back (true) / going away (false)
	 * while logged in.
	 */
	void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra);

	void IUserInfoMgrObserver_OnLogout(boolean success, String msg, int requestCode);

	void IUserInfoMgrObserver_OnReg(boolean success, String msg, String extra);

	void IUserInfoMgrObserver_OnSendRegSms(boolean success, String msg, String extra);

	void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogin, String msg);
}
