package cn.zenrevik.mod.lyric;

import java.util.ArrayList;
import java.util.List;

/**
 * Untimed ad lyrics: the lines are shown as they are, the first one always current.
 */
public class TencentAdLyric implements ILyrics {
    private List<String> lines = new ArrayList<String>();
    private List<Integer> times = new ArrayList<Integer>();

    public void setLines(List<String> lines) {
        // Keeps the given list itself, not a copy; null becomes an empty list.
        this.lines = lines == null ? new ArrayList<String>() : lines;
        times = new ArrayList<Integer>();
        for (int i = 0; i < this.lines.size(); i++) {
            times.add(0);
        }
    }

    @Override
    public ILyrics subLyrics(int offset) {
        TencentAdLyric copy = new TencentAdLyric();
        copy.setLines(new ArrayList<String>(lines));
        return copy;
    }

    @Override
    public LyricsDefine.LyricsType getType() {
        return LyricsDefine.LyricsType.TXT;
    }

    @Override
    public String getArtist() {
        return "";
    }

    @Override
    public String getAlbum() {
        return "";
    }

    @Override
    public List getLines() {
        return lines;
    }

    @Override
    public List getTimes() {
        return times;
    }

    @Override
    public boolean getPlayInfo(long time, LyricsDefine.LyricsPlayInfo lyricsPlayInfo) {
        // Returns false with no lines or no target, leaving lyricsPlayInfo untouched.
        if (lyricsPlayInfo == null || lines.isEmpty()) {
            return false;
        }
        lyricsPlayInfo.lineIndex = 0;
        lyricsPlayInfo.percent = 0;
        return true;
    }
}
