/*
 * Extends LyricsParserImpl through its hooks. parseLineText strips the word tags from each row's
 * text and records the words, and parse clears them between runs. newInstance and copyExtra let
 * the base class make copies that share the word data, and linePercent computes progress from word
 * timing. words is indexed by the base class's rows values, so it depends on parseLineText being
 * called once per text row, in row order.
 */
package cn.zenrevik.mod.lyric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses word-timed lyrics: each word follows a tag "<start,duration>" in milliseconds, with
 * start counted from the line's time tag, e.g. "[00:12.30]<0,400>Hel<400,300>lo". The play
 * percent then follows the words rather than the whole line.
 */
public class VerbatimLyricsParserImpl extends LyricsParserImpl {
    /**
     * Group 1 is the start and group 2 the duration; a third number is accepted and ignored.
     */
    private static final Pattern WORD_TAG = Pattern.compile("<(-?\\d+),(-?\\d+)(?:,-?\\d+)?>");

    /**
     * Per timed text row (see rows): the words' character ends, and their start and duration in ms.
     */
    private List<int[][]> words = new ArrayList<int[][]>();

    @Override
    protected String parseLineText(String text) {
        Matcher m = WORD_TAG.matcher(text);
        StringBuilder sb = new StringBuilder();
        List<int[]> lineWords = new ArrayList<int[]>();
        int last = 0;
        int[] pending = null;
        // A word's end is known only at the next tag, so each tag's triple waits in pending until
        // the text after it is appended. For "<0,400>Hel<400,300>lo", the first tag appends ""
        // with nothing pending; the second appends "Hel" and stores {3,0,400}; after the loop "lo"
        // gives {5,400,300}.
        while (m.find()) {
            if (pending != null) {
                sb.append(text.substring(last, m.start()));
                pending[0] = sb.length();
                lineWords.add(pending);
            } else {
                sb.append(text.substring(last, m.start()));
            }
            pending = new int[]{0, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
            last = m.end();
        }
        sb.append(text.substring(last));
        if (pending != null) {
            pending[0] = sb.length();
            lineWords.add(pending);
        }
        // Added even when empty, so row indexes stay aligned with words.
        words.add(lineWords.toArray(new int[lineWords.size()][]));
        return sb.toString().trim();
    }

    @Override
    public ILyrics parse(String content) {
        // Cleared first because the same parser instance may parse again.
        words.clear();
        return super.parse(content);
    }

    @Override
    protected LyricsParserImpl newInstance() {
        return new VerbatimLyricsParserImpl();
    }

    /**
     * The copy's list receives the same per-row arrays, not copies of them.
     */
    @Override
    protected void copyExtra(LyricsParserImpl copy) {
        ((VerbatimLyricsParserImpl) copy).words.addAll(words);
    }

    @Override
    public LyricsDefine.LyricsType getType() {
        return LyricsDefine.LyricsType.LRCX;
    }

    @Override
    protected int linePercent(int index, long time) {
        int row = rows.get(index);
        // Rows without word tags use the base class's line percent.
        if (row >= words.size() || words.get(row).length == 0) {
            return super.linePercent(index, time);
        }
        int[][] lineWords = words.get(row);
        // The last word's end is the row's length of tagged text.
        int textLen = lineWords[lineWords.length - 1][0];
        if (textLen <= 0) {
            return super.linePercent(index, time);
        }
        // Milliseconds since the line's time tag.
        long inLine = time - times.get(index);
        int prevEnd = 0;
        for (int[] w : lineWords) {
            // The first unfinished word decides. Finished words count in full and the current one
            // in proportion: with {3,0,400},{5,400,300} and inLine 550, the result is 3+2*150/300
            // = 4, so 4*100/5 = 80.
            if (inLine < w[1] + w[2]) {
                int done = prevEnd;
                if (inLine > w[1] && w[2] > 0) {
                    done += (int) ((w[0] - prevEnd) * (inLine - w[1]) / w[2]);
                }
                return Math.min(100, done * 100 / textLen);
            }
            prevEnd = w[0];
        }
        // Past the last word's end the row is complete.
        return 100;
    }
}
