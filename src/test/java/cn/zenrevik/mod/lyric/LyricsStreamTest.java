/*
 * Exercises LyricsStream's local and online lyric lookup, and the notice path that hands a result
 * to the lyrics manager. Local songs are empty files under the app's files directory, with an
 * optional .lrc written beside them. Online lookups go to a stub HTTP server, reached by setting
 * the JVM proxy properties. downloadLyrics reports its outcome through status[0], and the manager
 * takes a result only for the song it is preparing.
 */
package cn.zenrevik.mod.lyric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.core.modulemgr.ModMgr;
import example.music.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LyricsStreamTest {

    /**
     * Creates an empty song file and, when lrc is not null, writes those bytes to the same path
     * with its extension swapped for .lrc. The extension is cut only when the last dot comes after
     * the last slash. For b.dir/words the dot belongs to the folder, so the lyric file becomes
     * b.dir/words.lrc.
     */
    private static Music localSong(String path, byte[] lrc) throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        song.getParentFile().mkdirs();
        new FileOutputStream(song).close();
        if (lrc != null) {
            String p = song.getPath();
            int dot = p.lastIndexOf('.');
            try (FileOutputStream out = new FileOutputStream((dot > p.lastIndexOf('/') ? p.substring(0, dot) : p) + ".lrc")) {
                out.write(lrc);
            }
        }
        Music music = new Music();
        music.name = song.getName();
        music.filePath = song.getPath();
        return music;
    }

    @Test
    public void theLyricFileBesideASongIsReadInItsEncodingAndKind() throws Exception {
        // The bytes are GBK, not UTF-8, so this passes only if the reader works out the encoding.
        LyricsDefine.LyricsInfo gbk = LyricsStream.readLocalLyrics(localSong("a/gbk.mp3", "[00:01.00]你好".getBytes("GBK")));
        assertEquals("[00:01.00]你好", gbk.content);
        assertEquals(LyricsDefine.LyricsType.LRC, gbk.type);

        byte[] text = "[00:01.00]<0,500>你<500,500>好".getBytes("UTF-8");
        // Prefixes the UTF-8 byte order mark, which must not appear in the content read back. The
        // angle-bracket word timing makes the type LRCX.
        byte[] bom = new byte[text.length + 3];
        bom[0] = (byte) 0xef;
        bom[1] = (byte) 0xbb;
        bom[2] = (byte) 0xbf;
        System.arraycopy(text, 0, bom, 3, text.length);
        LyricsDefine.LyricsInfo words = LyricsStream.readLocalLyrics(localSong("b.dir/words", bom));
        assertEquals("[00:01.00]<0,500>你<500,500>好", words.content);
        assertEquals(LyricsDefine.LyricsType.LRCX, words.type);

        assertNull(LyricsStream.readLocalLyrics(localSong("c/none.mp3", null)));
    }

    @Test
    public void downloadsTellNoLyricsApartFromAFailedRequest() throws Exception {
        Music online = new Music();
        online.rid = 42;
        int[] status = {-1};
        // start(0) picks a free port. The proxy properties send the app's plain HTTP requests to
        // that server, whatever host they name.
        StubServer server = new StubServer(new File("stubs/server/catalog.txt")).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            assertNull(LyricsStream.downloadLyrics(online, status));
            assertEquals(3, status[0]); // the catalog has no lyrics for it
            // Stopping the server turns the same request into one with no answer, which must give
            // a different status than an empty catalog answer.
            server.stop();
            assertNull(LyricsStream.downloadLyrics(online, status));
            assertEquals(1, status[0]); // no answer at all
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop();
        }
        assertNull(LyricsStream.downloadLyrics(new Music(), status));
        assertEquals(3, status[0]); // nothing to ask for without an online id

        // lyrics cached for the song are read without asking
        CacheMgr.getInstance().cache("LYRICS_CACHE", 86400, 30, "lrc_42", "[00:00.00]kept".getBytes("UTF-8"));
        // The entry under lrc_42 in LYRICS_CACHE is found for rid 42 even though this Music has no
        // file path, so no request is made.
        assertEquals("[00:00.00]kept", LyricsStream.readLocalLyrics(online).content);
    }

    @Test
    public void resultsForASongNoLongerPlayingAreDropped() throws Exception {
        // The manager is shared app state; prepareLyrics starts a search for the song and makes it
        // the current one.
        ILyricsMgr mgr = ModMgr.getLyricsMgr();
        Music now = localSong("d/now.mp3", null);
        Music before = localSong("d/before.mp3", null);
        mgr.prepareLyrics(now);
        // Polls at most 50 times at 100 ms, about 5 s, and leaves as soon as the status is no
        // longer SEARCHING.
        for (int i = 0; i < 50 && mgr.getStatus() == LyricsDefine.LyricsSearchStatus.SEARCHING; i++) {
            Thread.sleep(100); // its own runner finds nothing for it
        }
        assertEquals(LyricsDefine.LyricsSearchStatus.FAIL, mgr.getStatus());
        ILyrics lyrics = new LyricsParserImpl().parse("[00:00.00]old");

        // A notice for a song other than the one prepared is ignored, so getLyrics stays null.
        LyricsSendNotice.sendLyricsNotice(before, LyricsDefine.DownloadStatus.SUCCESS, lyrics, lyrics, false);
        assertNull(mgr.getLyrics());
        LyricsSendNotice.sendLyricsNotice(now, LyricsDefine.DownloadStatus.SUCCESS, lyrics, lyrics, false);
        assertSame(lyrics, mgr.getLyrics());

        // Passing null cancels the search and clears any lyrics already accepted.
        mgr.prepareLyrics(null);
        assertEquals(LyricsDefine.LyricsSearchStatus.CANCEL, mgr.getStatus());
        assertNull(mgr.getLyrics());
    }
}
