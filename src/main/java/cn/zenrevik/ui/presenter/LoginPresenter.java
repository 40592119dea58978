/*
 * Validates input from an ILoginView and starts one of two login paths through UserInfoHelper:
 * phone number plus SMS code, or account name plus password. For the SMS path, getMessageCode must
 * succeed first, because its SendMessageHttpNotify callback stores the server's token in smsToken
 * and regist sends that token with the code. A validation failure shows a toast and sends no
 * request. The last account name can be saved in and read from the appconfig section of ConfMgr.
 */
package cn.zenrevik.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.IHttpNotify;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.JsonUtils;
import cn.zenrevik.base.util.KSingUtils;
import cn.zenrevik.base.util.KeyBoardUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.ui.dialog.BigMessageDialog;
import cn.zenrevik.ui.view.ILoginView;

import java.util.Map;

public class LoginPresenter {

    private final String TAG = "login";

    /**
     * Package-private, so the static SendMessageHttpNotify can reach the view through its
     * presenter reference.
     */
    ILoginView loginView;
    private Context mContext;

    public LoginPresenter(ILoginView loginView, Context mContext) {
        this.loginView = loginView;
        this.mContext = mContext;
    }


    /**
     * Checks run in order and stop at the first failure: empty phone, malformed phone, no network,
     * then a code that is empty or shorter than five characters, and the agreement last. For
     * example, a four-character code is rejected before the agreement is checked.
     */
    public void regist() {
        KeyBoardUtils.hideKeyboard();
        String phone = loginView.getPhoneNum();
        String msgCode = loginView.getMsgCode();
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("请输入正确的手机号");

        } else if (!StringUtils.isMobile(phone)) {
            loginView.showToast("请输入符合规范的中国大陆手机号码");

        } else if (!NetworkStateUtil.isAvaliable()) {
            loginView.showToast("网络异常");

        } else if (TextUtils.isEmpty(msgCode)
                || msgCode.length() < 5) {

            loginView.showToast("请输入正确的验证码");
        } else {
            if (!loginView.accept()) {
                loginView.showToast("请先同意示例音乐使用协议");

            } else {
                loginView.showProgress("正在登录...");
                // Passes the token saved by the latest successful message-code response, so
                // getMessageCode's callback has to have run first.
                UserInfoHelper.loginWithMessageCode(phone, msgCode, smsToken);

            }
        }

    }

    // token returned by the server together with the message code
    String smsToken = "";

    /**
     * Runs the same phone and network checks as regist, then sends the request with a callback
     * bound to this presenter. The callback shows progress when the request starts and hides it
     * when it finishes or fails.
     */
    public void getMessageCode() {

        KeyBoardUtils.hideKeyboard();
        String phone = loginView.getPhoneNum();
        if (TextUtils.isEmpty(phone)) {
            loginView.showToast("请输入正确的手机号");

        } else if (!StringUtils.isMobile(phone)) {
            loginView.showToast("请输入符合规范的中国大陆手机号码");

        } else if (!NetworkStateUtil.isAvaliable()) {
            loginView.showToast("网络异常");
        } else {
            SendMessageHttpNotify sendMessageNotify = new SendMessageHttpNotify(this);
            UserInfoHelper.sendMessageCode(phone, sendMessageNotify);
        }

    }

    /**
     * The account name is saved when the view's remember option is set, right after the request
     * starts and before any result arrives.
     */
    public void Login() {

        KeyBoardUtils.hideKeyboard();
        String zhanghao = loginView.getLoginName();
        String passwoord = loginView.getLoginPsw();

        if (TextUtils.isEmpty(zhanghao)) {
            loginView.showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(passwoord)) {
            loginView.showToast("密码不能为空");
        } else {
            loginView.showProgress("正在登录...");
            UserInfoHelper.loginWithPassword(zhanghao, passwoord);
            if (loginView.remberPsw()) {
                ConfMgr.setStringValue("appconfig", "key_login_name", zhanghao, false);
            }
        }

    }

    public String loadLastLoginName() {
        // Returns null when no name has been stored, because null is the default passed in.
        return ConfMgr.getStringValue("appconfig", "key_login_name", null);
    }

    public void showUserAgent() {
        new BigMessageDialog(mContext).show();
    }

    public void forgetPsw() {
        if (loginView != null) {
            loginView.showForgetPswDialog();
        }
    }

    /**
     * Static class that holds an explicit presenter reference and updates that presenter's view
     * and smsToken from the send-code response.
     */
    public static class SendMessageHttpNotify implements IHttpNotify{

        final LoginPresenter presenter;

        public SendMessageHttpNotify(LoginPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void IHttpNotifyFailed(HttpSession httpSession, HttpResult httpResult) {
            this.presenter.loginView.hideProgress();
            this.presenter.loginView.showToast("请求失败，请稍后再试");
            LogMgr.e("login", "send message code faild:");

        }

        @Override
        public void IHttpNotifyFinish(HttpSession httpSession, HttpResult httpResult) {

            this.presenter.loginView.hideProgress();

            // The body is decoded with KSingUtils, stripped of CRLF pairs and parsed as JSON. A
            // status of "200" means the code was sent, and its "tm" value becomes smsToken. A null
            // body or a null map gives no message after the progress is hidden.
            byte[] data = httpResult.data;
            if (data != null) {

                String result = KSingUtils.decodeKSing(data);
                if (TextUtils.isEmpty(result)) {
                    this.presenter.loginView.showToast("请求失败，请稍后再试");
                } else {
                    result = result.replaceAll("\r\n", "");
                    Map map = JsonUtils.jsonToMap(result);
                    if (map != null) {
                        String status = (String) map.get("status");
                        if ("200".equalsIgnoreCase(status)) {
                            this.presenter.smsToken = (String) map.get("tm");
                            this.presenter.loginView.showToast("我们已经发送了验证码短信到你的手机");
                            this.presenter.loginView.startTimeCountDown();
                            LogMgr.d("login", "send message code success");

                        } else {
                            // Any other status shows the server's msg field, and a missing field
                            // is shown as the text null.
                            this.presenter.loginView.showToast("" + (String) map.get("msg"));
                            LogMgr.d("login", "send message code fiald:" + status);
                        }
                    }
                }
            }

        }

        @Override
        public void IHttpNotifyProgress(HttpSession httpSession, int total, int current, byte[] buffer, int length) {

        }

        @Override
        public void IHttpNotifyStart(HttpSession httpSession, int i, HttpResult httpResult) {
            this.presenter.loginView.showProgress("发送验证码中...");

        }

    }

}
