/*
 * Checks the settings list and three of its rows by adding SettingRootFragment straight onto
 * MainActivity's content view once the app has started. openSettings returns the fragment's
 * RecyclerView and keeps the fragment in a field. position looks up a row by its name in the
 * fragment's adapter, so the tests tap rows by name and not by a fixed index.
 */
package cn.zenrevik.ui.fragment.setting;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.base.bean.setting.KwToggleSetting;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.ui.adapter.SettingAdapter;
import cn.zenrevik.ui.fragment.Steps;
import cn.zenrevik.ui.fragment.dialog.DownloadListenQualitySettingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings screen, put on top of the running app's main screen: it belongs to the page set of
 * KwFragmentManager, which nothing in the app starts, so no page of the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingRootFragmentTest {

    private SettingRootFragment fragment;

    private RecyclerView openSettings() throws Exception {
        Steps.startApp();
        fragment = new SettingRootFragment();
        MainActivity.getInstance().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "setting").commitNow();
        Steps.idle(600);
        return fragment.getView().findViewById(R.id.rc_content);
    }

    private int position(String name) {
        // Returns the first position whose setting has exactly that name; a missing name fails the
        // test with an AssertionError.
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            if (name.equals(fragment.adapter.getSetting(i).getName())) {
                return i;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void thePlainKuwoconfShowsEveryItem() throws Exception {
        openSettings();

        // setting_exit is read with a default of -1, so 0 means a stored value and not a missing
        // key.
        assertEquals(0, KwSettingMgr.getInstance().getIntValue("setting_exit", -1));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            names.add(fragment.adapter.getSetting(i).getName());
        }
        // Compares every name in order, so any item added, removed or moved fails this check.
        assertEquals(Arrays.asList("试听音质", "下载音质", "清空缓存", "边听边存", "关于音乐盒", "检查更新", "退出音乐盒"), names);
    }

    @Test
    public void saveWhilePlayingShownOnTurnsOffWithOneTap() throws Exception {
        RecyclerView rv = openSettings();
        KwToggleSetting toggle = (KwToggleSetting) fragment.adapter.getSetting(position("边听边存"));
        // The toggle object is kept from before the tap so its state can be compared afterwards.
        assertTrue(toggle.isEnabled());

        Steps.tapRow(rv, position("边听边存"));

        // The config is read with a default of true, so false shows the tap wrote the value; the
        // same toggle object now reports disabled as well.
        assertFalse(ConfMgr.getBooleanValue("", "download_when_play_setting_enable", true));
        assertFalse(toggle.isEnabled());
    }

    @Test
    public void listenQualityChosenIsThePlayQuality() throws Exception {
        RecyclerView rv = openSettings();

        Steps.tapRow(rv, position("试听音质"));
        DownloadListenQualitySettingDialog dialog = (DownloadListenQualitySettingDialog) MainActivity.getInstance()
                .getSupportFragmentManager().findFragmentByTag(DownloadListenQualitySettingDialog.TAG);
        // Row 2 of the quality dialog's own list is expected to set the play quality to Q_HIGH.
        Steps.tapRow((RecyclerView) dialog.getView().findViewById(R.id.rc_content), 2);

        assertEquals(DownloadProxy.Quality.Q_HIGH, QualityUtils.getPlayQuality());
    }

    @Test
    public void aboutShowsTheAboutDialog() throws Exception {
        RecyclerView rv = openSettings();

        Steps.tapRow(rv, position("关于音乐盒"));

        // The about dialog counts as shown once MainActivity's fragment manager has a fragment
        // tagged "AboutKuwoDialog".
        assertNotNull(MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag("AboutKuwoDialog"));
    }
}
