/*
 * Login dialog that reads a username and password, checks them, stores them in the login config
 * section and asks UserInfoHelper to log in. onViewCreated fills in the saved username and, when
 * the saved pair passes validation, the saved password. A tap on the login button shows a progress
 * dialog; the result arrives through the user-info observer registered in onCreate and removed in
 * onDestroy, which hides the progress after a delay and closes the dialog on success.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.KeyBoardUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.userinfo.UserInfoHelper;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener, IUserInfoMgrObserver {

    private EditText usernameInput;

    private EditText passwordInput;

    private CheckBox rememberPassword;

    public LoginDialog() {
        this.setCustomLayout(R.layout.dialog_login);
        this.setTitle("登录");
    }

    /**
     * Checks in order a non-empty username, a non-empty password and a password length of 6 to 16
     * inclusive; the first failure returns false and shows its toast only when tips is set.
     * Example: 5 characters fail, 16 pass, 17 fail.
     */
    private boolean validateInput(String username, String password, boolean tips) {
        if (TextUtils.isEmpty(username)) {
            if (tips)
                ToastUtil.show("用户名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            if (tips)
                ToastUtil.show("密码不能为空");
            return false;
        }

        if (!(password.length() >= 6 && password.length() <= 16)) {
            if (tips)
                ToastUtil.show("密码长度必须在6-16之间");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        KeyBoardUtils.hideKeyboard();
        String username = usernameInput.getEditableText().toString();
        String password = passwordInput.getEditableText().toString();

        // 是否保存密码
        ConfMgr.setBooleanValue("login", "key_remenber_password",
                rememberPassword.isChecked(), true);

        // The remember-password choice has already been saved above, even when validation here
        // fails.
        if (validateInput(username, password, true)) {
            // The network is checked before anything else is stored, so an offline tap changes
            // only the remember-password setting.
            if (!NetworkStateUtil.isAvaliable()) {
                ToastUtil.show(getActivity().getResources().getString(R.string.network_no_available));
                return;
            }
            // 保存登录用户名
            ConfMgr.setStringValue("login", "login_username",
                    username, false);

            // 记住密码则保存登录密码
            if (rememberPassword.isChecked()) {

                ConfMgr.setStringValue("login", "login_password",
                        password, false);

            } else {
                // Writing null clears the stored password, so the next dialog opens with an empty
                // password field.
                ConfMgr.setStringValue("login", "login_password",
                        null, false);
            }

            // The progress dialog is created once and reused across taps.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getActivity());
            }
            loadingDialog.show();
            KeyBoardUtils.hideKeyboard(view);
            UserInfoHelper.login(username,
                    password);

        }
    }

    ProgressDialog loadingDialog = null;

    private void hideLoading() {
        // Dismissal is run through MessageManager after a delay of 500, so even a fast reply
        // leaves the progress visible briefly; it does nothing if no login was started.
        MessageManager.getInstance().asyncRun(500, new MessageManager.Runner() {

            @Override
            public void call() {
                if (loadingDialog != null) {

                    loadingDialog.dismiss();

                }

            }

        });

    }

    @Override
    public void IUserInfoMgrObserver_OnUserStatusChange(boolean _bsuccess, String msg) {
        hideLoading();
    }

    @Override
    public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
    }

    @Override
    public void IUserInfoMgrObserver_OnLogin(boolean bsuccess, String username, String status) {
        // On success the dialog closes; on failure the toast shows the callback's second argument.
        hideLoading();
        if (bsuccess) {
            dismiss();
        } else {
            ToastUtil.show(username);
        }
    }

    @Override
    public void IUserInfoMgrObserver_OnReg(boolean _bsuccess,
                  String msg, String status) {
        hideLoading();

    }

    @Override
    public void IUserInfoMgrObserver_OnSendRegSms(boolean _bsuccess,
                  String msg, String status) {
        hideLoading();

    }

    @Override
    public void IUserInfoMgrObserver_OnLogout(boolean _bsuccess,
                  String msg, int status) {
        hideLoading();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so results arriving after the fragment is
        // destroyed are not delivered to it.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, this);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Hides the keyboard for the whole activity, since the focused field disappears with the
        // dialog.
        KeyBoardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        usernameInput = view.findViewById(R.id.et_username);
        passwordInput = view.findViewById(R.id.et_password);

        // 获取已保存的用户名和密码
        String username = ConfMgr.getStringValue("login", "login_username", null);
        // Remember-password defaults to checked when it has never been saved.
        boolean remenberPsd = ConfMgr.getBooleanValue("login", "key_remenber_password", true);

        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
        }
        String password = ConfMgr.getStringValue("login", "login_password", null);

        // The saved username is checked too, so the password is filled in only when both saved
        // values pass the silent validation.
        if (validateInput(username, password, false)) {
            passwordInput.setText(password);
        }

        rememberPassword = view.findViewById(R.id.cb_remenber_psd);

        rememberPassword.setChecked(remenberPsd);

        view.findViewById(R.id.btn_login).setOnClickListener(this);
    }

}
