/*
 * Builds the view on creation: the text given at construction, or the agreement string read from
 * the dialog's context when none was given, goes into the message view, and the one button closes
 * the dialog.
 */
package cn.zenrevik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

/**
 * Shows a long text in a scrolling dialog: the user agreement (R.string.user_agreement) unless
 * another text is given.
 */
public class BigMessageDialog extends Dialog {

    private String message;

    public BigMessageDialog(Context context) {
        this(context, null);
    }

    public BigMessageDialog(Context context, String message) {
        super(context, R.style.KwDialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_big_message);
        TextView tvMessage = (TextView) findViewById(R.id.tv_dialog_message);
        // The fallback is resolved here, on creation, so a null message shows the agreement text
        // for this dialog's context.
        tvMessage.setText(message != null ? message : getContext().getString(R.string.user_agreement));
        findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
