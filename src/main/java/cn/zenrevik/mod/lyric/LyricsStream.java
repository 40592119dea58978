/*
 * Finds a song's lyrics text and wraps it as LyricsInfo. readLocalLyrics tries an .lrc beside a
 * local file, then the LYRICS_CACHE entry. downloadLyrics fetches JSON by rid, rebuilds it as LRC
 * lines, caches that text under the same key and reports the outcome in status[0]. Every returned
 * info is built by toInfo, which marks text carrying word tags as LRCX, and bytes read from disk
 * go through decode to choose a charset.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.cache.CacheMgr;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.UrlManagerUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Reads lyrics from disk (an .lrc beside a local file, or the lyrics cache) and downloads them by
 * the song's rid. Downloaded lyrics are cached as LRC text for later plays.
 */
public final class LyricsStream {
    private static final String TAG = "LyricsStream";
    private static final String CACHE_CATEGORY = "LYRICS_CACHE";

    private LyricsStream() {
    }

    /**
     * Keyed by rid when positive, otherwise by artist and name; rid 42 gives "lrc_42". Songs
     * without a rid share a key when artist and name match.
     */
    private static String cacheKey(Music music) {
        if (music.rid > 0) {
            return "lrc_" + music.rid;
        }
        return "lrc_" + music.artist + "_" + music.name;
    }

    /**
     * Returns null when neither a side-by-side .lrc nor a cached copy exists.
     */
    public static LyricsDefine.LyricsInfo readLocalLyrics(Music music) {
        if (music == null) {
            return null;
        }
        if (music.isLocalFile() && !TextUtils.isEmpty(music.filePath)) {
            String path = music.filePath;
            int dot = path.lastIndexOf('.');
            // The extension is cut only when the last dot comes after the last separator:
            // "/music/song.mp3" gives "/music/song.lrc", while "/a.b/song" gives "/a.b/song.lrc".
            String lrcPath = (dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path) + ".lrc";
            if (KwFileUtils.isExist(lrcPath)) {
                String content = decode(KwFileUtils.fileReadBytes(lrcPath));
                // An empty or undecodable .lrc falls through to the cache rather than returning.
                if (!TextUtils.isEmpty(content)) {
                    return toInfo(content);
                }
            }
        }
        // Read for local files too, so a local song with no .lrc can still use a cached copy.
        byte[] cached = CacheMgr.getInstance().read(CACHE_CATEGORY, cacheKey(music));
        String content = decode(cached);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return toInfo(content);
    }

    /**
     * status may be null; when given, status[0] becomes 0 for success, 1 for a network failure
     * and 3 when the server has no lyrics for the song.
     */
    public static LyricsDefine.LyricsInfo downloadLyrics(Music music, int[] status) {
        if (status != null) {
            // Reset first so a reused array does not keep an earlier code.
            status[0] = 0;
        }
        // With no positive rid there is nothing to request; this counts as no match (3), not a
        // network failure.
        if (music == null || music.rid <= 0) {
            if (status != null) {
                status[0] = 3;
            }
            return null;
        }
        HttpSession session = new HttpSession(15000L);
        HttpResult result = session.get(UrlManagerUtils.getLyricsUrl(music.rid));
        // Any failed request or missing body is code 1, which LyricsRunner may retry.
        if (result == null || !result.isOk() || result.data == null) {
            if (status != null) {
                status[0] = 1;
            }
            return null;
        }
        String lrc = null;
        try {
            // Expects {"data":{"lrclist":[{"time":..,"lineLyric":..}]}}. A malformed body is
            // logged and, leaving lrc null, is reported below as no match.
            JSONObject data = new JSONObject(new String(result.data, "UTF-8")).optJSONObject("data");
            JSONArray list = data == null ? null : data.optJSONArray("lrclist");
            if (list != null && list.length() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject line = list.getJSONObject(i);
                    double time = line.optDouble("time", 0);
                    // time is in seconds: 72.345 rounds to 72345 ms and is written "[01:12.34]",
                    // with hundredths truncated. Minutes are not capped at 99.
                    int ms = (int) Math.round(time * 1000);
                    sb.append(String.format("[%02d:%02d.%02d]", ms / 60000, (ms / 1000) % 60, (ms % 1000) / 10));
                    sb.append(line.optString("lineLyric")).append("\n");
                }
                lrc = sb.toString();
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
        // An empty lrclist also ends here with code 3.
        if (TextUtils.isEmpty(lrc)) {
            if (status != null) {
                status[0] = 3;
            }
            return null;
        }
        try {
            // A failed cache write is only logged; the downloaded text is still returned.
            CacheMgr.getInstance().cache(CACHE_CATEGORY, 86400, 30, cacheKey(music), lrc.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogMgr.logException(TAG, e);
        }
        return toInfo(lrc);
    }

    private static LyricsDefine.LyricsInfo toInfo(String content) {
        // The regex needs a "]" followed by optional spaces and a tag such as <0,400> or
        // <0,400,-1>. One such line anywhere makes the whole text LRCX, whose isVerbatim() is what
        // LyricsRunner checks.
        LyricsDefine.LyricsInfo info = new LyricsDefine.LyricsInfo();
        info.content = content;
        // word tags "<start,duration>" mark verbatim lyrics
        info.type = content.matches("(?s).*\\]\\s*<\\d+,\\d+(,-?\\d+)?>.*") ? LyricsDefine.LyricsType.LRCX
                : LyricsDefine.LyricsType.LRC;
        return info;
    }

    /**
     * UTF-8 when the bytes carry a BOM or decode cleanly, GBK otherwise (as older .lrc files are).
     */
    private static String decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xef && (bytes[1] & 0xff) == 0xbb && (bytes[2] & 0xff) == 0xbf) {
                return new String(bytes, 3, bytes.length - 3, "UTF-8");
            }
            String utf8 = new String(bytes, "UTF-8");
            // Invalid UTF-8 decodes to U+FFFD, so its absence is taken as valid UTF-8.
            if (utf8.indexOf('\uFFFD') < 0) {
                return utf8;
            }
            return new String(bytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset.
            return new String(bytes);
        }
    }
}
