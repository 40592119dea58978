package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.util.HashMap;

/**
 * Module contract for the show user: id, sid, page info, follow and block lists, and account
 * history loads.
 */
public interface IUserinfoXCMgr extends IModuleBase {

	public abstract void setUserId(long uid);

	public abstract void setPageInfo(UserPageInfo pageInfo);

	public abstract void updateStatus(String statusExtra, int status);

	public abstract void updateUserInfo(String identity, String userId, String nickname);

	public abstract void updateUserInfoExtended(String identity, String userId, String nickname, String pic);

	public abstract void setLoading(boolean loading);

	public abstract String getUserId();

	public abstract String getSid();

	public abstract UserPageInfo getPageInfo();

	public abstract void clearUserInfo();

	public abstract void refreshUserInfo();
	
	public abstract void loadFollowList();
	
	public abstract void loadBlackList();
	
	// 获取用户资产明细
	public abstract void loadMoneyData();
	
	// 获取用户礼物明细
	public abstract void loadPresentData();

	public abstract boolean isLoggedIn();
	
	public abstract HashMap getFollowMap();
	
	public abstract void release();
	
	/**判断用户是否为匿名用户***/
	public abstract boolean isAnonymous();


}
