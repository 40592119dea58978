/*
 * Opens the sound effect home page from the mine tab's "音效" item. Row 2 turns on bass, which the
 * test checks on the player's own BassBoost read by reflection; row 3 opens the car effect page.
 * The car tests check the brand groups, the VIP prompt when a car is chosen or the effect switched
 * on without VIP, and what a VIP's choice stores. Only the VIP test starts the stub server and
 * logs in. The After hook undoes the login, the stored car and the proxy properties, but only when
 * a server was started.
 */
package cn.zenrevik.ui.fragment;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.media.audiofx.BassBoost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.util.DirUtils;

import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.userinfo.UserInfoHelper;
import cn.zenrevik.mod.vipnew.MusicChargeUtils;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sound effect pages, from the mine tab's "音效" item.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SoundEffectSettingTest {

    /**
     * Null unless the test started it; stopServer uses this to know there is state to undo.
     */
    private StubServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            // The forced logout and the cleared car setting run before the server stops.
            ModMgr.getUserInfoMgr().logoutForced();
            // the app's settings outlive a test here: the next one starts with no car chosen
            ConfMgr.setStringValue("appconfig", "key_car_sound_effect_module_default", "", false);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
    }

    private static RecyclerView openSoundEffects() throws Exception {
        // Starts the app afresh on each call, then taps the mine item named "音效"; if no item has
        // that name nothing is tapped and the type check below fails.
        MineFragment mine = Steps.openMineTab(Steps.startApp());
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            KuwoLocalAdapter.KuwoLocalItem item = mine.adapter.getItem(i);
            if ("音效".equals(item.getName())) {
                Steps.tapRow(rv, i);
                break;
            }
        }
        BaseKuwoFragment top = KwFragmentController.getInstance().getTopFragment();
        assertTrue(top instanceof SoundEffectSettingHomeFragment);
        return top.getView().findViewById(R.id.rv_content);
    }

    private static View openCarEffect() throws Exception {
        // Row 3 of the sound effect home opens the car effect page.
        Steps.tapRow(openSoundEffects(), 3);
        Steps.idle(1000);
        BaseKuwoFragment top = KwFragmentController.getInstance().getTopFragment();
        assertTrue(top instanceof CarEffectSettingDetailFragment);
        return top.getView();
    }

    @Test
    public void bassActsOnThePlayingAudio() throws Exception {
        RecyclerView effects = openSoundEffects();
        // A 1024-byte file in the download folder gives the player a real path; the shadow
        // MediaPlayer is told it lasts 60000 ms with no preparation delay, so it plays without
        // decoding anything.
        File song = new File(DirUtils.getDirectory(DirUtils.DIR_DOWNLOAD), "effect-test.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[1024]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        music.name = "effect test";
        music.filePath = song.getAbsolutePath();
        MusicListMem list = new MusicListMem(ListType.LIST_TEMPORARY);
        list.add(music);
        // Plays the one-song temporary list from its first song, so an audio session exists before
        // the effect is chosen.
        ModMgr.getPlayControl().play(list, 0, 0);
        Steps.idle(1500);

        // Row 2 of the sound effect home turns bass on; the effect manager then reports type 2.
        Steps.tapRow(effects, 2);
        Steps.idle(1000);

        assertEquals(2, ModMgr.getAudioEffectMgr().getEffectType());
        // The effects sit on the player's audio session inside the play control, which shows them
        // to nothing else.
        Object playManager = PlayManager.getInstance();
        // ijkPlayerPlayCtrl and bassBoost are private fields read by name; renaming either makes
        // this throw NoSuchFieldException.
        Field ctrlField = PlayManager.class.getDeclaredField("ijkPlayerPlayCtrl");
        ctrlField.setAccessible(true);
        Object ctrl = ctrlField.get(playManager);
        Field bassField = ctrl.getClass().getDeclaredField("bassBoost");
        bassField.setAccessible(true);
        BassBoost bass = (BassBoost) bassField.get(ctrl);
        assertTrue(bass.getEnabled());
    }

    @Test
    public void carEffectPageListsTheBrandGroupsWithNoCarSet() throws Exception {
        View page = openCarEffect();

        RecyclerView groups = page.findViewById(R.id.rv_content);
        // With no car stored, the page shows two brand groups and the "not set" layout, and hides
        // the "set" one.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_un_set).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_had_set).getVisibility());
    }

    @Test
    public void choosingACarWithoutVipAsksForVipAndSetsNothing() throws Exception {
        View page = openCarEffect();
        RecyclerView groups = page.findViewById(R.id.rv_content);
        // Each group row holds its own list of brands; this is the first group's list.
        RecyclerView brands = Steps.row(groups, 0).findViewById(R.id.brandListView);

        Steps.tapRow(brands, 0);
        // Tapping a brand opens a dialog listing its two models; the positive button confirms the
        // choice.
        Dialog models = ShadowDialog.getLatestDialog();
        assertEquals(2, ((RecyclerView) models.findViewById(R.id.rc_content)).getAdapter().getItemCount());
        models.findViewById(R.id.btn_positive).performClick();
        Steps.idle(200);

        // Without VIP the latest dialog is now the prompt titled "提 示", and no car is stored.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("提 示", title.getText().toString());
        assertEquals("", ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", ""));
    }

    @Test
    public void aVipChoosingACarTurnsItsEffectOnAndKeepsTheCar() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // the billing stand-in answers unpaid unless a test grants the account its VIP
        server.accounts.grantVip("9001");
        View page = openCarEffect();
        UserInfoHelper.login("driver01", "road2024");
        for (int t = 0; t < 50 && !MusicChargeUtils.isVipUser(); t++) {
            Steps.idle(200);
        }
        assertTrue(MusicChargeUtils.isVipUser());
        RecyclerView brands = Steps.row((RecyclerView) page.findViewById(R.id.rv_content), 0).findViewById(R.id.brandListView);

        Steps.tapRow(brands, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Steps.idle(500);

        // The chosen model is stored as the default car, and the effect type becomes 6.
        assertEquals("Sedan2018", ConfMgr.getStringValue("appconfig", "key_car_sound_effect_module_default", ""));
        assertEquals(6, ModMgr.getAudioEffectMgr().getEffectType());

        // reopened, the page names the chosen car's brand and model
        KwFragmentController.getInstance().back();
        Steps.idle(500);
        // Back on the home page, row 3 reopens the car page, which now joins the brand with the
        // model.
        Steps.tapRow((RecyclerView) KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.rv_content), 3);
        TextView car = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.tv_brand_name);
        assertEquals("Avelor Sedan2018", car.getText().toString());
        // its switch shows the effect on, and a tap turns it off
        View effectSwitch = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.btn_effect_switch);
        assertTrue(effectSwitch.isSelected());
        // The switch acts at once: right after the tap, with no idle, the effect type is 0 and the
        // switch is unselected.
        effectSwitch.performClick();
        assertEquals(0, ModMgr.getAudioEffectMgr().getEffectType());
        assertFalse(effectSwitch.isSelected());
    }

    @Test
    public void switchingTheCarEffectOnWithoutVipAsksForVipAndStaysOff() throws Exception {
        View page = openCarEffect();
        View effectSwitch = page.findViewById(R.id.btn_effect_switch);

        // Without VIP the switch stays off and the VIP prompt is shown instead.
        effectSwitch.performClick();
        Steps.idle(200);

        assertFalse(effectSwitch.isSelected());
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals("提 示", title.getText().toString());
    }
}
