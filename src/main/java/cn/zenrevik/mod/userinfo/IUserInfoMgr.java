package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.UserPageInfo;

import java.util.List;

/**
 * 应用中的用户模块
 * 用于 用户登录，修改个人信息等操作
 */
public interface IUserInfoMgr extends IModuleBase {

	/**
	 * 设置登录用户的类型
	 * @param utype 类型
	 */
	void setLoginType(int utype);
	
	/**
	 * 获得用户基本信息
	 * @return 返回用户数据
	 */
	UserInfo getUserInfo();
	String getNickName();
	int getUserId();
	int getVipLevel();
	
	/**
	 * 设置用户信息
	 * @param userInfo
	 */
	void setUserInfo(UserInfo userInfo);
	/**
	 * VIP data is set apart from setUserInfo and read back through getVipInfo.
	 */
	void setVipInfo(VipInfo vip);
	void setUserName(String username);
	
	/**
	 * 更新(修改)用户信息
	 * @param userInfo 用户信息
	 */
	public void updateUserInfo(UserInfo userInfo);
	
    /**
     * 用户登出
     */
    public void logout();
    public void login();

    /**
     * Takes no argument, so it acts on the user this module already holds.
     */
    public void refreshUserInfo();
    
    public VipInfo getVipInfo();

	void registerObservers();

	void unregisterObservers();

	/**
	 * Logs the held user in again with its saved uid and sid; only while logged out or offline.
	 */
	void autoLogin();

	/**
	 * 账号密码登录，只在未登录或离线时发起
	 */
	void login(UserInfo userInfo);

	/**
	 * 手机验证码登录
	 */
	void loginByMobile(UserInfo userInfo);

	/**
	 * Logout that observers see with request code 2 instead of 1.
	 */
	void logoutForced();

	/**
	 * UserInfo.STATUS_LOGIN, STATUS_OFFLINE or STATUS_LOGOUT
	 */
	int getLoginStatus();

	boolean isLogin();

	/**
	 * UserInfo.MODE_NONE while nobody is logged in
	 */
	int getLoginMode();

	/**
	 * 0 while nobody is logged in
	 */
	int getUid();

	String getLoginName();

	void setLoginName(String loginName);

	/**
	 * "0" while nobody is logged in
	 */
	String getSessionId();

	void sendPhoneCode(String phoneNumber, IHttpNotify notify);

	void setVipUserList(List list);

	void setSvipUserList(List list);

	void setOtherUserList(List list);

	VipUserInfo findVipUserInFirstList();

	VipUserInfo findVipUserInSecondList();

	VipUserInfo findActiveVipUser();

	VipUserInfo findCarplayVipUser();

	UserPageInfo buildUserPageInfo();

	UserPageInfo getUserPageInfo();

	/**
	 * The songs whose play charge just went through.
	 */
	void onPlayCharged(List list);

	void onDownloadCharged(List list);
}
