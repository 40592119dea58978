/*
 * Shows one centered TextView with the no_sdcard string as the whole screen, built in code without
 * a layout file and with nothing else to tap or open.
 */
package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

/**
 * Shown instead of the app when no storage is mounted.
 */
public class NoSDCardActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText(R.string.no_sdcard);
        setContentView(tv);
    }
}
