/*
 * Builds a vertical, centered LinearLayout whose children are made in code: one image, two texts
 * and three buttons, each GONE until it gets content, and the view itself also starts GONE.
 * showTip(TipType) maps each standard hint to resources and passes them to the five-argument
 * showTip. That method sets every part, using -1 to hide it, and only then makes the view visible.
 * Button clicks go to the single OnButtonClickListener, if one is set.
 */
package cn.zenrevik.show.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

/**
 * Full-page hint shown instead of content: an image, up to two lines of text and up to three
 * buttons (top, highlighted, bottom), each hidden until it is given a text.
 */
public class KwTipView extends LinearLayout implements View.OnClickListener {

    /** The standard hints; HIDE hides the view. */
    public enum TipType {
        HIDE,
        NO_CONNECT,
        NO_NET,
        NO_WIFI
    }

    public interface OnButtonClickListener {
        void onTopButtonClick(View v);

        void onHighColorButtonClick(View v);

        void onBottomButtonClick(View v);
    }

    private ImageView tipImage;
    private TextView topText;
    private TextView bottomText;
    private Button topButton;
    private Button highColorButton;
    private Button bottomButton;
    private OnButtonClickListener listener;

    public KwTipView(Context context) {
        super(context);
        init(context);
    }

    public KwTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The order of addView calls fixes the vertical order: image, top text, bottom text, then the
     * top, highlighted and bottom buttons.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tipImage = new ImageView(context);
        addView(tipImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        topText = addText(context);
        bottomText = addText(context);
        topButton = addButton(context);
        highColorButton = addButton(context);
        bottomButton = addButton(context);
        // Starting hidden means nothing shows until a showTip call.
        setVisibility(GONE);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp converted with the screen density, e.g. 24 px at density 2.0; the int cast
        // truncates any fraction.
        params.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(text, params);
        return text;
    }

    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(GONE);
        // This view is the click listener of all three buttons, and onClick tells them apart.
        button.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(button, params);
        return button;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (listener == null) {
            return;
        }
        // Buttons are matched by reference, not by id.
        if (v == topButton) {
            listener.onTopButtonClick(v);
        } else if (v == highColorButton) {
            listener.onHighColorButtonClick(v);
        } else if (v == bottomButton) {
            listener.onBottomButtonClick(v);
        }
    }

    public void showTip() {
        setVisibility(VISIBLE);
    }

    public void hideTip() {
        setVisibility(GONE);
    }

    public void showTip(TipType type) {
        // A null type throws NullPointerException at this switch.
        switch (type) {
            case NO_CONNECT:
                // Only the image and the top text show; the -1 values hide the bottom text and
                // both buttons.
                showTip(R.drawable.default_nodata_errortip_nor, R.string.search_result_search_noconnect_tip, -1, -1, -1);
                break;
            case NO_NET:
                showTip(R.drawable.kwjx_net_unavailable, R.string.network_no_available, -1, -1, -1);
                break;
            case NO_WIFI:
                // NO_WIFI also shows the top button, whose clicks reach onTopButtonClick.
                showTip(R.drawable.kwjx_net_unavailable, R.string.list_onlywifi, -1,
                        R.string.kwjx_search_result_search_nonet_tip, -1);
                break;
            case HIDE:
            // HIDE and any unlisted constant both hide the view.
            default:
                hideTip();
                break;
        }
    }

    /**
     * Shows the view with the given image and texts; -1 hides that part.
     */
    public void showTip(int imageRes, int topTextRes, int bottomTextRes, int topButtonRes, int bottomButtonRes) {
        setTipImage(imageRes);
        setText(topText, topTextRes);
        setText(bottomText, bottomTextRes);
        setText(topButton, topButtonRes);
        // The highlighted button is hidden on every call of this method.
        setText(highColorButton, -1);
        setText(bottomButton, bottomButtonRes);
        // Visibility is set last, after every part is configured.
        showTip();
    }

    public void setTipImage(int resId) {
        if (resId == -1) {
            // Hiding keeps the last drawable; the image is only replaced by a later call with a
            // real id.
            tipImage.setVisibility(GONE);
        } else {
            tipImage.setImageResource(resId);
            tipImage.setVisibility(VISIBLE);
        }
    }

    public void setTopTextTip(int resId) {
        setText(topText, resId);
    }

    public void setTopButtonText(int resId) {
        setText(topButton, resId);
    }

    /**
     * This works for texts and buttons alike because Button extends TextView; a hidden view keeps
     * its previous text.
     */
    private static void setText(TextView view, int resId) {
        if (resId == -1) {
            view.setVisibility(GONE);
        } else {
            view.setText(resId);
            view.setVisibility(VISIBLE);
        }
    }
}
