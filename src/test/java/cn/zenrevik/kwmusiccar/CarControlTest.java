/*
 * Drives playback from outside the app's own screens and checks the play control that ModMgr
 * returns. Another app's song list arrives as a PLAY_ALL_MUSIC intent: a list of bundles, each
 * with a name and a path, plus a start index. Given to PlayMusicReceiver after
 * PlayFixtures.startApp, the list plays from that index. Launched as an activity without the main
 * screen, it stops at the welcome screen. Media-button key events, audio-focus changes and call
 * states each pause and resume playback, and a focus loss is also broadcast.
 */
package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Control from outside the app: other apps' song lists, the media buttons, audio focus and calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CarControlTest {
    private static final String PLAY_ALL_MUSIC = "cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC";

    /**
     * Builds the intent another app would send, with each song as a Bundle under KEY_MUSIC_LIST.
     * KEY_PLAY_INDEX is fixed at 1, so with songs x and y, y is the one that starts.
     */
    private static Intent playAll(Music... songs) {
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        for (Music music : songs) {
            Bundle song = new Bundle();
            song.putString("name", music.name);
            song.putString("path", music.filePath);
            list.add(song);
        }
        return new Intent(PLAY_ALL_MUSIC).putParcelableArrayListExtra(KwCarPlay.KEY_MUSIC_LIST, list)
                .putExtra(KwCarPlay.KEY_PLAY_INDEX, 1);
    }

    /**
     * Sends x and y, each 60000 ms long, straight to the receiver, then lets the app run 500 ms so
     * y is playing before the test acts.
     */
    private static void playTwoSongs() throws Exception {
        new PlayMusicReceiver().onReceive(RuntimeEnvironment.getApplication(),
                playAll(PlayFixtures.song("x", 60000), PlayFixtures.song("y", 60000)));
        PlayFixtures.idle(500);
    }

    /**
     * Hands the media-button receiver a single ACTION_DOWN event for the key. No ACTION_UP
     * follows, so each press is acted on once.
     */
    private static void press(int keyCode) {
        new MediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
    }

    @Test
    public void anotherAppsSongListPlaysFromItsIndex() throws Exception {
        PlayFixtures.startApp();
        playTwoSongs();

        assertEquals("y", ModMgr.getPlayControl().getCurrentMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }

    @Test
    public void withoutTheMainScreenTheSongListGoesThroughTheKeyCheck() throws Exception {
        // Launched as an activity with no key extra, the welcome screen finishes and starts
        // nothing, so nothing plays.
        Activity welcome = Start.launch(playAll(PlayFixtures.song("z", 60000))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void playMusicStartsTheAppAndPlaysTheLastSong() throws Exception {
        PlayFixtures.startApp();
        // Plays y, index 1, from a list named last, so y is the current song when PLAY_MUSIC
        // arrives.
        ModMgr.getPlayControl().playMusicListAt(PlayFixtures.list("last", PlayFixtures.song("x", 60000),
                PlayFixtures.song("y", 60000)), 1);
        PlayFixtures.idle(500);

        // Starting the app again with PLAY_MUSIC must leave y current and playing.
        PlayFixtures.startApp(new Intent("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC"));

        assertEquals("y", ModMgr.getPlayControl().getCurrentMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }

    @Test
    public void thePlayPauseButtonTogglesAndNextGoesOn() throws Exception {
        PlayFixtures.startApp();
        playTwoSongs();

        // The first press pauses and the second resumes. Next from y, the list's last song, wraps
        // to x.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PAUSE, ModMgr.getPlayControl().getStatus());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        PlayFixtures.idle(500);
        assertEquals("x", ModMgr.getPlayControl().getCurrentMusic().name);
    }

    @Test
    public void losingAudioFocusPausesUntilItComesBackAndIsBroadcast() throws Exception {
        PlayFixtures.startApp();
        playTwoSongs();
        // Takes the listener from the app's latest focus request, so calling it acts as the system
        // giving or taking focus.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PAUSE, ModMgr.getPlayControl().getStatus());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast must be the focus notice, and a transient loss carries type 1.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(KwCarPlay.ACTION_AUDIO_FOCUS, last.getAction());
        assertEquals(1, last.getIntExtra("type", 0));

        // Regaining focus resumes playback without any other call from the test.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }

    @Test
    public void aPhoneCallPausesUntilItEnds() throws Exception {
        PlayFixtures.startApp();
        playTwoSongs();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

        // Setting the shadow's call state reaches the app's call listener: ringing pauses, and
        // idle again resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PAUSE, ModMgr.getPlayControl().getStatus());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        PlayFixtures.idle(200);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }
}
