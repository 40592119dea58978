/*
 * Loads lyrics for one song and reports the outcome through LyricsSendNotice. run() sends BEGIN,
 * then loadLyrics() tries readLocalLyrics and, if that finds nothing, downloadLyrics. The lyrics
 * type picks the parser, and the result is reported as SUCCESS, NONE or FAILED. The inherited
 * cancelled flag is checked before starting and after each download, so a cancelled run sends no
 * final notice.
 */
package cn.zenrevik.mod.lyric;

import cn.zenrevik.base.bean.Music;

/**
 * Loads and parses the lyrics of one song: the local copy first, then at most two downloads
 * within 15 seconds. Every outcome ends in one lyrics notice.
 */
public class LyricsRunner extends LyricsBaseRunner {
    /**
     * The [offset:] of the last parsed lyrics, applied to the copy handed on as finalLyrics.
     */
    private int offset = 0;

    public LyricsRunner(Music music) {
        this.music = music;
    }

    public LyricsRunner(Music music, boolean backgroundMode) {
        this.music = music;
        this.backgroundMode = backgroundMode;
    }

    protected int getOffset() {
        return offset;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.BEGIN, backgroundMode);
        if (music == null) {
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
            return;
        }
        loadLyrics();
    }

    protected void loadLyrics() {
        // Stays 0 when the local copy is found, because no download then touches it.
        int[] status = {0}; // 成功：0；网络失败：1；超时：2；无匹配歌词：3
        LyricsDefine.LyricsInfo info = LyricsStream.readLocalLyrics(music);
        long startTime = System.currentTimeMillis();
        int retry = 2;
        // retry-- > 0 allows two passes (2, then 1). The loop is skipped entirely when the local
        // read already returned lyrics.
        while (info == null && retry-- > 0) {
            info = LyricsStream.downloadLyrics(music, status);
            if (cancelled) {
                return;
            }
            // A no-match answer will not change on a retry, so the loop stops at once.
            if (info == null && status[0] == 3) {
                break;
            }
            // Checked only after an attempt, so a first download slower than 15 s ends the loop
            // without a second one, and a late success keeps status 0.
            if (System.currentTimeMillis() - startTime > 15000L) {
                if (info == null) {
                    status[0] = 2;
                }
                break;
            }
        }
        if (cancelled) {
            return;
        }
        if (info != null) {
            LyricsParserImpl parser = info.type.isVerbatim() ? new VerbatimLyricsParserImpl() : new LyricsParserImpl();
            ILyrics lyrics = parser.parse(info.content);
            // A null parse result falls through to FAILED below, even with status 0.
            if (lyrics != null) {
                offset = parser.getOffset();
                // Going through getOffset() rather than the field lets a subclass change the
                // offset applied to the copy; lyrics itself is passed on unshifted.
                ILyrics finalLyrics = lyrics.subLyrics(getOffset());
                LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, finalLyrics, backgroundMode);
                return;
            }
        }
        // NONE only when the download reported no match. Timeout (2), network failure (1) and
        // unparseable text all end in FAILED.
        if (info == null && status[0] == 3) {
            // 无匹配歌词
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.NONE, backgroundMode);
        } else {
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
        }
    }
}
