/*
 * Loads lyrics for an audio advertisement and reports the outcome through LyricsSendNotice.
 * loadLyrics checks the ad entity, then handleAdLyric downloads its staticResource through
 * downloadLyrics, making at most two attempts. Plain text is wrapped as a single-line
 * TencentAdLyric, and other content is parsed as timed lyrics. Failure codes pass from
 * downloadLyrics back to handleAdLyric through a one-element status array. The inherited cancelled
 * flag is checked after each blocking step, so a cancelled task sends no notice.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.kwmusiccar.ad.entity.AdLyricEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * AudioAd歌词加载处理类
 * 
 */
public final class AudioAdLyricsRunner extends LyricsRunner {
    
    /**
     * The ad's type chooses text or timed parsing, and its staticResource is the download URL; a
     * null ad is reported by loadLyrics as no lyrics.
     */
    private AdLyricEntity adEntity;

    public AudioAdLyricsRunner(Music music, AdLyricEntity adEntity) {
        super(music);
        this.adEntity = adEntity;
    }

    /**
     * Fetches the URL as a GBK string and tags it with the requested type; it returns null on an
     * empty URL or an empty response. status may be null; otherwise status[0] is reset to 0 and
     * set to 1 only for an empty response, so an empty URL leaves it at 0.
     */
    public static LyricsDefine.LyricsInfo downloadLyrics(String url, int[] status, boolean isTxtFormat) {
        if (status != null) {
            status[0] = 0;
        }
        LyricsDefine.LyricsInfo lyrics = null;
        if (!TextUtils.isEmpty(url)) {
            HttpSession session = new HttpSession(15000L);
            String result = session.getString(url, "GBK");
            if (TextUtils.isEmpty(result)) {
                // 网络失败
                if (status != null) {
                    status[0] = 1;
                }
            } else {
                // 返回成功
                lyrics = new LyricsDefine.LyricsInfo();
                lyrics.content = result;
                
                if (isTxtFormat) {
                    lyrics.type = LyricsDefine.LyricsType.TXT;
                } else {
                    lyrics.type = LyricsDefine.LyricsType.LRC;
                }
            }
        } 
        return lyrics;
    }

    private void handleAdLyric(AdLyricEntity adentity) {
       
        long startTime = System.currentTimeMillis();
        LyricsDefine.LyricsInfo adLyrics = null;
        int[] status = { 0 }; // 成功：0；网络失败：1；超时：2；无匹配歌词：3
        // The retry check comes before each download: retry goes 2→1, then 1→0, then 0 breaks, so
        // there are at most two downloads. Elapsed time is tested only after a download returns,
        // so passing 15000 ms stops further attempts and sets status 2.
        int retry = 2;
        boolean timeout = false;
        boolean isTxt = LyricsDefine.LyricsType.TXT == adentity.type;
        while (adLyrics == null && !timeout) {
            if (retry-- == 0) {
                break;
            }
            // 下载歌词
            adLyrics = downloadLyrics(adentity.staticResource, status, isTxt);
            // 如果超时，直接结束下载
            if ((System.currentTimeMillis() - startTime) > 15000L) {
                timeout = true;
                status[0] = 2;
            }
            // 判断当前任务是否取消
            if (cancelled) {
                return;
            }
        }
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        if (adLyrics != null) {
            if (isTxt) {
                // Text ads become one line holding the whole content, and the same object is sent
                // as both full and final lyrics, so no offset cut applies.
                TencentAdLyric adTxtlyric = new TencentAdLyric();
                List<String> txtLyrics = new ArrayList<String>();
                txtLyrics.add(adLyrics.content);
                adTxtlyric.setLines(txtLyrics);
                // 判断当前任务是否取消
                if (cancelled) {
                    return;
                }
                if (adTxtlyric != null) {
                    // 发送通知
                    LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.SUCCESS, adTxtlyric, adTxtlyric, backgroundMode);
                    return;
                }
            } else {
                // 歌词解析
                ILyrics lyrics = null;
                ILyrics finalLyrics = null;
                // 逐字歌词
                if (adLyrics.type.isVerbatim()) {
                    lyrics = new VerbatimLyricsParserImpl().parse(adLyrics.content);
                } else {
                    lyrics = new LyricsParserImpl().parse(adLyrics.content);
                }
                // 判断当前任务是否取消
                if (cancelled) {
                    return;
                }
                // Parsed lyrics are sent as the full set plus a copy cut at getOffset(). A null
                // parse falls through to the failure notices with status still 0.
                if (lyrics != null) {
                    // 按偏移截取歌词
                    finalLyrics = lyrics.subLyrics(getOffset());
                    // 发送通知
                    LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.SUCCESS, lyrics, finalLyrics, backgroundMode);
                    return;
                }
            }
        }

        // Reached only when no success notice was sent. Status 0 here means content arrived but
        // gave no lyrics, and it is sent as FAILED, like 1 and 2. Only 3 sends NONE.
        if (status[0] == 0) {
            // 歌词内容有误
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
        } else if (status[0] == 1 || status[0] == 2) {
            // 1.网络加载失败
            // 2.加载超时
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.FAILED, backgroundMode);
        } else if (status[0] == 3) {
            // 无匹配歌词
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.NONE, backgroundMode);
        }
    }
    
    @Override
    protected void loadLyrics() {
        // 判断当前任务是否取消
        if (cancelled) {
            return;
        }
        // Without an entity or a URL, no request is made and NONE is reported at once.
        if (adEntity != null && !TextUtils.isEmpty(adEntity.staticResource)) {
            // 从网络加载
            handleAdLyric(adEntity);
        } else {
            // 无匹配歌词
            LyricsSendNotice.sendLyricsNotice(music, LyricsDefine.DownloadStatus.NONE, backgroundMode);
        }
    }
}
