/*
 * Plays a local song that has a matching .lrc file beside it and follows the lyrics from file to
 * screen. The lyrics manager must load the tagged artist and lines. The play bar and the lyric
 * page must show the same head picture bitmap. DrawLyricView must draw both lines, with the
 * current one highlighted. Drawing goes to a TextCanvas that records text, colour and size instead
 * of pixels. idle advances the main looper and real time together so the play position moves on
 * and the highlight steps to the second line.
 */
package cn.zenrevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicListMem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;
import cn.zenrevik.ui.view.DrawLyricView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LyricFragmentTest {

    /** Keeps what onDraw writes: each text with the colour and size it was drawn in. */
    static class TextCanvas extends Canvas {
        /**
         * Parallel lists: the colour at index i belongs to the text at index i. textSize keeps
         * only the last text's size.
         */
        final List<String> texts = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        float textSize;

        TextCanvas() {
            // A real screen-sized bitmap backs the canvas so Canvas can be built, though text
            // never reaches it.
            super(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // Alpha is forced to full so colours compare by RGB alone. A text drawn in 0x80ffcd2d
            // still reads 0xffffcd2d.
            colors.add(paint.getColor() | 0xff000000);
            textSize = paint.getTextSize();
        }
    }

    /**
     * Advances in 100 ms slices, moving both the looper clock and wall time, so work off the main
     * thread also gets time. For example, 1500 gives 15 slices, and any value from 1 to 100 runs
     * one slice.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static TextCanvas draw(DrawLyricView view) {
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void lyricScreenShowsTheLyricsBesideALocalSongAndItsPicture() throws Exception {
        Activity top = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "music");
        dir.mkdirs();
        File song = new File(dir, "Song.mp3");
        // An empty file is enough, because the shadow player gets the song's duration from the
        // MediaInfo registered below.
        new FileOutputStream(song).close();
        try (FileOutputStream lrc = new FileOutputStream(new File(dir, "Song.lrc"))) {
            // The lrc file shares the song's base name. Its ar tag gives the artist asserted
            // later, and its two timed lines start at 0 s and 2.5 s.
            lrc.write("[ar:Singer]\n[00:00.00]first line\n[00:02.50]second line\n".getBytes("UTF-8"));
        }
        Music music = new Music();
        music.name = "Song";
        music.artist = "Singer";
        music.filePath = song.getAbsolutePath();

        // Registers a 60 s duration for this exact path so the shadow player has media info when
        // the song is opened.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicListMem list = new MusicListMem(ListType.LIST_LOCAL_ALL);
        list.add(music);
        // playMusicListAt reports whether playback started, and the LIST_LOCAL_ALL list marks the
        // song as local.
        assertTrue(ModMgr.getPlayControl().playMusicListAt(list, 0));
        idle(1000);
        assertEquals(LyricsDefine.LyricsSearchStatus.SUCCESS, ModMgr.getLyricsMgr().getStatus());
        assertEquals("Singer", ModMgr.getLyricsMgr().getLyrics().getArtist());
        // a local song gets the bundled head picture, shown in the play bar
        Bitmap head = ModMgr.getLyricsMgr().getCurrentHeadPic();
        assertNotNull(head);
        assertSame(head, ((BitmapDrawable) ((ImageView) top.findViewById(R.id.iv_song_cover)).getDrawable()).getBitmap());

        // pushed as the lyric page's background button pushes it (LyricFragmentPlayController$1);
        // nothing in the app inits KwFragmentManager, so the test gives it the main container
        KwFragmentManager.getInstance().init((FragmentActivity) top, R.id.layout_fragment_container);
        KwFragmentManager.getInstance().pushFragment("LyricFragment", LyricFragment.class, null);
        idle(1000);
        LyricFragment fragment = (LyricFragment) KwFragmentManager.getInstance().getTopFragment();
        // The lyric page's headPic view must hold the same Bitmap object as the play bar's cover.
        assertSame(head, ((BitmapDrawable) ((ImageView) fragment.getView().findViewById(R.id.headPic)).getDrawable()).getBitmap());

        DrawLyricView view = fragment.getView().findViewById(R.id.LyricView);
        TextCanvas canvas = draw(view);
        // both lines, the one at the play position in the highlight colour, the other white
        assertTrue(canvas.texts.contains("first line"));
        assertTrue(canvas.texts.contains("second line"));
        // At position 0 the first line is current and drawn in 0xffffcd2d, while the second is
        // drawn white.
        assertEquals(0xffffcd2d, (int) canvas.colors.get(canvas.texts.indexOf("first line")));
        assertEquals(0xffffffff, (int) canvas.colors.get(canvas.texts.indexOf("second line")));
        // the size from res/values/integers.xml (lyric_textSize)
        assertEquals(ScreenUtility.sp2px(26), canvas.textSize, 0.5f);

        // the highlight follows the play position to the next line
        idle(1500);
        // 1000 ms plus 1500 ms of idling must carry the position past the second line's 2.5 s
        // stamp, so the two colours swap.
        assertTrue(ModMgr.getPlayControl().getCurrentPosition() >= 2500);
        canvas = draw(view);
        assertEquals(0xffffffff, (int) canvas.colors.get(canvas.texts.indexOf("first line")));
        assertEquals(0xffffcd2d, (int) canvas.colors.get(canvas.texts.indexOf("second line")));
    }
}
