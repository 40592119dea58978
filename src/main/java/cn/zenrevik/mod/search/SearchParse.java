/*
 * Turns a search server's answer into an OnlineRootInfo holding one section. parse decodes the
 * bytes as UTF-8, reads the "abslist" array and picks both the section class and the per-hit
 * parser from the search type; each per-hit parser tries several key spellings through first, so
 * upper- and lower-case answers fill the same beans. The section also gets the paging values:
 * start index, server total and the count of hits parsed. Text that isn't a JSON object is not
 * caught here: the JSONException reaches the caller.
 */
package cn.zenrevik.mod.search;

import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineList;
import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineMv;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.MvInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.mod.quku.OnlineType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Parses the search server's answer: a JSON object (keys may be single-quoted) whose "abslist"
 * holds one object per hit, plus TOTAL, PN (page) and RN (page size). Song hits become an
 * OnlineMusic section, MV hits an OnlineMv section, artists, albums and playlists an OnlineList.
 */
public class SearchParse {

    /**
     * Returns null for empty or unreadable data.
     */
    public static OnlineRootInfo parse(byte[] data, OnlineType type) throws JSONException {
        if (data == null || data.length == 0) {
            return null;
        }
        String text;
        try {
            // UTF-8 is always present on Java, so the platform-charset fallback is only reached
            // through the exception.
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = new String(data);
        }
        // trim drops whitespace or line breaks around the body; the constructor throws
        // JSONException when the text isn't a JSON object.
        JSONObject root = new JSONObject(text.trim());
        // null when "abslist" is missing or not an array; the section is then returned with no
        // items and a count of 0.
        JSONArray list = root.optJSONArray("abslist");
        BaseOnlineSection section;
        // Any type other than MV, artist, album or playlist falls through to an OnlineMusic
        // section and parseMusic below.
        if (type == OnlineType.SEARCH_MV) {
            section = new OnlineMv();
        } else if (type == OnlineType.SEARCH_ARTIST || type == OnlineType.SEARCH_ALBUM
                || type == OnlineType.SEARCH_PLAYLIST) {
            section = new OnlineList();
        } else {
            section = new OnlineMusic();
        }
        section.setType(type.getRequestName());
        int page = root.optInt("PN", 0);
        int size = root.optInt("RN", 0);
        // Index of the page's first hit: PN 2 with RN 30 gives 60, and page 0 gives 0; either
        // value missing gives 0.
        section.setIndex(page * size);
        // The size is the server's total over all pages; setCount below holds only this page's
        // hits.
        section.setSize(root.optInt("TOTAL", 0));
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // Entries of the array that aren't objects are skipped and add nothing.
                if (o == null) {
                    continue;
                }
                if (type == OnlineType.SEARCH_ARTIST) {
                    section.add(parseArtist(o));
                } else if (type == OnlineType.SEARCH_ALBUM) {
                    section.add(parseAlbum(o));
                } else if (type == OnlineType.SEARCH_PLAYLIST) {
                    section.add(parsePlaylist(o));
                } else if (type == OnlineType.SEARCH_MV) {
                    section.add(parseMv(o));
                } else {
                    section.add(parseMusic(o));
                }
            }
        }
        // getItems can be null when no hit was added, which gives a count of 0.
        section.setCount(section.getItems() == null ? 0 : section.getItems().size());
        OnlineRootInfo info = new OnlineRootInfo();
        info.add(section);
        return info;
    }

    /**
     * "MUSIC_1234" gives 1234; plain numbers are read as they are; anything else gives 0.
     */
    private static long parseRid(String value) {
        if (value == null) {
            return 0;
        }
        // Only the text after the last underscore is read, so "A_B_7" gives 7 and "12_ab" gives 0.
        int i = value.lastIndexOf('_');
        try {
            return Long.parseLong(i >= 0 ? value.substring(i + 1) : value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the value of the first key that has a non-empty one, else ""; a number stored under
     * the key comes back as its text.
     */
    private static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            String v = o.optString(k, "");
            if (v.length() > 0) {
                return v;
            }
        }
        return "";
    }

    private static MusicInfo parseMusic(JSONObject o) {
        MusicInfo info = new MusicInfo();
        // DC_TARGETID is tried last, for hits that carry no musicrid.
        info.setRid(parseRid(first(o, "MUSICRID", "musicrid", "DC_TARGETID")));
        info.setName(first(o, "SONGNAME", "NAME", "name"));
        info.setArtist(first(o, "ARTIST", "artist"));
        info.setAlbum(first(o, "ALBUM", "album"));
        // A missing or non-numeric DURATION gives 0.
        info.setDuration(o.optInt("DURATION", 0));
        info.setFormat(first(o, "FORMATS", "FORMAT"));
        info.setMvFlag(first(o, "MVFLAG"));
        info.setMvQuality(first(o, "MVQUALITY"));
        info.setMinfo(first(o, "MINFO", "N_MINFO"));
        info.setKmark(first(o, "KMARK"));
        info.setImageUrl(first(o, "hts_MVPIC", "web_albumpic_short"));
        info.setPayFlag(o.optInt("PAY", 0));
        return info;
    }

    private static ArtistInfo parseArtist(JSONObject o) {
        ArtistInfo info = new ArtistInfo();
        info.setId(first(o, "ARTISTID", "id"));
        info.setName(first(o, "ARTIST", "name"));
        info.setImageUrl(first(o, "hts_PICPATH", "PICPATH", "pic"));
        info.setSongCount(first(o, "SONGNUM", "MUSICNUM"));
        info.setAlbumCount(first(o, "ALBUMNUM"));
        info.setMvCount(first(o, "MVNUM"));
        return info;
    }

    private static AlbumInfo parseAlbum(JSONObject o) {
        AlbumInfo info = new AlbumInfo();
        info.setId(first(o, "ALBUMID", "albumid", "id"));
        info.setName(first(o, "ALBUM", "name"));
        info.setArtist(first(o, "ARTIST", "artist"));
        info.setPublisher(first(o, "COMPANY"));
        info.setImageUrl(first(o, "hts_PICPATH", "PIC", "pic"));
        info.setUpdateTime(first(o, "PUB"));
        return info;
    }

    private static SongListInfo parsePlaylist(JSONObject o) {
        SongListInfo info = new SongListInfo();
        info.setId(first(o, "playlistid", "PLAYLISTID", "id"));
        info.setName(first(o, "name", "NAME"));
        info.setImageUrl(first(o, "pic", "PIC"));
        info.setCaption(first(o, "intro", "INTRO"));
        return info;
    }

    private static MvInfo parseMv(JSONObject o) {
        MvInfo info = new MvInfo();
        info.setRid(parseRid(first(o, "MUSICRID", "musicrid")));
        info.setName(first(o, "SONGNAME", "NAME", "name"));
        info.setArtist(first(o, "ARTIST", "artist"));
        info.setAlbum(first(o, "ALBUM", "album"));
        info.setDuration(o.optInt("DURATION", 0));
        info.setImageUrl(first(o, "hts_MVPIC", "MVPIC"));
        info.setMvQuality(first(o, "MVQUALITY"));
        // Every MV hit is marked as having an MV, whatever the answer's own MVFLAG says.
        info.setMvFlag("1");
        return info;
    }
}
