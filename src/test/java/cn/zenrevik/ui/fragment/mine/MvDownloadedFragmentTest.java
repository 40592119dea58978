/*
 * Puts one video song into the downloaded MV list, opens that list's page and finds the MV page
 * inside it by its tag. After every row is selected, the test expects the MV screen to come on
 * top, showing that song's title.
 */
package cn.zenrevik.ui.fragment.mine;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.KwFragmentController;
import cn.zenrevik.ui.fragment.MvFragment;
import cn.zenrevik.ui.fragment.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The downloaded MVs page: play all opens the MV screen on the selected MVs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MvDownloadedFragmentTest {

    @Test
    public void playAllOpensTheMvScreenOnTheSelectedMvs() throws Exception {
        Activity top = Screens.start();
        Music mv = TestLists.song(1009, "Low Tide (video)", "The Harbor Lights");
        ModMgr.getListMgr().addMusic(ListType.LIST_DOWNLOAD_MV.getKey(), mv);
        MusicList done = ModMgr.getListMgr().getList(ListType.LIST_DOWNLOAD_MV.getKey());
        FragmentJumpUtils.openMusicList(done);
        // Gives the list page time to open before its child is looked up.
        Start.run(top, 2000);
        MvDownloadedFragment page = (MvDownloadedFragment) Screens.topPage().getChildFragmentManager()
                .findFragmentByTag("tag_mv_downlaod");

        // There is only one MV here, so selecting all selects just that one.
        page.getMusicAdapter().selectAll();
        // The test relies on this call, made after selectAll, to open the MV screen; its return
        // value is not used.
        page.isNavOverridden();
        Start.run(top, 2000);

        assertTrue(KwFragmentController.getInstance().getTopFragment() instanceof MvFragment);
        TextView title = KwFragmentController.getInstance().getTopFragment().getView().findViewById(R.id.mv_title);
        // The title is the name, a dash and the artist: "Low Tide (video)" + "-" + "The Harbor
        // Lights".
        assertEquals("Low Tide (video)-The Harbor Lights", title.getText().toString());
    }
}
