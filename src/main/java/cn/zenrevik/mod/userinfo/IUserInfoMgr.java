package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.core.modulemgr.IModuleBase;

/**
 * 应用中的用户模块
 * 用于 用户登录，修改个人信息等操作
 */
public interface IUserInfoMgr extends IModuleBase {

	/**
	 * 设置登录用户的类型
	 * @param utype 类型
	 */
	void setUserType(int utype);
	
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
}
