/*
 * Checks that the AdAudioCtrl singleton can play and stop one audio ad twice in a row, reporting
 * isAdPlaying true after the main looper has run and false after stopMedia.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.zenrevik.kwmusiccar.ad.entity.AdEntity;
import cn.zenrevik.kwmusiccar.ad.entity.MediaFilesEntity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdAudioCtrlTest {

    @Test
    public void aSecondAdPlaysAndStopsLikeTheFirst() throws Exception {
        MediaFilesEntity media = new MediaFilesEntity();
        media.staticResource = "http://ad.example/a.mp3";
        // An empty file is written at the path the ad controller saves this URL to, and
        // Robolectric's MediaPlayer is given a 20 s length for it, so the player finds the ad
        // locally.
        String path = TencentAdController.getSavePath(media.staticResource);
        new FileOutputStream(new File(path)).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(20000, 0));
        AdEntity ad = new AdEntity();
        ad.media = media;
        AdAudioCtrl ctrl = AdAudioCtrl.getInstance();

        for (int i = 0; i < 2; i++) {
            ctrl.playAudioAd(ad, media);
            // Runs whatever playAudioAd posted to the main looper before isAdPlaying is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("ad " + i, ctrl.isAdPlaying());
            ctrl.stopMedia();
            assertFalse(ctrl.isAdPlaying());
        }
    }
}
