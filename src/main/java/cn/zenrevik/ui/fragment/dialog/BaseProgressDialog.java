/*
 * Shows a spinner with a message in its own progress_dialog layout, which bypasses the base frame
 * with its title and button setup. The message is copied in only when the view is created.
 */
package cn.zenrevik.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class BaseProgressDialog extends BaseDialogFragment {
    /**
     * Only stores the text, without the base class's live update, so a message set after
     * onCreateView is not shown.
     */
    @Override
    public void setMessage(String msg) {
        message2 = msg;
    }

    private String message2;
    private int loadingDrawable = R.drawable.loadings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog, null);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        progress.setIndeterminateDrawable(getResources().getDrawable(loadingDrawable));
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(message2);

        return view;
    }
}
