/*
 * Builds a dialog from the kw_dialog layout, with a title bar, message, scrollable content area
 * and button panel, all found once by bindViews. The ok and cancel setters route through
 * bindButton, which reveals the panel and wraps the caller's listener so the dialog closes after a
 * click. show() skips finishing Activities, then showWithMode fixes divider, close and logo
 * visibility and sizes the window before the platform show. Countdown state is shared with the
 * timer task, which posts ticks through messageHandler so onMessage reaches timerListener on that
 * handler's thread.
 */
package cn.zenrevik.show.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;

import java.util.Timer;

public class KwDialog extends Dialog implements CommonHandler$MessageHandler {

    private View dialogView;
    private LinearLayout contentHolder2;
    private KwAutoHScrollView contentHolder1;
    private LinearLayout buttonPanel;
    private ImageView logoView;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeButton;
    private Button okButton;
    private Button cancelButton;
    private Button pressedView;
    private View titlebarPanel;
    private Button midButton;
    private TextView subTitleView;
    // 时钟
    Timer timer;
    /**
     * Decremented once per timer run. It travels as arg1 of each what=1 message.
     */
    int remainingSeconds;
    KwDialog$TimerListener timerListener;
    /**
     * The default Handler constructor binds this to the Looper of the thread that constructs the
     * dialog. CommonHandler holds the dialog only weakly.
     */
    Handler messageHandler = new CommonHandler(this);

    private static final int DIALOG_MODE_IN_CENTER = 1;
    private static final int DIALOG_MODE_IN_BOTTOM = 2;
    private static final int DIALOG_MODE_IN_MAX_WIDTH = 3;
    /**
     * The constructor overwrites this with DIALOG_MODE_IN_CENTER, which is what show() then passes
     * to showWithMode.
     */
    private int dialogMode = DIALOG_MODE_IN_BOTTOM;

    private static final int UFO_BTN_LAYOUT = 0;
    private static final int ONLY_ONE_BTN_LAYOUT = 1;
    private int layoutState = UFO_BTN_LAYOUT;
    private View aboveBtnsDivider;
    private boolean hasDivider = false;
    private View belowTitleDivider;
    private View lowerTitlebarPanel;
    private TextView lowerTitlePrimary;
    private TextView lowerTitleSecondary;

    private View horizontalDividerLeft;
    private View horizontalDividerRight;
    private View verticalDividerUpper;
    private View verticalDividerLower;

    private Context context;

    public static int defaultValue = -1;
    /**
     * Package-private so KwDialog$ExternalListener can read it after the caller's listener has
     * run.
     */
    boolean autoDismiss = true;

    /**
     * The int overload of setContentView installs the whole layout as the window content; only the
     * View overload is overridden below. bindViews must come after it, because findViewById
     * searches that layout.
     */
    public KwDialog(Context context, int mode) {
        super(context, R.style.AlertDialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.kw_dialog);
        bindViews(context);
        dialogMode = DIALOG_MODE_IN_CENTER;
    }

    /**
     * The stored context is reused for string and dimension lookups, screen metrics and the
     * finishing-Activity check in show. If any id is missing from kw_dialog, the field is null,
     * and for the close button the setOnClickListener call throws.
     */
    private void bindViews(Context context) {
        this.context = context;
        dialogView = findViewById(R.id.dlg_view);
        titlebarPanel = findViewById(R.id.titlebar_panel);
        contentHolder1 = (KwAutoHScrollView) findViewById(R.id.content_holder1);
        contentHolder2 = (LinearLayout) findViewById(R.id.content_holder2);
        buttonPanel = (LinearLayout) findViewById(R.id.btn_panel);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        contentStubHolder = (LinearLayout) findViewById(R.id.content_stub_holder);
        okButton = (Button) findViewById(R.id.ok_btn);
        midButton = (Button) findViewById(R.id.mid_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        logoView = (ImageView) findViewById(R.id.logo);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new KwDialog$CloseListener(this));
        aboveBtnsDivider = findViewById(R.id.kw_dialog_above_btns_divider);
        horizontalDividerLeft = findViewById(R.id.dialog_btn_horizontal_divider_left);
        horizontalDividerRight = findViewById(R.id.dialog_btn_horizontal_divider_right);
        verticalDividerUpper = findViewById(R.id.dialog_btn_vertical_divider_upper);
        verticalDividerLower = findViewById(R.id.dialog_btn_vertical_divider_lower);
        belowTitleDivider = findViewById(R.id.kw_dialog_below_title_divider);
        lowerTitlebarPanel = findViewById(R.id.dialog_lower_titlebar_panel);
        lowerTitlePrimary = (TextView) findViewById(R.id.dialog_lower_title_primary);
        lowerTitleSecondary = (TextView) findViewById(R.id.dialog_lower_title_secondary);
    }

    /**
     * Each call replaces the button's previous click listener. With a null listener, a click only
     * cancels the dialog; otherwise it goes through KwDialog$ExternalListener.
     */
    private void bindButton(Button btn, View.OnClickListener listener) {
        showButtonPanel();
        btn.setVisibility(View.VISIBLE);
        if (null != listener) {
            btn.setOnClickListener(new KwDialog$ExternalListener(this, listener));
        } else {
            btn.setOnClickListener(new KwDialog$CloseListener(this));
        }

    }

