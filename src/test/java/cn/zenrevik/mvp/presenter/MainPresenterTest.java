/*
 * Drives the app from its launcher start through storage events and checks the "local.all" list
 * that scanning builds. The test puts files under the public Music folder and gives each one
 * Robolectric metadata, launches the app, and then sends mount, eject and USB detach broadcasts.
 * After each broadcast it calls scanned(), so the delayed mount handling and the scan thread
 * finish before the list is read. musicAt finds songs by name, so the checks do not depend on list
 * order. All steps share one list manager, so each assertion expects the effects of every earlier
 * broadcast.
 */
package cn.zenrevik.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.list.TestLists;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainPresenterTest {

    /**
     * Writes a three-byte file and registers metadata for its absolute path. The duration is
     * always 185000 ms; title and artist are added only when title is non-null, so passing null
     * leaves the file untagged. The bytes are not real audio, because the retriever shadow answers
     * only from the registered metadata. mkdirs first creates nested folders such as Album.
     */
    private static File audio(File dir, String name, String title, String artist) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
        if (title != null) {
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        }
        return f;
    }

    /** Runs the main looper (the mount handling waits 1 s) and the scan thread until it is done. */
    private static MusicList scanned() throws Exception {
        // Runs at most 60 rounds. The first 12 rounds always run, so the 1 s mount delay passes
        // even before scanning starts; after that the loop stops once isScanning is false. idleFor
        // advances the main looper's clock, while Thread.sleep gives the background scan thread
        // real time.
        for (int t = 0; t < 60 && (t < 12 || ModMgr.getLocalMgr().isScanning()); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A final idle delivers anything the scan thread posted to the main looper after the last
        // round.
        shadowOf(Looper.getMainLooper()).idle();
        return ModMgr.getListMgr().getList("local.all");
    }

    @Test
    public void startAndMountedVolumesAddTheirSongsAndEjectDropsThem() throws Exception {
        TestLists.fresh();
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File gone = audio(music, "gone.mp3", "Gone", "Nobody");
        audio(new File(music, "Album"), "song.mp3", "Song", "Singer");
        audio(music, "untagged.flac", null, null);
        new File(music, "notes.txt").createNewFile();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity top = Start.run(Start.launch(launcher).get(), 8000);

        MusicList all = scanned();
        // Three of the four files count: gone.mp3, Album/song.mp3 and untagged.flac. The scan goes
        // into subfolders and leaves notes.txt out.
        assertEquals(3, all.size());
        int song = all.indexOfSong(musicAt(all, "Song"));
        assertEquals("Singer", all.get(song).artist);
        // Metadata of 185000 ms is expected as 185, so the list stores durations in seconds.
        assertEquals(185, all.get(song).duration);
        assertTrue(all.get(song).isLocalFile());
        // A file with no title is found under its file name without the extension and gets the
        // default artist string.
        assertEquals("未知歌手", musicAt(all, "untagged").artist);

        // a USB volume comes: its songs join; a file gone meanwhile leaves
        File usb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usb");
        File drive = audio(new File(usb, "car"), "drive.mp3", "Drive", "Band");
        // gone.mp3 is deleted before the mount, so the rescan must drop entries whose files
        // vanished as well as add the volume's songs.
        gone.delete();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        all = scanned();
        assertEquals("Band", musicAt(all, "Drive").artist);
        assertNull(musicAt(all, "Gone"));

        // the volume is taken out: its songs leave the local list, their files stay
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(usb)));
        all = scanned();
        // Song and untagged remain after the eject. Drive leaves the list although its file is
        // still on disk.
        assertEquals(2, all.size());
        assertNull(musicAt(all, "Drive"));
        assertTrue(drive.exists());

        // the stick comes back, its song plays from 本地音乐; the stick is pulled: the USB detach
        // (no data) stops (pauses) the song and its song leaves the list
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
        all = scanned();
        // The duration of 185000 ms and the preparation delay of 10 ms are registered before the
        // tap, so Robolectric's MediaPlayer can prepare this data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(drive.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(185000, 10));
        Screens.tapMineTile(top, "本地音乐");
        // Taps row 0 of the page's rv_content; the song page is then read as the child fragment in
        // framelayout.
        Screens.tap((RecyclerView) Screens.topPage().getView().findViewById(R.id.rv_content), 0);
        Fragment allPage = Screens.topPage().getChildFragmentManager().findFragmentById(R.id.framelayout);
        // The tapped position is Drive's index in local.all, which assumes the page lists songs in
        // the same order.
        Screens.tap((RecyclerView) allPage.getView().findViewById(R.id.rc_content), all.indexOfSong(musicAt(all, "Drive")));
        assertEquals("Drive", ModMgr.getPlayControl().getNowPlayingMusic().name);
        assertEquals(PlayProxy.Status.PLAYING, ModMgr.getPlayControl().getStatus());
        // The file is removed before the detach intent, which names no volume, and Drive is then
        // expected to be gone from the list.
        drive.delete();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.hardware.usb.action.USB_DEVICE_DETACHED"));
        all = scanned();
        assertEquals(PlayProxy.Status.PAUSE, ModMgr.getPlayControl().getStatus());
        assertNull(musicAt(all, "Drive"));
    }

    /**
     * Linear search by exact name. It returns the first match, or null when there is none, which
     * the assertNull checks rely on.
     */
    private static cn.zenrevik.base.bean.Music musicAt(MusicList list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(list.get(i).name)) {
                return list.get(i);
            }
        }
        return null;
    }
}
