package cn.zenrevik.mod.lyric;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.view.DrawLyricView;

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
    private static final String PIC = "http://artistpic.music.example/pic.web?type=rid_pic";
    private static final String LYRIC = "http://wapi.music.example/lyric?musicId=";
    private StandIn standIn;
    private Activity top;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        top = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
    }

    @After
    public void stop() {
        standIn.close();
    }

    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Plays a song file of the download folder that has the online id rid and no .lrc beside it. */
    static Music play(long rid) {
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
        music.artist = "Singer";
        music.album = "Album";
        music.filePath = song.getAbsolutePath();
        MusicListMem list = new MusicListMem(ListType.LIST_LOCAL_ALL);
        list.add(music);
        assertTrue(ModMgr.getPlayControl().playMusicListAt(list, 0));
        return music;
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The texts the lyric view draws now. */
    private List<String> lyricTexts() {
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
        return shadowOf(((ImageView) top.findViewById(R.id.iv_song_cover)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headPictureComesFromTheServerIsCachedAndShownInThePlayBar() throws Exception {
        byte[] png = png();
        standIn.answer(PIC, "http://img.music.example/cover.png\r\nhttp://img.music.example/other.png")
                .answer("http://img.music.example/cover.png", png);

        Music music = play(7);
        idle(2000);

        Bitmap head = ModMgr.getLyricsMgr().getCurrentHeadPic();
        assertNotNull(head);
        assertSame(head, ((BitmapDrawable) ((ImageView) top.findViewById(R.id.iv_song_cover)).getDrawable()).getBitmap());
        assertEquals(1, standIn.count(PIC + "&pictype=url&size=240&rid=7&name=Song7&artist=Singer&album=Album&"));
        assertTrue(standIn.requests.toString(), standIn.requests.get(standIn.requests.indexOf(
                "http://img.music.example/cover.png") - 1).startsWith(PIC));
        assertEquals(0, standIn.count("http://img.music.example/other.png"));
        assertArrayEquals(png, CacheMgr.getInstance().read("ARTISTPIC_CACHE",
                KwImage.buildFileName(music, LyricsDefine.ImageType.HEADPIC)));
    }

    @Test
    public void noPicAnswerLeavesThePlaceholder() throws Exception {
        standIn.answer(PIC, "NO_PIC");

        play(8);
        idle(2000);

        assertTrue(standIn.count(PIC) > 0);
        assertEquals(0, standIn.count("http://img.music.example/"));
        assertNull(ModMgr.getLyricsMgr().getCurrentHeadPic());
        assertEquals(R.drawable.lyric_cover_loading, coverResource());
    }

    @Test
    public void lyricsAreSearchedDownloadedAndCached() throws Exception {
        standIn.answer(LYRIC + "7", "{\"data\":{\"lrclist\":[{\"time\":\"0.0\",\"lineLyric\":\"hello\"},"
                + "{\"time\":\"2.5\",\"lineLyric\":\"world\"}]}}");
        standIn.hold = new CountDownLatch(1);

        play(7);
        idle(1000);
        assertEquals(LyricsDefine.LyricsSearchStatus.SEARCHING, ModMgr.getLyricsMgr().getStatus());
        assertEquals(Arrays.asList("正在搜索歌词..."), lyricTexts());
        standIn.hold.countDown();
        idle(1000);

        assertEquals(LyricsDefine.LyricsSearchStatus.SUCCESS, ModMgr.getLyricsMgr().getStatus());
        ILyrics lyrics = ModMgr.getLyricsMgr().getLyrics();
        assertEquals(Arrays.asList("hello", "world"), lyrics.getLines());
        assertEquals(Arrays.asList(0, 2500), lyrics.getTimes());
        assertEquals("[00:00.00]hello\n[00:02.50]world\n", CacheMgr.getInstance().readString("LYRICS_CACHE", "lrc_7"));
        assertEquals(1, standIn.count(LYRIC));
    }

    @Test
    public void aSongTheServerHasNoLyricsForEndsInTheNoLyricsState() throws Exception {
        standIn.answer(LYRIC + "8", "{\"data\":{\"lrclist\":[]}}");

        play(8);
        idle(1500);

        assertEquals(LyricsDefine.LyricsSearchStatus.FAIL, ModMgr.getLyricsMgr().getStatus());
        assertNull(ModMgr.getLyricsMgr().getLyrics());
        assertEquals(Arrays.asList("听音乐 用乐享"), lyricTexts());
        // "no lyrics" is an answer: no second try
        assertEquals(1, standIn.count(LYRIC));
    }
}
