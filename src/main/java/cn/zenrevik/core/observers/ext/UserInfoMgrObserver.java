/*
 * Base class for account observers whose callbacks all ignore their arguments, so an unoverridden
 * event has no effect on the subclass.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;

/**
 * Empty IUserInfoMgrObserver: subclasses override only the account events they need.
 */
public class UserInfoMgrObserver implements IUserInfoMgrObserver {
    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String extra) {
    }

    @Override
    public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
    }

    /**
     * Unlike its siblings this callback carries an int requestCode in place of a String extra; the
     * default ignores it.
     */
    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean success, String msg, int requestCode) {
    }

    @Override
    public void IUserInfoMgrObserver_OnReg(boolean success, String msg, String extra) {
    }

    @Override
    public void IUserInfoMgrObserver_OnSendRegSms(boolean success, String msg, String extra) {
    }

    @Override
    public void IUserInfoMgrObserver_OnUserStatusChange(boolean isLogin, String msg) {
    }
}
