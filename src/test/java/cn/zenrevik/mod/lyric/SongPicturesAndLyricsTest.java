/*
 * Drives the whole app under Robolectric against a stub catalog server to check the head picture
 * and lyrics fetched for a playing song. Each test launches the launcher activity and plays an
 * empty local file that carries an online id. It then lets the main looper and background threads
 * run for a while. Finally it reads the results from the lyrics manager, the play bar views and
 * CacheMgr. The HTTP proxy properties, set in start and cleared in stop, route the app's plain
 * HTTP requests to the stub.
 */
package cn.zenrevik.mod.lyric;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.view.DrawLyricView;
import example.music.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SongPicturesAndLyricsTest {
    private StubServer server;
    private Activity top;

    @Before
    public void start() throws Exception {
        server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Start.run returns the activity that ends up on top of the launch, kept in top for the
        // view lookups below.
        top = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
    }

    @After
    public void stop() {
        // Clearing the proxy properties keeps later tests in the same JVM from being routed to
        // this server once it is stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Advances the main looper and sleeps real time in 100 ms steps, so both posted main-thread
     * work and background downloads get to run. ms is rounded up to a whole step: idle(150) runs
     * two steps, 200 ms.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Plays a song file of the download folder that has the online id rid and no .lrc beside it. */
    static Music play(long rid) {
        // The empty file only has to exist. ShadowMediaPlayer is given its duration, 60000 ms with
        // no preparation delay, so the shadow player can prepare and play it.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download");
        dir.mkdirs();
        File song = new File(dir, "Song" + rid + ".mp3");
        try {
            new FileOutputStream(song).close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        music.rid = rid;
        music.name = "Song" + rid;
        music.artist = "Singer" + rid; // each its own artist: no picture saved for another song is found for it
        music.album = "Album";
        music.filePath = song.getAbsolutePath();
        // A one-song local list played from index 0 makes this song current, which starts the
        // picture and lyric searches.
        MusicListMem list = new MusicListMem(ListType.LIST_LOCAL_ALL);
        list.add(music);
        assertTrue(ModMgr.getPlayControl().playMusicListAt(list, 0));
        return music;
    }

    /** The texts the lyric view draws now. */
    private List<String> lyricTexts() {
        // Builds a fresh view from top, lays it out at 800x400 and draws it onto a canvas whose
        // drawText(String, float, float, Paint) records each text. The result is the texts that
        // overload was called with for the current lyric state.
        final List<String> texts = new ArrayList<>();
        DrawLyricView view = new DrawLyricView(top);
        view.layout(0, 0, 800, 400);
        view.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        view.release();
        return texts;
    }

    private int coverResource() {
        // Returns the resource id that the cover's drawable was created from, which tells the
        // placeholder apart from a downloaded bitmap.
        return shadowOf(((ImageView) top.findViewById(R.id.iv_song_cover)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headPictureComesFromTheServerIsCachedAndShownInThePlayBar() throws Exception {
        Music music = play(1001);
        idle(2000);

        Bitmap head = ModMgr.getLyricsMgr().getCurrentHeadPic();
        assertNotNull(head);
        // The play bar must show this very Bitmap instance, the one the lyrics manager holds.
        assertSame(head, ((BitmapDrawable) ((ImageView) top.findViewById(R.id.iv_song_cover)).getDrawable()).getBitmap());
        byte[] served;
        // Fetches the picture through the same proxy so the cached bytes can be compared with what
        // the server serves.
        try (InputStream in = new URL("http://img.music.example/pic/1001.png").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, CacheMgr.getInstance().read("ARTISTPIC_CACHE",
                KwImage.buildFileName(music, LyricsDefine.ImageType.HEADPIC)));
    }

    @Test
    public void noPicAnswerLeavesThePlaceholder() throws Exception {
        play(8); // no such song in the catalog: the picture host answers NO_PIC
        idle(2000);

        assertNull(ModMgr.getLyricsMgr().getCurrentHeadPic());
        assertEquals(R.drawable.lyric_cover_loading, coverResource());
    }

    @Test
    public void lyricsAreSearchedDownloadedAndCached() throws Exception {
        play(1001);
        idle(2000);

        assertEquals(LyricsDefine.LyricsSearchStatus.SUCCESS, ModMgr.getLyricsMgr().getStatus());
        ILyrics lyrics = ModMgr.getLyricsMgr().getLyrics();
        assertEquals(Arrays.asList("Morning on the lane", "The sun comes up again", "Roll the window down"), lyrics.getLines());
        // The times come from the LRC tags cached below, for example 00:02.50 is 2500 ms.
        assertEquals(Arrays.asList(0, 2500, 4000), lyrics.getTimes());
        assertEquals("[00:00.00]Morning on the lane\n[00:02.50]The sun comes up again\n[00:04.00]Roll the window down\n",
                CacheMgr.getInstance().readString("LYRICS_CACHE", "lrc_1001"));
    }

    @Test
    public void aSongTheServerHasNoLyricsForEndsInTheNoLyricsState() throws Exception {
        play(1002);
        idle(1500);

        assertEquals(LyricsDefine.LyricsSearchStatus.FAIL, ModMgr.getLyricsMgr().getStatus());
        assertNull(ModMgr.getLyricsMgr().getLyrics());
        // With no lyrics the view draws one default text and nothing else.
        assertEquals(Arrays.asList("听音乐 用乐享"), lyricTexts());
    }
}
