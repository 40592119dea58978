/*
 * A button for requesting an SMS code. start() disables it and runs a 60-second countdown that
 * shows the remaining seconds. When the timer ends, the label resets and the button is enabled
 * again.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 验证码按钮
 */

public class VerificationCodeView extends Button {

    private int time = 60;
    /**
     * time is read once, during field initialisation, so changing it later does not change the 60
     * 000 ms duration. The timer ticks every 1000 ms.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59 999 ms left shows as 59.
            setText((millisUntilFinished / 1000) + "秒后重新获取验证码");
        }

        @Override
        public void onFinish() {
            setText("获取短信验证码");
            setEnabled(true);
        }
    };

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 取消倒计时
     */
    public void cancel() {
        if (countDownTimer != null) {
            // Cancelling skips onFinish, so the button stays disabled and keeps the last countdown
            // text.
            countDownTimer.cancel();
        }
    }

    /**
     * 开始验证码倒计时
     */
    public void start() {
        setEnabled(false);
        // Calling start again restarts the countdown from the full duration.
        countDownTimer.start();
    }
}
