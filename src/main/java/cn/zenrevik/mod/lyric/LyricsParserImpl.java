package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text ("[mm:ss.xx]line", several tags may lead one line) and is itself the parsed
 * lyrics. Lines come out sorted by time; [ar:], [al:] and [offset:] tags are kept.
 */
public class LyricsParserImpl implements ILyrics {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern INFO_TAG = Pattern.compile("^\\[(\\w+):(.*)\\]$");

    protected List<String> lines = new ArrayList<String>();
    protected List<Integer> times = new ArrayList<Integer>();
    /**
     * For each line, the index of the timed text row it came from (rows are counted before sorting).
     */
    protected List<Integer> rows = new ArrayList<Integer>();
    protected String artist = "";
    protected String album = "";
    protected int offset = 0;

    /**
     * Returns this object filled from the text, or null when no timed line was found.
     */
    public ILyrics parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        final List<Object[]> entries = new ArrayList<Object[]>();
        String[] textRows = content.split("\\r?\\n|\\r");
        int timedRow = -1;
        for (String row : textRows) {
            String line = row.trim();
            if (line.length() == 0) {
                continue;
            }
            Matcher m = TIME_TAG.matcher(line);
            List<Integer> lineTimes = new ArrayList<Integer>();
            int end = 0;
            while (m.find() && m.start() == end) {
                lineTimes.add(toMillis(m.group(1), m.group(2), m.group(3)));
                end = m.end();
            }
            if (lineTimes.isEmpty()) {
                readInfoTag(line);
                continue;
            }
            String text = parseLineText(line.substring(end));
            timedRow++;
            for (Integer t : lineTimes) {
                entries.add(new Object[]{t, text, timedRow});
            }
        }
        if (entries.isEmpty()) {
            return null;
        }
        // stable sort, so lines sharing one time keep their order
        Collections.sort(entries, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return ((Integer) a[0]).compareTo((Integer) b[0]);
            }
        });
        lines.clear();
        times.clear();
        rows.clear();
        for (Object[] e : entries) {
            times.add((Integer) e[0]);
            lines.add((String) e[1]);
            rows.add((Integer) e[2]);
        }
        return this;
    }

    /**
     * The text shown for one line; subclasses strip their own markup here.
     */
    protected String parseLineText(String text) {
        return text.trim();
    }

    private void readInfoTag(String line) {
        Matcher m = INFO_TAG.matcher(line);
        if (!m.matches()) {
            return;
        }
        String key = m.group(1).toLowerCase();
        String value = m.group(2).trim();
        if ("ar".equals(key)) {
            artist = value;
        } else if ("al".equals(key)) {
            album = value;
        } else if ("offset".equals(key)) {
            try {
                offset = Integer.parseInt(value.replace("+", ""));
            } catch (NumberFormatException e) {
                offset = 0;
            }
        }
    }

    private static int toMillis(String min, String sec, String frac) {
        int ms = (Integer.parseInt(min) * 60 + Integer.parseInt(sec)) * 1000;
        if (frac != null) {
            // "5" is 500 ms, "05" is 50 ms, "005" is 5 ms
            String f = frac.length() > 3 ? frac.substring(0, 3) : frac;
            int v = Integer.parseInt(f);
            for (int i = f.length(); i < 3; i++) {
                v *= 10;
            }
            ms += v;
        }
        return ms;
    }

    /**
     * The [offset:] tag of the text, in milliseconds (0 when absent).
     */
    public int getOffset() {
        return offset;
    }

    protected LyricsParserImpl newInstance() {
        return new LyricsParserImpl();
    }

    /**
     * Copies the lyrics with every time moved earlier by offset ms (later for a negative offset);
     * times that would fall before 0 become 0.
     */
    @Override
    public ILyrics subLyrics(int offset) {
        LyricsParserImpl copy = newInstance();
        copy.artist = artist;
        copy.album = album;
        copy.lines.addAll(lines);
        copy.rows.addAll(rows);
        copyExtra(copy);
        for (Integer t : times) {
            copy.times.add(Math.max(0, t - offset));
        }
        return copy;
    }

    protected void copyExtra(LyricsParserImpl copy) {
    }

    @Override
    public LyricsDefine.LyricsType getType() {
        return LyricsDefine.LyricsType.LRC;
    }

    @Override
    public String getArtist() {
        return artist;
    }

    @Override
    public String getAlbum() {
        return album;
    }

    @Override
    public List getLines() {
        return lines;
    }

    @Override
    public List getTimes() {
        return times;
    }

    /**
     * Finds the line sung at time (ms). Returns false before the first line, with lineIndex -1.
     */
    @Override
    public boolean getPlayInfo(long time, LyricsDefine.LyricsPlayInfo lyricsPlayInfo) {
        if (lyricsPlayInfo == null) {
            return false;
        }
        int index = -1;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= time) {
                index = i;
            } else {
                break;
            }
        }
        lyricsPlayInfo.lineIndex = index;
        if (index < 0) {
            lyricsPlayInfo.percent = 0;
            return false;
        }
        lyricsPlayInfo.percent = linePercent(index, time);
        return true;
    }

    /**
     * How far into line index the time is, 0-100, measured up to the next line's start.
     */
    protected int linePercent(int index, long time) {
        long start = times.get(index);
        if (index + 1 >= times.size()) {
            return 100;
        }
        long len = times.get(index + 1) - start;
        if (len <= 0) {
            return 100;
        }
        return (int) Math.min(100, (time - start) * 100 / len);
    }
}
