/*
 * Starts the app through Steps, taps the top bar's skin button to open the skin picker, and taps
 * its first row. It checks that row's name and in-use mark and the skin path kept in the config
 * store.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.theme.ThemeMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The top bar's skin button and the skin picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SkinPickerTest {

    @Test
    public void theSkinButtonShowsTheDefaultSkinInUseAndKeepsTheChoice() throws Exception {
        Activity main = Steps.startApp();
        assertNotNull(ThemeMgr.getInstance().getTheme());

        main.findViewById(R.id.iv_top_skin).performClick();
        Steps.idle(600);
        BaseKuwoFragment top = KwFragmentController.getInstance().getTopFragment();
        assertTrue(top instanceof SkinPickerFragment);
        RecyclerView skins = top.getView().findViewById(R.id.rv_content);
        // The first row is tapped, then looked up again, so the checks read the row as it is after
        // the tap.
        Steps.tapRow(skins, 0);

        View row = Steps.row(skins, 0);
        assertEquals("默认皮肤", ((TextView) row.findViewById(R.id.tv_skin_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_skin_using).getVisibility());
        // The choice is kept in the "skin" store under key_skin_path, which must now hold the
        // default skin's value.
        assertEquals("DEFULAT_SKIN_PATH", ConfMgr.getStringValue("skin", "key_skin_path", ""));
    }
}
