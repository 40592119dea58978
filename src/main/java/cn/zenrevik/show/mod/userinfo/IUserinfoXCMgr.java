/*
 * Module interface for the user-info manager. Its methods cover the current user's id, sid, name
 * and login state, server time, gifts and plumes, follow and black lists, asset and gift records,
 * and payment callbacks.
 */
package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.util.HashMap;

public interface IUserinfoXCMgr extends IModuleBase {

	public abstract void setServerTime(long time);

	public abstract void syncServerTime(long time);

	public abstract void setPageInfo(UserPageInfo pageInfo);

	public abstract void selectItem(String item, int type);

	public abstract void sendPlume(String anchorId, String giftId, String time);

	public abstract void sendGift(String userId, String giftId, String count, String source);

	public abstract void setLoading(boolean loading);

	public abstract String getUserId();

	public abstract String getSid();

	public abstract UserPageInfo getPageInfo();

	public abstract UserPageInfo getCurrentUser();

	public abstract UserPageInfo getCurrentUserPageInfo();

	public abstract UserPageInfo getUserPageInfo();

	public abstract UserPageInfo getCurrentUserInfo();

	public abstract String getCurrentUserId();

	public abstract String getCurrentUid();

	public abstract String getCurrentUserSid();

	public abstract String getCurrentSessionId();

	public abstract String getCurrentUserName();

	public abstract boolean isLogin();

	public abstract void syncLogin();

	public abstract void refreshUserInfo();
	
	public abstract void loadFollowList();
	
	public abstract void loadBlackList();
	
	// 获取用户资产明细
	public abstract void loadMoneyData();
	
	// 获取用户礼物明细
	public abstract void loadPresentData();

	public abstract void onPayFinished();

	public abstract void onXcPaySuccess();

	public abstract boolean isLoggedIn();
	
	/**
	 * Returned as a raw HashMap; its key and value types are not fixed here.
	 */
	public abstract HashMap getListMgr();
	
	public abstract void loadFollowIds();
	
	/**判断用户是否为匿名用户***/
	public abstract boolean isAnonymous();


}
