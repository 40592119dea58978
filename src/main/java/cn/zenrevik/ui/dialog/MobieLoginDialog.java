/*
 * Acts as the view side of LoginPresenter. The presenter pulls the phone number, code and
 * agreement state through the getters, and pushes back progress text, toasts and the code
 * countdown. Button clicks are only forwarded to the presenter. The login result arrives through
 * loginObserver, which onCreate attaches to the user info message channel. dismiss detaches it and
 * also stops a running countdown.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.UserInfoMgrObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.presenter.LoginPresenter;
import cn.zenrevik.ui.view.ILoginView;

/**
 * Sign-in with a mobile number and an SMS code (et_phone, et_code, btn_get_code, btn_login,
 * cb_accept, tv_agreement, tv_progress). The checks and requests are LoginPresenter's.
 */
public class MobieLoginDialog extends Dialog implements ILoginView, View.OnClickListener {

    /**
     * Sixty seconds, counted down in one-second ticks by startTimeCountDown.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;

    private LoginPresenter presenter;
    private EditText etPhone;
    private EditText etCode;
    private TextView btnGetCode;
    private CheckBox cbAccept;
    private TextView tvProgress;
    private CountDownTimer countDownTimer;
    /**
     * The login's result: success closes the dialog, a refusal shows the server's message.
     */
    private final UserInfoMgrObserver loginObserver = new UserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String msg, String extra) {
            // The progress line is hidden for either result, before the dialog closes or the
            // message is shown.
            hideProgress();
            if (success) {
                dismiss();
            } else {
                showToast(msg);
            }
        }
    };

    public MobieLoginDialog(Context context) {
        super(context, R.style.KwDialog);
        // The presenter exists before onCreate has found any widget, which is why the getters and
        // progress methods check their views for null.
        presenter = new LoginPresenter(this, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mobile_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        cbAccept = (CheckBox) findViewById(R.id.cb_accept);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        // Starts with the progress line hidden, whatever the layout shows.
        hideProgress();
        // Attaching here and detaching in dismiss ties the observer to the dialog's life, so a
        // login answer that arrives after dismiss is no longer received.
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch only forwards to the presenter, which reads the entered values back through
        // the getters.
        if (id == R.id.btn_get_code) {
            presenter.getMessageCode();
        } else if (id == R.id.btn_login) {
            presenter.regist();
        } else if (id == R.id.tv_agreement) {
            presenter.showUserAgent();
        }
    }

    @Override
    public void dismiss() {
        // A running timer would go on rewriting the button after the dialog is gone, so it is
        // cancelled and dropped before closing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, loginObserver);
        super.dismiss();
    }

    @Override
    public boolean accept() {
        // False until onCreate has found the checkbox, so the agreement counts as not accepted
        // before then.
        return cbAccept != null && cbAccept.isChecked();
    }

    /**
     * This dialog signs in with a code only, so there is no password.
     */
    @Override
    public String getLoginPsw() {
        return "";
    }

    @Override
    public String getLoginName() {
        return getPhoneNum();
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so spaces around the typed number are dropped. Empty when the view is not built
        // yet.
        return etPhone == null ? "" : etPhone.getText().toString().trim();
    }

    @Override
    public String getMsgCode() {
        return etCode == null ? "" : etCode.getText().toString().trim();
    }

    @Override
    public boolean remberPsw() {
        return false;
    }

    @Override
    public void showProgress(String msg) {
        if (tvProgress != null) {
            tvProgress.setText(msg);
            tvProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (tvProgress != null) {
            tvProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The get-code button stays disabled for 60 s, showing the seconds left.
     */
    @Override
    public void startTimeCountDown() {
        if (btnGetCode == null) {
            return;
        }
        btnGetCode.setEnabled(false);
        // The timer is kept in a field so dismiss can cancel it. Each tick shows whole seconds
        // left, e.g. 59400 ms shows 59. onFinish enables the button again and restores its label.
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Code sign-in has no password to forget.
     */
    @Override
    public void showForgetPswDialog() {
        ToastUtil.show("请使用手机验证码登录");
    }

    @Override
    public void showToast(String str) {
        ToastUtil.show(str);
    }
}