    /**
     * Lets the close button and logo keep matching space. A visible close button turns a GONE logo
     * INVISIBLE, and a visible logo turns a GONE close button INVISIBLE. Example:
     * setCloseVisible(true) with the logo GONE leaves a blank logo-sized slot.
     */
    private void updateCloseAndLogo() {
        int isHiddenClose = closeButton.getVisibility();
        if (View.VISIBLE == isHiddenClose && View.GONE == logoView.getVisibility()) {
            logoView.setVisibility(View.INVISIBLE);
        }
        if (View.VISIBLE == logoView.getVisibility() && View.GONE == isHiddenClose) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateButtonDividers() {
        if (ONLY_ONE_BTN_LAYOUT == layoutState && hasDivider) {
            verticalDividerLower.setVisibility(View.VISIBLE);
        } else if (ONLY_ONE_BTN_LAYOUT == layoutState && hasDivider) {
            horizontalDividerRight.setVisibility(View.VISIBLE);
        }
        // When the ok button is the only one left in center mode, it gets the bottom-button
        // selector background.
        if (midButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.GONE
                && dialogMode == DIALOG_MODE_IN_CENTER) {
            okButton.setBackgroundResource(R.drawable.kw_dialog_vertical_bottom_btn_white_selector);
        }
    }

    private void showButtonPanel() {
        buttonPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Called by both setDialogTitle variants, so setting a title through them also removes the
     * scrollable content area. The title bar's bottom margin becomes 13 dp, converted to pixels by
     * ScreenUtility.dip2px.
     */
    public void hideContent() {
        contentHolder1.setVisibility(View.GONE);
        LinearLayout.LayoutParams titlebarLP = (LinearLayout.LayoutParams) titlebarPanel.getLayoutParams();
        titlebarLP.bottomMargin = ScreenUtility.dip2px(13.0F);
        titlebarPanel.setLayoutParams(titlebarLP);
    }

    /**
     * Runs at show time, so visibility changes made after showing do not get the divider and
     * close/logo adjustments. params is the window's own attribute object, edited in place, and
     * the height is always WRAP_CONTENT. Modes other than the three constants leave the width as
     * it was.
     */
    public void showWithMode(int mode) {
        updateButtonDividers();
        updateCloseAndLogo();
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        if (mode == DIALOG_MODE_IN_CENTER) {
            int commonPaddingLeftRight = context.getResources().getDimensionPixelOffset(
                    R.dimen.kw_dialog_padding_left_right);
            // Example: with a 1080 px wide screen and 40 px padding, the width is 1080 - 2 * 40 =
            // 1000.
            params.width = widthPixels - 2 * commonPaddingLeftRight;
        } else if (mode == DIALOG_MODE_IN_BOTTOM) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;

            // The cast requires dialogView's layout params to be FrameLayout params; otherwise it
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            dialogView.requestLayout();
        } else if (mode == DIALOG_MODE_IN_MAX_WIDTH) {
            // Uses the shorter screen side, so a 1920x1080 screen gives a width of 1080 in either
            // orientation.
            params.width = Math.min(heightPixels, widthPixels);
        }
        // Tests the dialogMode field, not the mode argument, so the animation follows the
        // constructed mode.
        if (dialogMode == DIALOG_MODE_IN_BOTTOM) {
            win.setWindowAnimations(R.style.PopupAnimation);
        }
        // Pushes the edited attributes to the window before the platform show displays it.
        onWindowAttributesChanged(params);
        super.show();
    }

    public void setOkButton(int resid, View.OnClickListener listener) {
        // A resid of 0 or less keeps the current label, but the button is still shown and bound.
        if (resid > 0)
            okButton.setText(resid);
        bindButton(okButton, listener);
    }

    /**
     * Handler消息处理
     */
    @Override
    public void onMessage(Message msg) {
        // what 1 is the countdown tick. arg1 is the remaining seconds and arg2 the total.
        if (msg.what == 1) {
            timerListener.onTimeUpdated(msg.arg1, msg.arg2);
        }
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        // Null or empty text keeps the current label.
        if (!TextUtils.isEmpty(text))
            okButton.setText(text);
        bindButton(okButton, listener);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
        hideContent();
    }

    /**
     * With false, the buttons that have a listener leave the dialog open after it runs.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCloseVisible(boolean visible) {
        // Hiding uses GONE, which updateCloseAndLogo may turn into INVISIBLE when the logo is
        // visible.
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private LinearLayout contentStubHolder;

    public void setTitlebarVisible(int visible) {
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        titlebarPanel.setVisibility(visible);
    }

    public void setCancelButton(int resid, View.OnClickListener listener) {
        if (resid > 0)
            cancelButton.setText(resid);
        bindButton(cancelButton, listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text))
            cancelButton.setText(text);
        bindButton(cancelButton, listener);
    }

    public void setMessageRes(int resid) {
        // Resolves the string through the context stored by bindViews.
        setMessage(context.getString(resid));
    }

    /**
     * 设置标题
     */
    public void setDialogTitleRes(int title) {
        setTitle(title);
        hideContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch event first clears the selected state of the recorded pressedView and forgets
        // it, then dispatches as usual.
        if (null != pressedView) {
            pressedView.setSelected(false);
            pressedView = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setContentView(View view) {
        // Replaces the scroll area's content rather than the window content. The old child must go
        // first, because a ScrollView accepts only one direct child.
        contentHolder1.removeAllViews();
        contentHolder1.addView(view);
    }

    @Override
    public void setTitle(int resId) {
        // Resolves the id through the stored context and goes through the CharSequence overload,
        // so the custom title view is used.
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's own title view instead of the window title, and always reveals
        // the title bar.
        titleView.setText(title);
        setTitlebarVisible(View.VISIBLE);
    }

    @Override
    public void show() {
        // Returns without showing anything when the owning Activity is already finishing.
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isFinishing()) {
                return;
            }
        }
        showWithMode(dialogMode);
    }

}
