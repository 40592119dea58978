/*
 * A SimpleAdapter view binder that sets String data as a TextView's text. For any other view or
 * data type it returns false, so SimpleAdapter falls back to its default binding.
 */
package cn.zenrevik.show.ui.common;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class KwDialog$2 implements SimpleAdapter.ViewBinder {
    @Override
    public boolean setViewValue(View v, Object rawData, String buffer) {
        if ((v instanceof TextView) && (rawData instanceof String)) {
            final TextView view = (TextView) v;
            final String text = (String) rawData;
            view.setText(text);
            return true;
        }
        return false;
    }
}
