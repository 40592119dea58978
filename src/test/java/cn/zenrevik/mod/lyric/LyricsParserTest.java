/*
 * Checks the lyric parsers on small inline texts. LyricsParserImpl turns time-tagged LRC lines
 * into sorted times and texts, and VerbatimLyricsParserImpl adds timing for each word. getPlayInfo
 * maps a play position to a line index and a percent through that line. Offsets are applied with
 * subLyrics, which returns a moved copy and leaves its source as it was.
 */
package cn.zenrevik.mod.lyric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LyricsParserTest {

    /**
     * Fills a fresh LyricsPlayInfo for the given millisecond position and drops the boolean from
     * getPlayInfo, so the asserts read only lineIndex and percent.
     */
    private static LyricsDefine.LyricsPlayInfo at(ILyrics lyrics, long time) {
        LyricsDefine.LyricsPlayInfo info = new LyricsDefine.LyricsPlayInfo();
        lyrics.getPlayInfo(time, info);
        return info;
    }

    @Test
    public void timeTagsGiveLinesSortedByTimeInMilliseconds() {
        // One row with two time tags gives two entries. A one-digit fraction counts as tenths
        // ([00:01.5] is 1500) and two digits as hundredths ([00:02.05] is 2050). [01:00:123] reads
        // as 60 s plus 123 ms. The untagged row is dropped and '  mid ' is trimmed.
        ILyrics lyrics = new LyricsParserImpl().parse(
                "[ar:Singer]\r\n[al:Album]\r\n[00:03.00][00:01.5]twice\r\n[00:02.05]  mid \r\nno tag\r\n[01:00:123]last");

        assertEquals(Arrays.asList(1500, 2050, 3000, 60123), lyrics.getTimes());
        assertEquals(Arrays.asList("twice", "mid", "twice", "last"), lyrics.getLines());
        assertEquals("Singer", lyrics.getArtist());
        assertEquals("Album", lyrics.getAlbum());
        assertEquals(LyricsDefine.LyricsType.LRC, lyrics.getType());
        // Tag rows alone do not make lyrics: with no timed row the parser returns null.
        assertNull(new LyricsParserImpl().parse("[ar:Singer]\nplain text only"));
    }

    @Test
    public void offsetMovesEveryLineAndStopsAtZero() {
        LyricsParserImpl parser = new LyricsParserImpl();
        ILyrics lyrics = parser.parse("[offset:+500]\n[00:00.20]a\n[00:01.00]b");
        assertEquals(500, parser.getOffset());

        // subLyrics subtracts the offset from each time and clamps at zero, so 200 - 500 gives 0
        // and 1000 - 500 gives 500. The source still holds 200 and 1000.
        ILyrics moved = lyrics.subLyrics(parser.getOffset());
        assertEquals(Arrays.asList(0, 500), moved.getTimes());
        assertEquals(Arrays.asList("a", "b"), moved.getLines());
        assertEquals(Arrays.asList(200, 1000), lyrics.getTimes());

        LyricsParserImpl later = new LyricsParserImpl();
        ILyrics laterLyrics = later.parse("[offset:-300]\n[00:00.20]a");
        // A negative offset pushes lines later: 200 - (-300) = 500.
        assertEquals(Arrays.asList(500), laterLyrics.subLyrics(later.getOffset()).getTimes());
    }

    @Test
    public void theLineFollowsThePlayPosition() {
        ILyrics lyrics = new LyricsParserImpl().parse("[00:01.00]one\n[00:03.00]two\n[00:05.00]three");
        LyricsDefine.LyricsPlayInfo info = new LyricsDefine.LyricsPlayInfo();

        // Before the first lyric line (999 < 1000) getPlayInfo returns false and lineIndex is -1.
        assertFalse(lyrics.getPlayInfo(999, info));
        assertEquals(-1, info.lineIndex);
        assertTrue(lyrics.getPlayInfo(1000, info));
        assertEquals(0, info.lineIndex);
        assertEquals(0, info.percent);
        assertEquals(0, at(lyrics, 2000).lineIndex);
        // The first lyric line runs from 1000 to the next one at 3000, so 2000 gives (2000 - 1000)
        // / 2000 = 50 percent.
        assertEquals(50, at(lyrics, 2000).percent);
        assertEquals(1, at(lyrics, 3000).lineIndex);
        assertEquals(2, at(lyrics, 9000).lineIndex);
        // Past the last line the index stays on it and the percent is capped at 100.
        assertEquals(100, at(lyrics, 9000).percent);
    }

    @Test
    public void wordTimingMovesThePercentWithinTheLine() {
        // Each <start,duration> pair times the word after it, in ms from the line's tag, and the
        // pairs are removed from the line text.
        ILyrics lyrics = new VerbatimLyricsParserImpl().parse("[00:10.00]<0,1000>Hel<1000,1000>lo\n[00:20.00]<0,100>end");

        assertEquals(LyricsDefine.LyricsType.LRCX, lyrics.getType());
        assertEquals(Arrays.asList("Hello", "end"), lyrics.getLines());
        assertEquals(20, at(lyrics, 10500).percent); // half of "Hel": 1.5 of 5 characters, rounded down
        // At 11500, 1500 ms into the line, 'Hel' (3 characters) is done and half of 'lo' has
        // played: 4 of 5 characters gives 80.
        assertEquals(80, at(lyrics, 11500).percent); // "Hel" and half of "lo"
        assertEquals(100, at(lyrics, 12000).percent);
        // the words stay with their line in the offset copy
        assertEquals(20, at(lyrics.subLyrics(1000), 9500).percent);
    }

    @Test
    public void wordTimingStaysWithItsLineWhenRowsAreOutOfOrderOrRepeated() {
        ILyrics lyrics = new VerbatimLyricsParserImpl().parse(
                "[00:05.00]<0,1000>ab\n[00:01.00][00:08.00]<0,2000>cd");

        // Rows are sorted by time and the two-tag row is repeated, giving cd at 1 s, ab at 5 s and
        // cd at 8 s. Each copy must keep its own word timing.
        assertEquals(Arrays.asList("cd", "ab", "cd"), lyrics.getLines());
        assertEquals(50, at(lyrics, 2000).percent);  // "cd" from 1 s, 2 s long
        assertEquals(50, at(lyrics, 5500).percent);  // "ab" from 5 s, 1 s long
        assertEquals(50, at(lyrics, 9000).percent);  // "cd" again from 8 s
    }
}
