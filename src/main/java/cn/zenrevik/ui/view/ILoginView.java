/*
 * Callbacks a login screen gives its controller: reading the entered credentials, phone number and
 * SMS code, and showing progress, toasts, a countdown and a forgot-password dialog.
 */
package cn.zenrevik.ui.view;

/**
 * 登录接口
 *
 */

public interface ILoginView {

	boolean accept();
    String getLoginPsw();
    String getLoginName();
    String getPhoneNum();
    String getMsgCode();
	boolean remberPsw();
	void showProgress(String msg);
	void hideProgress();
	void startTimeCountDown();
	void showForgetPswDialog();
	void showToast(String str);

}
