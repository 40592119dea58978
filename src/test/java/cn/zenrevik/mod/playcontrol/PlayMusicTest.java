/*
 * Checks that tapping a row of a list screen opened through JumpUtils plays that row's song. It
 * builds a two-song list, waits for the page, taps the second row of the top page's RecyclerView,
 * and expects the play control to hold that very Music object as current and to be playing.
 */
package cn.zenrevik.mod.playcontrol;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.Screens;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayMusicTest {

    @Test
    public void aTapInAListPlaysThatSong() throws Exception {
        PlayFixtures.startApp();
        Music two = PlayFixtures.song("two", 3000);
        MusicList list = PlayFixtures.list("drive", PlayFixtures.song("one", 3000), two);
        JumpUtils.jumpToFavoriteList(list, SourceType.CAR_5_0);
        PlayFixtures.idle(300);

        RecyclerView rows = Screens.topPage().getView().findViewById(R.id.rc_content);
        // Row 1 is the second song, so a tap handled on the wrong row would play "one" and fail
        // the check below.
        Screens.tap(rows, 1);
        PlayFixtures.idle(500);

        // assertSame asserts identity, so the current song must be the same Music instance the
        // list was built with.
        assertSame(two, ModMgr.getPlayControl().getCurrentMusic());
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }
}
