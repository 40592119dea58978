/*
 * Drives the lyric screen's click handler directly with bare views that carry button ids. Next and
 * previous must move the shared play control's current index. The volume keys must step the music
 * stream by one and stop at the maximum. Reaching 0 must report mute through the play-control
 * observer channel. The app and a two-song list are started first, so the handler acts on the play
 * control that ModMgr returns.
 */
package cn.zenrevik.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.kwmusiccas.R;

import static org.junit.Assert.assertEquals;

/** The lyric screen's controls: previous, next and the volume keys, down to mute. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LyricControlsTest {

    /**
     * A detached View is built only to carry the id the handler switches on, so no layout is
     * needed. The 600 ms idle lets posted play-control and volume work finish before the caller
     * asserts.
     */
    private static void click(LyricFragmentPlayController$1 controls, int id) throws Exception {
        View button = new View(RuntimeEnvironment.getApplication());
        button.setId(id);
        controls.onClick(button);
        PlayFixtures.idle(600);
    }

    @Test
    public void theLyricControlsStepSongsAndVolume() throws Exception {
        PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("lyric", PlayFixtures.song("a", 60000), PlayFixtures.song("b", 60000));
        ModMgr.getPlayControl().setPlayMode(2);
        ModMgr.getPlayControl().playMusicListAt(list, 0);
        PlayFixtures.idle(400);
        // The handler is created on its own, with no fragment or layout around it, and only its
        // onClick is exercised.
        LyricFragmentPlayController$1 controls = new LyricFragmentPlayController$1();

        click(controls, R.id.iv_next);
        assertEquals(1, ModMgr.getPlayControl().getCurrentIndex());
        click(controls, R.id.iv_pre);
        assertEquals(0, ModMgr.getPlayControl().getCurrentIndex());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting one below the maximum makes a single volume-up reach the top. For a maximum of
        // 15 the level goes from 14 to 15, and the second press then shows the level is held at
        // 15.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        click(controls, R.id.iv_volume_up);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // at the top the level stays
        click(controls, R.id.iv_volume_up);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(controls, R.id.iv_volume_down);
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // down to 0 mutes, and the screens hear the new state
        final List<Boolean> mute = new ArrayList<Boolean>();
        // The observer is attached only now, so the volume steps above add nothing. The final
        // assert therefore sees exactly the one mute event caused by reaching 0.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, new PlayControlObserver() {
            @Override
            public void IPlayControlObserver_SetMute(boolean isMute) {
                mute.add(isMute);
            }
        });
        // Setting the level to 1 first means one volume-down lands exactly on 0, the case that
        // must mute.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        click(controls, R.id.iv_volume_down);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Arrays.asList(true), mute);
    }
}
