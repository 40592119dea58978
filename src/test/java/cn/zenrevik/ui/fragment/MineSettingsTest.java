/*
 * Checks settings reached through the mine tab's list. Each test starts the app, opens the tab and
 * taps an item by its shown name. Where a dialog opens, it taps that dialog's positive button or a
 * row. It then reads the outcome from ConfMgr, SearchHistoryUtils, a dialog fragment or the latest
 * toast. The update tests start a StubServer from a catalog and route HTTP to it through the JVM
 * proxy properties, and the after-method undoes that only when a server was started.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.util.SearchHistoryUtils;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The settings of the running app, as its mine tab lists them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MineSettingsTest {

    /**
     * Set only by checkForUpdate and left null in every other test, which is what stopServer
     * checks.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Taps the first item whose name matches and stops there. If no item has that name, the test
     * fails with an AssertionError.
     */
    private static void tapItem(MineFragment mine, String name) throws Exception {
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            KuwoLocalAdapter.KuwoLocalItem item = mine.adapter.getItem(i);
            if (name.equals(item.getName())) {
                Steps.tapRow(rv, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Taps the positive button of the white dialog on top. */
    static void confirm() throws Exception {
        // Acts on the most recently shown dialog, so it must follow right after the tap that
        // opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_dialog_buttons).findViewById(R.id.btn_positive).performClick();
        Steps.idle(200);
    }

    @Test
    public void downloadQualityChosenIsKept() throws Exception {
        MineFragment mine = Steps.openMineTab(Steps.startApp());

        tapItem(mine, "下载音质");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 3 of the quality dialog is tapped, and the kept value must equal that row index.
        Steps.tapRow((RecyclerView) dialog.findViewById(R.id.rc_content), 3);

        assertEquals(3, ConfMgr.getIntValue("", "new_music_quality_when_download", -1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWhilePlayingStartsOnTurnsOffAtOnceAndOnAfterConfirming() throws Exception {
        MineFragment mine = Steps.openMineTab(Steps.startApp());

        tapItem(mine, "边听边存");
        // The default passed in is the opposite of the expected value, so the assert fails if
        // nothing was written. The same holds for the later check with default false.
        assertFalse(ConfMgr.getBooleanValue("", "download_when_play_setting_enable", true));

        tapItem(mine, "边听边存");
        confirm();
        assertTrue(ConfMgr.getBooleanValue("", "download_when_play_setting_enable", false));
    }

    @Test
    public void clearCacheEmptiesTheSearchHistory() throws Exception {
        MineFragment mine = Steps.openMineTab(Steps.startApp());
        SearchHistoryUtils.add("night drive");

        tapItem(mine, "清除缓存");
        confirm();
        Steps.idle(1500);

        // A cleared history reads back as null, not as an empty list.
        assertNull(SearchHistoryUtils.getHistoryList());
    }

    /** Starts the app against the stand-in server with this catalog and checks for an update from 关于我们. */
    private void checkForUpdate(File catalog) throws Exception {
        server = new StubServer(catalog).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        MineFragment mine = Steps.openMineTab(Steps.startApp());

        tapItem(mine, "关于我们");
        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof CheckUpdateFragment);
        KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.btn_check_update).performClick();
        Steps.idle(2000);
    }

    @Test
    public void aboutUsChecksForANewerVersion() throws Exception {
        checkForUpdate(new File("stubs/server/catalog.txt"));

        // the app (5.0.0.0) is older than the catalog's upgrade line
        Fragment offer = MainActivity.getInstance().getSupportFragmentManager().findFragmentByTag("BASE DIALOG");
        // The offer is the dialog fragment tagged BASE DIALOG. Its message must begin with the
        // catalog's version and release note.
        TextView message = offer.getView().findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().startsWith("发现新版本5.1.0.0\nSharper FM sound"));
    }

    @Test
    public void theAppsOwnVersionIsTheLatest() throws Exception {
        File catalog = File.createTempFile("catalog", ".txt");
        catalog.deleteOnExit();
        Files.write(catalog.toPath(), new String(Files.readAllBytes(new File("stubs/server/catalog.txt").toPath()),
                StandardCharsets.UTF_8).replace("upgrade|5.1.0.0|", "upgrade|5.0.0.0|").getBytes(StandardCharsets.UTF_8));
        checkForUpdate(catalog);

        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
