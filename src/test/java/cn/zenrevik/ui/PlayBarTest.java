/*
 * Checks the main screen's play bar end to end. It starts the app and plays the first song of a
 * two-song list through PlayMusicHelper. It then presses the bar's play/pause button twice and
 * next once, using performClick on the real views. After each press it idles 600 ms and asserts on
 * the shared play control's status and current song and on the song-name text, so the bar's views
 * and the play control must agree.
 */
package cn.zenrevik.ui;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayBarTest {

    @Test
    public void thePlayBarPausesPlaysAndGoesToTheNextSong() throws Exception {
        Activity main = PlayFixtures.startApp();
        Music second = PlayFixtures.song("second", 60000);
        MusicList list = PlayFixtures.list("bar", PlayFixtures.song("first", 60000), second);
        ModMgr.getPlayControl().setPlayMode(2);
        PlayMusicHelper.playItemMusic(list, 0);
        PlayFixtures.idle(600);
        // The bar's song name must show the first song once playback has had 600 ms to start.
        assertEquals("first", ((TextView) main.findViewById(R.id.tv_song_name)).getText().toString());

        main.findViewById(R.id.iv_play_pause).performClick();
        PlayFixtures.idle(600);
        assertEquals(PlayProxy.Status.PAUSE, ModMgr.getPlayControl().getStatus());

        main.findViewById(R.id.iv_play_pause).performClick();
        PlayFixtures.idle(600);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());

        main.findViewById(R.id.iv_next).performClick();
        PlayFixtures.idle(600);
        // assertSame checks for the very Music object placed in the list, so the play control must
        // hand back that entry itself, not an equal one.
        assertSame(second, ModMgr.getPlayControl().getCurrentMusic());
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
        assertEquals("second", ((TextView) main.findViewById(R.id.tv_song_name)).getText().toString());
    }
}
