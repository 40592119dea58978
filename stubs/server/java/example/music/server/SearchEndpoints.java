// Stand-in for the music maker's search server (search.music.example/r.s), which can't be reached
// here: it searches the stand-in catalog; StubServer hands /r.s requests to it.
package example.music.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The search answer (r.s?ft=TYPE&all=KEY&pn=PAGE&rn=SIZE), computed from the catalog: a JSON object
 * whose "abslist" holds one page of the entries whose name (or, for songs, albums and MVs, their
 * artist's or album's name) holds the key, ignoring case, with TOTAL, PN and RN as the app's
 * SearchParse reads them. ft is songname (also all and the other song types), artist, album,
 * playlist or mv.
 */
class SearchEndpoints {
    private final List<StubServer.Entry> entries;

    SearchEndpoints(List<StubServer.Entry> entries) {
        this.entries = entries;
    }

    String answer(Map<String, String> q) {
        String ft = q.containsKey("ft") ? q.get("ft") : "all";
        String key = (q.containsKey("all") ? q.get("all") : "").trim().toLowerCase(Locale.ROOT);
        int pn = num(q.get("pn"), 0);
        int rn = num(q.get("rn"), 20);
        String kind = ft.equals("artist") ? "artist" : ft.equals("album") ? "album"
                : ft.equals("playlist") ? "songlist" : ft.equals("mv") ? "mv" : "song";
        List<StubServer.Entry> hits = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : entries) {
            if (!key.isEmpty() && e.kind.equals(kind) && matches(e, key)) {
                hits.add(e);
            }
        }
        int start = Math.min(hits.size(), pn * rn);
        int end = Math.min(hits.size(), start + rn);
        StringBuilder sb = new StringBuilder("{\"TOTAL\":\"").append(hits.size()).append("\",\"PN\":\"").append(pn)
                .append("\",\"RN\":\"").append(rn).append("\",\"abslist\":[");
        for (int i = start; i < end; i++) {
            sb.append(i > start ? "," : "");
            hit(sb, hits.get(i));
        }
        return sb.append("]}").toString();
    }

    private boolean matches(StubServer.Entry e, String key) {
        StubServer.Entry artist = artistOf(e);
        StubServer.Entry album = e.kind.equals("song") ? parent(e, "album") : null;
        return e.name.toLowerCase(Locale.ROOT).contains(key)
                || !e.kind.equals("artist") && artist != null && artist.name.toLowerCase(Locale.ROOT).contains(key)
                || album != null && album.name.toLowerCase(Locale.ROOT).contains(key);
    }

    private void hit(StringBuilder sb, StubServer.Entry e) {
        String pic = "http://img.music.example/pic/" + e.id + ".png";
        StubServer.Entry artist = artistOf(e);
        String artistName = artist == null ? "" : artist.name;
        if (e.kind.equals("artist")) {
            sb.append("{\"ARTISTID\":\"").append(e.id).append("\",\"ARTIST\":\"").append(j(e.name))
                    .append("\",\"hts_PICPATH\":\"").append(pic).append("\",\"SONGNUM\":\"").append(songsOfArtist(e))
                    .append("\",\"ALBUMNUM\":\"").append(children(e.id, "album").size()).append("\"}");
        } else if (e.kind.equals("album")) {
            sb.append("{\"ALBUMID\":\"").append(e.id).append("\",\"ALBUM\":\"").append(j(e.name))
                    .append("\",\"ARTIST\":\"").append(j(artistName)).append("\",\"hts_PICPATH\":\"").append(pic)
                    .append("\",\"PUB\":\"").append(e.attr("year", "")).append("\"}");
        } else if (e.kind.equals("songlist")) {
            sb.append("{\"playlistid\":\"").append(e.id).append("\",\"name\":\"").append(j(e.name))
                    .append("\",\"pic\":\"").append(pic).append("\",\"intro\":\"").append(j(e.attr("tag", "")))
                    .append("\"}");
        } else if (e.kind.equals("mv")) {
            StubServer.Entry song = byId(e.attr("song", ""));
            sb.append("{\"MUSICRID\":\"MUSIC_").append(e.attr("song", e.id)).append("\",\"SONGNAME\":\"")
                    .append(j(e.name)).append("\",\"ARTIST\":\"").append(j(artistName)).append("\",\"DURATION\":\"")
                    .append(song == null ? "5" : song.attr("dur", "5")).append("\",\"hts_MVPIC\":\"").append(pic)
                    .append("\",\"MVQUALITY\":\"MP4;MP4L\"}");
        } else {
            StubServer.Entry album = parent(e, "album");
            sb.append("{\"MUSICRID\":\"MUSIC_").append(e.id).append("\",\"SONGNAME\":\"").append(j(e.name))
                    .append("\",\"ARTIST\":\"").append(j(artistName)).append("\",\"ALBUM\":\"")
                    .append(album == null ? "" : j(album.name)).append("\",\"DURATION\":\"").append(e.attr("dur", "5"))
                    .append("\",\"FORMATS\":\"wav\",\"MINFO\":\"level:p,bitrate:128,format:wav,size:1k\",\"MVFLAG\":\"")
                    .append(hasMv(e.id) ? 1 : 0).append("\",\"PAY\":\"").append(e.attr("pay", "0")).append("\"}");
        }
    }

    // ---- catalog lookups, as StubServer makes them ----

    private StubServer.Entry byId(String id) {
        for (StubServer.Entry e : entries) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    private List<StubServer.Entry> children(String parent, String kind) {
        List<StubServer.Entry> out = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : entries) {
            if (e.parents.contains(parent) && e.kind.equals(kind)) {
                out.add(e);
            }
        }
        return out;
    }

    private int songsOfArtist(StubServer.Entry artist) {
        int n = 0;
        for (StubServer.Entry album : children(artist.id, "album")) {
            n += children(album.id, "song").size();
        }
        return n;
    }

    private StubServer.Entry parent(StubServer.Entry e, String kind) {
        for (String p : e.parents) {
            StubServer.Entry found = byId(p);
            if (found != null && found.kind.equals(kind)) {
                return found;
            }
        }
        return null;
    }

    /** A song's artist through its album; an album's or MV's directly; a song list has none. */
    private StubServer.Entry artistOf(StubServer.Entry e) {
        StubServer.Entry album = e.kind.equals("song") ? parent(e, "album") : e;
        return album == null ? null : parent(album, "artist");
    }

    private boolean hasMv(String songId) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("mv") && songId.equals(e.attr("song", ""))) {
                return true;
            }
        }
        return false;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String j(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
