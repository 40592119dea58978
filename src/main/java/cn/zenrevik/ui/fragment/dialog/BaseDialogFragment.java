/*
 * Builds a configurable dialog frame. Setters store the title, message, custom content and button
 * texts, and initViews copies them into the inflated layout when onCreateView runs. Setters called
 * after that also update the live views. Buttons are kept in SparseArrays keyed by DialogInterface
 * button constants, a shared click listener routes their clicks, and the divider lines follow
 * which buttons are shown. Dismissal allows state loss and swallows exceptions, and a dismiss
 * listener is told afterwards.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

import java.lang.reflect.Field;

public class BaseDialogFragment extends KwDialogFragment {

    private BaseDialogFragment.OnDismissListener dismissListener;
    /**
     * Outer frame layout. useFixLayout swaps it for the fixed variant, and it must be set before
     * onCreateView reads it.
     */
    private int layoutRes = R.layout.dialog_base_fragment;
    private boolean dismissable = true;
    private View titleContainer;
    private View buttonGroup = null;
    private TextView messageView;
    private String title;
    private String message;
    private TextView titleView;
    private View customView;
    private LinearLayout contentLayout;
    /**
     * -1 means no custom layout, and any positive id is inflated into the content area by
     * initViews.
     */
    private int customLayoutRes = -1;
    private boolean showTitle = true;
    protected BaseDialogFragment.onBackClickListener backClickListener;
    private boolean showNotShowCheckBox = false;//是否显示不再显示复选框
    private CheckBox notShowCheckBox;

    public void useFixLayout() {
        layoutRes = R.layout.dialog_base_fragment_fix;
    }

    private BaseDialogFragment.OnDialogViewCreateListener viewCreateListener;
    /**
     * Keyed by button constant (-1 positive, -2 negative, -3 neutral). A null entry means the
     * button only closes the dialog.
     */
    SparseArray listeners = new SparseArray();
    private SparseArray buttonTexts = new SparseArray();
    /**
     * Filled by setupButton only when the layout has that button view, so it stays empty until
     * onCreateView.
     */
    private SparseArray buttonViews = new SparseArray();
    private SparseArray buttonTextRes = new SparseArray();

    public void setCustomLayout(int customLayoutRes) {
        this.customLayoutRes = customLayoutRes;
        // Inflating right away can fail when no activity is attached yet, as when this is called
        // from a constructor. The exception is swallowed, and initViews inflates from
        // customLayoutRes later in any case.
        try {
            setCustomView(LayoutInflater.from(getActivity()).inflate(customLayoutRes, null));
        } catch (Exception e) {
        }
    }

    public void setButton(int whichButton, String text) {
        setButton(whichButton, text, null);
    }
    /**
     * Before the views exist, only the text and listener are stored for setupButton. Afterwards
     * the button, its group and the top divider are shown at once and the dividers are recomputed.
     * Calling again for the same button replaces both entries.
     */
    public void setButton(int whichButton, String text, BaseDialogFragment.OnClickListener listener) {
        listeners.append(whichButton, listener);
        buttonTexts.append(whichButton, text);
        TextView buttonView = (TextView) buttonViews.get(whichButton);
        if (buttonView != null) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(text);
            buttonGroup.setVisibility(View.VISIBLE);
            lineButtonsUp.setVisibility(View.VISIBLE);
            updateButtonLines();
        }
    }

    /**
     * lineButtons shows only when neutral and negative are both visible, and lineButtons2 shows
     * when positive and at least one other button are visible. For example, negative plus positive
     * shows lineButtons2 only.
     */
    private void updateButtonLines() {
        boolean b1 = ((View) buttonViews.get(DialogInterface.BUTTON_NEUTRAL)).getVisibility() == View.VISIBLE;
        boolean b2 = ((View) buttonViews.get(DialogInterface.BUTTON_NEGATIVE)).getVisibility() == View.VISIBLE;
        boolean b3 = ((View) buttonViews.get(DialogInterface.BUTTON_POSITIVE)).getVisibility() == View.VISIBLE;
        lineButtons.setVisibility(b1 && b2 ? View.VISIBLE : View.GONE);
        lineButtons2.setVisibility(b3 && (b1 || b2) ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces whatever the content area holds. If there is no content layout yet, the view is
     * only kept for initViews.
     */
    public void setCustomView(View view) {
        customView = view;
        if (contentLayout != null && customView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(customView);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setOnDismissListener(BaseDialogFragment.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
    public void setOnBackClickListener(BaseDialogFragment.onBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setMessage(String msg) {
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    /**
     * Read by the button click handler: when true, any button click closes the dialog after its
     * listener runs.
     */
    boolean dismissOnClick = true;
    private View lineButtons = null;
    private View lineButtons2 = null;
    private View lineButtonsUp = null;

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void setShowNotShowCheckBox (boolean show) {
        showNotShowCheckBox = show;
    }

    /**
     * False unless the checkbox was enabled with setShowNotShowCheckBox and the inflated layout
     * contains it.
     */
    public boolean isNotShowChecked () {
        if (showNotShowCheckBox && notShowCheckBox != null) {
            return notShowCheckBox.isChecked();
        }

        return false;
    }

    public View.OnClickListener clickListener = new BaseDialogFragment$1(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.kuwo_alert_dialog_theme);
    }

    /**
     * Registers the found button and takes its text from buttonTexts, falling back to a positive
     * resource id in buttonTextRes. A button with text is shown along with the whole group, and a
     * button without text is hidden.
     */
    private void setupButton(View view, int viewId, int which) {
        TextView button = (TextView) view.findViewById(viewId);
        if (button != null) {
            buttonViews.append(which, button);
            button.setOnClickListener(clickListener);
            String text = (String) buttonTexts.get(which);
            if (text == null) {
                int res = (Integer)buttonTextRes.get(which, -1);
                if(res > 0) {
                    text = getActivity().getString(res);
                }
            }

            if (text != null) {
                button.setVisibility(View.VISIBLE);
                button.setText(text);
                buttonGroup.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, null);
        view.findViewById(R.id.dialog_content);

        initViews(view);

        if (viewCreateListener != null) {
            viewCreateListener.onCreate(view);
        }

        return view;
    }

    /**
     * Expects the layout to hold button_group, the three divider views and all three buttons,
     * since these are dereferenced without null checks. The other views are optional.
     */
    private void initViews(View view) {
        notShowCheckBox = (CheckBox) view.findViewById(R.id.cb_not_show);
        if (notShowCheckBox != null) {
            if (showNotShowCheckBox) {
                notShowCheckBox.setVisibility(View.VISIBLE);
            } else {
                notShowCheckBox.setVisibility(View.GONE);
            }
        }

        contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content);
        if (customLayoutRes > 0) {
            customView = LayoutInflater.from(getActivity()).inflate(
                    customLayoutRes, null);
        }
        setCustomView(customView);
        // titleContainer and titleView look up the same text_title id, so the visibility and the
        // text apply to one view.
        titleContainer = view.findViewById(R.id.text_title);

        if (titleContainer != null) {
            if (showTitle) {
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            titleView = (TextView) view.findViewById(R.id.text_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        messageView = (TextView) view.findViewById(R.id.dialog_message);
        if (messageView != null) {
            messageView.setText(message);
        }

        buttonGroup = view.findViewById(R.id.button_group);
        // The group starts hidden and setupButton reveals it as soon as one button has text, so
        // this must come before the setupButton calls.
        buttonGroup.setVisibility(View.GONE);

        lineButtons = view.findViewById(R.id.line_buttons);
        lineButtons.setVisibility(View.GONE);
        lineButtons2 = view.findViewById(R.id.line_buttons2);
        lineButtons2.setVisibility(View.GONE);
        lineButtonsUp = view.findViewById(R.id.line_buttons_up);

        setupButton(view, R.id.button_positive, DialogInterface.BUTTON_POSITIVE);
        setupButton(view, R.id.button_negative, DialogInterface.BUTTON_NEGATIVE);
        setupButton(view, R.id.button_neutral, DialogInterface.BUTTON_NEUTRAL);

        TextView tvButton1 = (TextView) buttonViews.get(DialogInterface.BUTTON_NEUTRAL);
        TextView tvButton2 = (TextView) buttonViews.get(DialogInterface.BUTTON_NEGATIVE);
        TextView tvButton3 = (TextView) buttonViews.get(DialogInterface.BUTTON_POSITIVE);
        // Same rules as updateButtonLines. For example, neutral and positive shown without
        // negative leaves lineButtons hidden and lineButtons2 visible.
        if (tvButton1.getVisibility() == View.VISIBLE) {
            if (tvButton2.getVisibility() == View.VISIBLE) {
                lineButtons.setVisibility(View.VISIBLE);
            } else {
                lineButtons.setVisibility(View.GONE);
            }

            if (tvButton3.getVisibility() == View.VISIBLE) {
                lineButtons2.setVisibility(View.VISIBLE);
            } else {
                lineButtons2.setVisibility(View.GONE);
            }
        } else {
            lineButtons.setVisibility(View.GONE);
            lineButtons2.setVisibility(View.GONE);
            if (tvButton2.getVisibility() == View.VISIBLE && tvButton3.getVisibility() == View.VISIBLE) {
                lineButtons2.setVisibility(View.VISIBLE);
            }
        }

        // With no button shown, the divider above the button group is hidden too.
        if (buttonGroup.getVisibility() != View.VISIBLE) {
            lineButtonsUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // Uses the state-loss variant and swallows any exception, so a repeated dismiss or one
        // after the host has gone does not throw.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private mChildFragmentManager field by reflection. If the
        // field is absent or inaccessible, the error is rethrown as a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is told after the superclass has handled the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Receives the button constant (DialogInterface.BUTTON_*) of the clicked button.
     */
    public interface OnClickListener {
        void onClick(BaseDialogFragment dialog, int which);
    }

    public interface onBackClickListener {
        void onBackClick(View v);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialogFragment dialog);
    }

    public interface OnDialogViewCreateListener {
        void onCreate(View view);
    }
}
