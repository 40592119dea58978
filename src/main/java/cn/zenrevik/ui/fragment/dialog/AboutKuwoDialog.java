package cn.zenrevik.ui.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class AboutKuwoDialog extends BaseDialogFragment{

    public AboutKuwoDialog() {
        useFixLayout();
        setCustomLayout(R.layout.dialog_setting_about_kuwo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView version = (TextView) view.findViewById(R.id.text_version);
        // Placeholders [1] and [2] in the resource text are swapped for hard-coded literals, and a
        // placeholder missing from the resource leaves the text unchanged.
        version.setText(getString(R.string.version).replace("[1]", "3.2.2.1").replace("[2]", "2017-01-11"));
        TextView copyright = (TextView) view.findViewById(R.id.text_copyright);
        copyright.setText(getString(R.string.copyright).replace("[1]", "2017"));
    }
}
