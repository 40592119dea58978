/*
 * Runs the app through PlayFixtures and checks three play-control paths. A song whose file is
 * missing is reported through the PlayFailed observer and playback moves on. A seek made while the
 * player is in INIT sets where the next play starts. Alternating accelerometer readings fed to
 * ShakeShuffleSensor change the current song. Each test starts the app, plays a list of fixture
 * songs and advances time with PlayFixtures.idle before reading the play control's state.
 */
package cn.zenrevik.mod.playcontrol;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.PlayFixtures;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Player errors, a seek before anything played, and shake to go on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayFaultTest {

    @Test
    public void aMissingFileIsReportedAndTheNextSongPlays() throws Exception {
        PlayFixtures.startApp();
        Music gone = PlayFixtures.song("gone", 60000);
        // Appending to the path leaves a file that does not exist, so playing this first song must
        // fail.
        gone.filePath = gone.filePath + ".missing";
        MusicList list = PlayFixtures.list("faults", gone, PlayFixtures.song("here", 60000));
        final List<PlayDelegate.ErrorCode> errors = new ArrayList<PlayDelegate.ErrorCode>();
        // Records the error code of each failed play, in the order reported.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, new PlayControlObserver() {
            @Override
            public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode err, boolean canRetry) {
                errors.add(err);
            }
        });
        ModMgr.getPlayControl().setPlayMode(2);

        ModMgr.getPlayControl().playMusicListAt(list, 0);
        PlayFixtures.idle(800);

        assertEquals(PlayDelegate.ErrorCode.FILENOTEXIST, errors.get(0));
        // The failure moved playback to the second song, index 1, which is now playing.
        assertEquals(1, ModMgr.getPlayControl().getCurrentIndex());
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
    }

    @Test
    public void aSeekBeforeAnythingPlayedIsWhereTheSongStarts() throws Exception {
        PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("early", PlayFixtures.song("a", 60000));
        ModMgr.getPlayControl().playMusicListAt(list, 0);
        PlayFixtures.idle(300);
        // Stopping and starting the app again puts the play control back in INIT before the seek.
        ModMgr.getPlayControl().stop();
        PlayFixtures.idle(100);
        PlayFixtures.startApp();
        assertEquals(PlayProxy.Status.INIT, ModMgr.getPlayControl().getStatus());

        // With nothing playing, the seek is only stored, and getCurrentPosition reports it at
        // once.
        ModMgr.getPlayControl().seek(20000);
        assertEquals(20000, ModMgr.getPlayControl().getCurrentPosition());
        ModMgr.getPlayControl().play();
        PlayFixtures.idle(300);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
        // At least 20000, because play starts from the stored position and then advances.
        assertTrue(ModMgr.getPlayControl().getCurrentPosition() >= 20000);
    }

    @Test
    public void aShakeWhilePlayingGoesToAnotherSong() throws Exception {
        PlayFixtures.startApp();
        MusicList list = PlayFixtures.list("shake", PlayFixtures.song("a", 60000), PlayFixtures.song("b", 60000));
        ModMgr.getPlayControl().setPlayMode(2);
        ModMgr.getPlayControl().playMusicListAt(list, 0);
        PlayFixtures.idle(400);

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        float x = 0;
        for (int i = 0; i < 4; i++) {
            // x goes 10, -10, 10, -10, each reading swinging opposite to the one before it.
            x = x > 0 ? -10 : 10;
            SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{x, 0, 0}).build();
            // Readings go straight to the sensor listener, and the 150 ms idle after each one
            // spaces them out in time.
            ShakeShuffleSensor.getInstance().onSensorChanged(event);
            PlayFixtures.idle(150);
        }
        PlayFixtures.idle(300);

        // From index 0 of a two-song list, the shake ends on the other song.
        assertEquals(1, ModMgr.getPlayControl().getCurrentIndex());
    }
}
