/*
 * Checks what the shared play control does when the last song of a four-song list ends under each
 * play mode, and what previous does on the first song. The setup makes only the last song short
 * (700 ms against 60000 ms), so an idle of 1500 ms lets exactly that song finish and no other.
 * Each test sets a mode, starts a song by index and then reads the control's index and status, and
 * in one case the broadcasts sent to the car.
 */
package cn.zenrevik.mod.playcontrol;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.service.PlayProxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What plays when a song ends, by play mode, at the ends of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayModeTest {
    private MusicList list;
    private IPlayControl control;

    @Before
    public void playTheLastOfThreeShortSongs() throws Exception {
        PlayFixtures.startApp();
        // Index 3 is the 700 ms song; no idle in these tests comes near the 60000 ms of the other
        // three, so only it can end.
        list = PlayFixtures.list("modes", PlayFixtures.song("a", 60000), PlayFixtures.song("b", 60000),
                PlayFixtures.song("c", 60000), PlayFixtures.song("end", 700));
        control = ModMgr.getPlayControl();
    }

    /**
     * The mode is set before playMusicListAt so the end of index 3 is handled under it; 1500 ms
     * covers the 700 ms song plus whatever follows its end.
     */
    private void playLastToItsEnd(int mode) throws Exception {
        control.setPlayMode(mode);
        control.playMusicListAt(list, 3);
        PlayFixtures.idle(1500);
    }

    @Test
    public void inOrderStopsAfterTheLastSongWithTheFirstReady() throws Exception {
        playLastToItsEnd(1);
        assertEquals(0, control.getCurrentIndex());
        assertEquals(PlayProxy.Status.STOP, control.getStatus());
        // the car hears that the song played to its end and that the player stopped
        Intent end = null, status = null;
        // Later broadcasts of the same action overwrite earlier ones, so end and status hold the
        // last play-end and the last status sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (KwCarPlay.ACTION_PLAY_END.equals(intent.getAction())) end = intent;
            if (KwCarPlay.ACTION_PLAYER_STATUS.equals(intent.getAction())) status = intent;
        }
        // The default -1 would show a missing extra, so reading 0 proves end_type was sent with
        // that value.
        assertEquals(0, end.getIntExtra("end_type", -1));
        // The status extra carries the enum's ordinal, so it is compared with STOP.ordinal()
        // rather than with STOP.
        assertEquals(PlayProxy.Status.STOP.ordinal(), status.getIntExtra("status", -1));
    }

    @Test
    public void repeatListGoesOnWithTheFirstSong() throws Exception {
        playLastToItsEnd(2);
        assertEquals(0, control.getCurrentIndex());
        assertEquals(PlayProxy.Status.PLAYING, control.getStatus());
    }

    @Test
    public void repeatOnePlaysTheSameSongAgain() throws Exception {
        playLastToItsEnd(0);
        // The further 400 ms shows the restarted song is still at index 3 and playing, not just
        // briefly restarted.
        PlayFixtures.idle(400);
        assertEquals(3, control.getCurrentIndex());
        assertEquals(PlayProxy.Status.PLAYING, control.getStatus());
    }

    @Test
    public void previousOnTheFirstSongGoesToTheLast() throws Exception {
        control.setPlayMode(2);
        control.playMusicListAt(list, 0);
        PlayFixtures.idle(400);
        // In mode 2, previous from index 0 wraps to index 3, the last of the four songs.
        control.playPrevious();
        assertEquals(3, control.getCurrentIndex());
    }
}
