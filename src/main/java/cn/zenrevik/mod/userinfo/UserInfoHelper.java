/*
 * Static shortcuts for the UI into the user module from ModMgr: login state, password login,
 * phone-code login, sending the code and logout. Each login builds a new UserInfo holding only the
 * input fields and hands it to the module. isLoggedIn and loginWithPassword do the same as isLogin
 * and login.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.core.modulemgr.ModMgr;

/**
 * Shortcuts from the UI to the user module: login state and the ways to log in and out. The
 * results come to IUserInfoMgrObserver.
 */
public class UserInfoHelper {

    public static boolean isLogin() {
        return ModMgr.getUserInfoMgr().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 账号密码登录
     */
    public static void login(String userName, String password) {
        // The new UserInfo carries only the name and password; the user module fills in the rest.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(userName);
        userInfo.setPassword(password);
        ModMgr.getUserInfoMgr().login(userInfo);
    }

    public static void loginWithPassword(String account, String password) {
        login(account, password);
    }

    /**
     * 手机验证码登录，token是发送验证码时服务端给的
     */
    public static void loginWithMessageCode(String phone, String code, String token) {
        // Phone, code and token travel together in one new UserInfo to loginByMobile.
        UserInfo userInfo = new UserInfo();
        userInfo.setPhoneNumber(phone);
        userInfo.setPhoneCode(code);
        userInfo.setPhoneToken(token);
        ModMgr.getUserInfoMgr().loginByMobile(userInfo);
    }

    public static void sendMessageCode(String phone, IHttpNotify notify) {
        // The notify callback gets the outcome of the send-code request itself, apart from the
        // observer path used by the logins.
        ModMgr.getUserInfoMgr().sendPhoneCode(phone, notify);
    }

    public static void logout() {
        ModMgr.getUserInfoMgr().logout();
    }
}
