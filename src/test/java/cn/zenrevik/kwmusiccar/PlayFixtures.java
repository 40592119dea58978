package cn.zenrevik.kwmusiccar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.kwplayer.PlayManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the play tests share: the app started from the launcher, songs as small files in the app's
 * music folder (Robolectric's MediaPlayer is told their length), and time let run.
 */
public class PlayFixtures {
    /**
     * Starts the app from the launcher as in a new process. The process outlives a test here, and
     * the last test's threads are gone: its player service (and the audio focus it held), play control and list module are let go first, and
     * the splash runs the app's init again.
     */
    public static Activity startApp() throws Exception {
        return startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app with this intent, as startApp does with the launcher's. */
    public static Activity startApp(Intent intent) throws Exception {
        WelcomeActivity.initFinished = false;
        if (MainService.getInstance() != null) {
            try {
                MainService.getInstance().onDestroy();
            } catch (IllegalStateException e) {
                // the last test's play thread went on after that test and died with its sandbox
                // (Robolectric then refuses posts to it): the player is let go without it
                PlayManager.getInstance().release();
            }
        }
        Field focusLost = PlayManager.class.getDeclaredField("isLostAudioFoucus");
        focusLost.setAccessible(true);
        focusLost.set(PlayManager.getInstance(), true);
        Field field = ModMgr.class.getDeclaredField("playControl");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((IPlayControl) field.get(null)).release();
            field.set(null, null);
        }
        // the list module is registered again, as a new process does, and tells its observers
        Field lists = ModMgr.class.getDeclaredField("listMgr");
        lists.setAccessible(true);
        lists.set(null, null);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Start.run(Start.launch(intent).get(), 8000);
    }

    /** A local song of durationMs: a WAV header in the music folder. */
    public static Music song(String name, int durationMs) throws Exception {
        File f = new File(DirUtils.getDirectory(DirUtils.DIR_DOWNLOAD), name + ".wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        Music music = new Music();
        music.name = name;
        music.filePath = f.getAbsolutePath();
        return music;
    }

    /** A user list of these songs; one of that name left by the last test is dropped first. */
    public static MusicList list(String name, Music... songs) throws Exception {
        ModMgr.getListMgr().removeList(name);
        idle(50);
        MusicList list = ModMgr.getListMgr().insertList(ListType.LIST_USER_CREATE, name);
        ModMgr.getListMgr().addMusics(name, Arrays.asList(songs));
        return list;
    }

    /** Lets the main looper and the play thread run for ms. */
    public static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
