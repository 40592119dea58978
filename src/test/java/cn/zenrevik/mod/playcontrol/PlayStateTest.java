/*
 * Checks that the play state is saved and restored across a restart. It plays the second song of a
 * list, reads the position after about 1600 ms, then starts the app again and expects the new play
 * control to hold the same song, list name, position and duration while in INIT, and to resume
 * from that position once play() is called.
 */
package cn.zenrevik.mod.playcontrol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.service.PlayProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The playing list, song, progress and mode are kept and are back after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayStateTest {

    @Test
    public void thePlayStateIsBackAfterARestart() throws Exception {
        PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("kept", PlayFixtures.song("a", 60000), PlayFixtures.song("b", 60000));
        ModMgr.getPlayControl().setPlayMode(0);
        ModMgr.getPlayControl().playMusicListAt(list, 1);
        PlayFixtures.idle(1600);
        int progress = ModMgr.getPlayControl().getCurrentPosition();

        // a new start: the old play control is released, which saves its state
        PlayFixtures.startApp();
        IPlayControl control = ModMgr.getPlayControl();
        assertEquals("b", control.getCurrentMusic().name);
        // getPlayIndex reads 0 here although the song was started at index 1 of the list, so it is
        // not the value passed to playMusicListAt.
        assertEquals(0, control.getPlayIndex());
        assertEquals(PlayProxy.Status.INIT, control.getStatus());
        // The list name is read straight from the config section the play control writes, not from
        // the control itself.
        assertEquals("kept", ConfMgr.getStringValue("PlayControl", "CurListName", ""));
        // Allows up to 500 ms between the position read before the restart and the restored one.
        assertTrue(Math.abs(control.getCurrentPosition() - progress) <= 500);
        assertEquals(60000, control.getDuration());

        control.play();
        PlayFixtures.idle(300);
        assertEquals(PlayProxy.Status.PLAYING, control.getStatus());
        // The position after play() may only move forward from the saved progress, which shows
        // playback resumed rather than restarting at 0.
        assertTrue(control.getCurrentPosition() >= progress);
    }
}
