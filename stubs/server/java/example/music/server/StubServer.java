// Stand-in for the music maker's servers (catalog, daily recommend, paid zone, radio, anti-stealing
// links, song files, pictures, the update check), which can't be reached here; see the class comment and README.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the music maker's servers (catalog, daily recommend, paid zone, radio, anti-stealing
 * links, song files and pictures), which can't be reached here. It is an HTTP proxy: the app's
 * hosts reach it through the JVM's http.proxyHost/http.proxyPort setting, so each request keeps
 * its own host and path. Every answer is computed from the request and the catalog file
 * (stubs/server/catalog.txt); unknown requests get 404.
 *
 * Start: java -cp target/classes example.music.server.StubServer [port] [catalog file]
 */
public class StubServer {

    /** One catalog entry: kind|id|name|parent ids|attributes. */
    static class Entry {
        String kind;
        String id;
        String name;
        List<String> parents;
        Map<String, String> attrs = new LinkedHashMap<String, String>();

        String attr(String key, String def) {
            String v = attrs.get(key);
            return v == null || v.isEmpty() ? def : v;
        }
    }

    private final List<Entry> entries = new ArrayList<Entry>();
    final Map<String, Entry> byId = new LinkedHashMap<String, Entry>();
    private HttpServer server;
    /** Sign-in and billing; a test's own calls on it set VIP or bought songs. */
    public final AccountEndpoints accounts = new AccountEndpoints(entries, byId);
    /** The signed-in users' cloud song lists. */
    public final CloudEndpoints cloud = new CloudEndpoints(accounts, entries, byId);
    /** Ads and service logs; a test reads what was tracked and logged from it. */
    public final AdEndpoints ads = new AdEndpoints(entries);
    /** The live show's gift sending: the accounts' coins and feathers. */
    public final GiftEndpoints gifts = new GiftEndpoints(entries, accounts);
    /** The live show's mic-link requests. */
    public final MicEndpoints mic = new MicEndpoints(entries);
    /** The live show; a test that starts a chat server tells it here. */
    public final ShowEndpoints show = new ShowEndpoints(entries, accounts, gifts);

    public StubServer(File catalog) throws IOException {
        for (String line : Files.readAllLines(catalog.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            Entry e = new Entry();
            e.kind = f[0];
            e.id = f[1];
            e.name = f[2];
            e.parents = f[3].isEmpty() ? new ArrayList<String>() : Arrays.asList(f[3].split(","));
            if (f.length > 4 && !f[4].isEmpty()) {
                for (String kv : f[4].split(";")) {
                    int i = kv.indexOf('=');
                    e.attrs.put(kv.substring(0, i), kv.substring(i + 1));
                }
            }
            entries.add(e);
            byId.put(e.id, e);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File catalog = new File(args.length > 1 ? args[1] : "stubs/server/catalog.txt");
        StubServer s = new StubServer(catalog).start(port);
        System.out.println("Stand-in server on 127.0.0.1:" + s.getPort()
                + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        String path = uri.getPath();
        Map<String, String> q = query(uri.getRawQuery());
        System.out.println("stub: " + host + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        if (MediaEndpoints.serve(this, ex, path, q)) {
            return;
        } else if (path.equals("/q.k")) {
            String cont = q.containsKey("cont") ? q.get("cont") : "";
            if (cont.equals("daily_recommend")) {
                sendText(ex, "application/json", dailyRecommend());
            } else {
                sendText(ex, "text/xml", quku(cont, q));
            }
        } else if (path.endsWith("/vipzone/carSongList")) {
            sendText(ex, "application/json", payZone(num(q.get("page"), 1), num(q.get("pageSize"), 20)));
        } else if (path.equals("/newradio.nr")) {
            sendText(ex, "text/xml", radioSongs(q.get("fid"), num(q.get("size"), 20)));
        } else if (path.equals("/anti.s") && "convert_url".equals(q.get("type"))) {
            String rid = String.valueOf(q.get("rid"));
            Entry song = byId.get(rid.substring(rid.indexOf('_') + 1));
            if (song == null || !rid.startsWith("MUSIC_")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                sendText(ex, "text/plain", "http://audio.music.example/song/" + song.id + ".wav\n");
            }
        } else if (path.startsWith("/song/") && path.endsWith(".wav") && byId.containsKey(idOf(path))) {
            send(ex, 200, "audio/wav", wav(byId.get(idOf(path))));
        } else if (path.equals("/r.s") && q.containsKey("ft")) {
            sendText(ex, "application/json", new SearchEndpoints(entries).answer(q));
        } else if (host.startsWith("fm.")) {
            FmEndpoints.serve(entries, accounts, ex, path, q);
        } else if (path.endsWith("/cloudlist.jsp")) {
            cloud.serve(ex, q);
        } else if (gifts.handles(path, q)) {
            gifts.serve(ex, path, q);
        } else if (mic.handles(path, q)) {
            mic.serve(ex, q);
        } else if (ShowEndpoints.handles(host)) {
            show.serve(ex, path, q);
        } else if (accounts.handles(path)) {
            accounts.serve(ex, path, uri.getRawQuery(), q);
        } else if (path.equals("/car/upgrade")) {
            sendText(ex, "application/json", upgrade(String.valueOf(q.get("version"))));
        } else if (path.equals("/pic.web")) {
            Entry song = byId.get(String.valueOf(q.get("rid")));
            sendText(ex, "text/plain", song != null && song.kind.equals("song") ? "http://img.music.example/pic/" + song.id + ".png" : "NO_PIC");
        } else if (path.equals("/lyric")) {
            sendText(ex, "application/json", lyric(String.valueOf(q.get("musicId"))));
        } else if (path.startsWith("/pic/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", picture(idOf(path)));
        } else if (ads.handles(host, path)) {
            ads.serve(ex, host, path, q);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    // ---- catalog queries ----

    private List<Entry> children(String parent, String kind) {
        List<Entry> out = new ArrayList<Entry>();
        for (Entry e : entries) {
            if (e.parents.contains(parent) && (kind == null || e.kind.equals(kind))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The songs of a node: an artist's through its albums, others' directly. */
    private List<Entry> songsOf(String node) {
        Entry n = byId.get(node);
        if (n != null && n.kind.equals("artist")) {
            List<Entry> out = new ArrayList<Entry>();
            for (Entry album : children(node, "album")) {
                out.addAll(children(album.id, "song"));
            }
            return out;
        }
        return children(node, "song");
    }

    boolean hasMv(String songId) {
        for (Entry e : entries) {
            if (e.kind.equals("mv") && songId.equals(e.attr("song", ""))) {
                return true;
            }
        }
        return false;
    }

    private Entry albumOf(Entry song) {
        for (String p : song.parents) {
            Entry e = byId.get(p);
            if (e != null && e.kind.equals("album")) {
                return e;
            }
        }
        return null;
    }

    private Entry artistOf(Entry e) {
        Entry album = e.kind.equals("song") ? albumOf(e) : e;
        for (String p : album == null ? e.parents : album.parents) {
            Entry a = byId.get(p);
            if (a != null && a.kind.equals("artist")) {
                return a;
            }
        }
        return null;
    }

    /**
     * The catalog XML: the sections under a page node, or one section with a page (start, rn; rn 0
     * means all) of the items the request type asks for.
     */
    private String quku(String cont, Map<String, String> q) {
        String node = q.containsKey("node") ? q.get("node") : String.valueOf(q.get("rid"));
        int rn = num(q.get("rn"), 0);
        int start = q.containsKey("start") ? num(q.get("start"), 0) : num(q.get("pn"), 0) * rn;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
        List<Entry> sections = children(node, "section");
        if (!sections.isEmpty() && !cont.equals("music_list")) {
            for (Entry s : sections) {
                List<Entry> items = children(s.id, null);
                section(sb, s.name, s.attr("mdigest", ""), items, 0, items.size());
            }
        } else {
            List<Entry> items;
            if (cont.equals("music_list") && "mv".equals(q.get("subtitle"))) {
                items = children(node, "mv");
            } else if (cont.equals("music_list") || cont.equals("sub_list") && !isPage(node)) {
                items = songsOf(node);
            } else if (cont.equals("album_list")) {
                items = children(node, "album");
            } else if (cont.equals("songlist_category")) {
                items = new ArrayList<Entry>();
                for (Entry e : entries) {
                    if (e.kind.equals("category")) {
                        items.add(e);
                    }
                }
            } else if (cont.equals("artist_bang")) {
                items = children("artists-" + node, "artist");
            } else if (cont.equals("tag_list") || cont.equals("taglist")) {
                items = children(node, "songlist");
            } else {
                items = children(node, null);
            }
            Entry n = byId.get(node);
            section(sb, n == null ? "" : n.name, "", items, start, rn);
        }
        return sb.append("</root>\n").toString();
    }

    /** A page node holds lists rather than songs. */
    private boolean isPage(String node) {
        return byId.get(node) == null || byId.get(node).kind.equals("category");
    }

    private void section(StringBuilder sb, String label, String mdigest, List<Entry> items, int start, int rn) {
        int end = rn <= 0 ? items.size() : Math.min(items.size(), start + rn);
        String type = !items.isEmpty() && items.get(0).kind.equals("song") ? "music" : "list";
        sb.append("<section type=\"").append(type).append("\" label=\"").append(x(label))
                .append("\" mdigest=\"").append(x(mdigest)).append("\" start=\"").append(start)
                .append("\" count=\"").append(Math.max(0, end - start)).append("\" total=\"").append(items.size())
                .append("\">\n");
        for (int i = start; i < end; i++) {
            item(sb, items.get(i));
        }
        sb.append("</section>\n");
    }

    private void item(StringBuilder sb, Entry e) {
        String img = " img=\"http://img.music.example/pic/" + e.id + ".png\"";
        Entry artist = artistOf(e);
        String artistName = artist == null ? "" : artist.name;
        if (e.kind.equals("song")) {
            Entry album = albumOf(e);
            sb.append("<music rid=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" artist=\"").append(x(artistName)).append("\" album=\"")
                    .append(album == null ? "" : x(album.name)).append("\" duration=\"").append(e.attr("dur", "5"))
                    .append("\" format=\"wav\" minfo=\"level:p,bitrate:128,format:wav,size:1k\" pay_flag=\"")
                    .append(e.attr("pay", "0")).append("\" mvflag=\"").append(hasMv(e.id) ? 1 : 0)
                    .append("\"").append(img).append("/>\n");
        } else if (e.kind.equals("songlist")) {
            sb.append("<Songlist id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" digest=\"8\" info=\"").append(songsOf(e.id).size()).append(" songs\" desc=\"")
                    .append(x(e.attr("tag", ""))).append("\"").append(img).append("/>\n");
        } else if (e.kind.equals("album")) {
            sb.append("<album id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" artist=\"").append(x(artistName)).append("\" digest=\"13\" publish=\"")
                    .append(e.attr("year", "")).append("\"").append(img).append("/>\n");
        } else if (e.kind.equals("artist")) {
            sb.append("<artist id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" digest=\"4\" musiccnt=\"").append(songsOf(e.id).size()).append("\" albumcnt=\"")
                    .append(children(e.id, "album").size()).append("\" mvcnt=\"").append(children(e.id, "mv").size())
                    .append("\"").append(img).append("/>\n");
        } else if (e.kind.equals("billboard")) {
            sb.append("<Billboard id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" digest=\"2\" desc=\"").append(songsOf(e.id).size()).append(" songs\"").append(img)
                    .append(">\n<tab id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" digest=\"2\"/>\n</Billboard>\n");
        } else if (e.kind.equals("category")) {
            sb.append("<new_list id=\"").append(e.id).append("\" name=\"").append(x(e.name))
                    .append("\" digest=\"43\"").append(img).append("/>\n");
        } else if (e.kind.equals("radio")) {
            sb.append("<radio id=\"").append(e.id).append("\" radio_id=\"").append(e.id).append("\" name=\"")
                    .append(x(e.name)).append("\" digest=\"9\" listencnt=\"").append(e.attr("listen", "0"))
                    .append("\"").append(img).append("/>\n");
        } else if (e.kind.equals("mv")) {
            Entry song = byId.get(e.attr("song", ""));
            sb.append("<mv rid=\"").append(e.attr("song", e.id)).append("\" name=\"").append(x(e.name))
                    .append("\" artist=\"").append(x(artistName)).append("\" mvquality=\"MP4;MP4L\" digest=\"7\" duration=\"")
                    .append(song == null ? "5" : song.attr("dur", "5")).append("\"").append(img).append("/>\n");
        }
    }

    private String dailyRecommend() {
        StringBuilder sb = new StringBuilder("[");
        for (Entry s : children("daily", "song")) {
            Entry album = albumOf(s);
            Entry artist = artistOf(s);
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append("{\"id\":").append(s.id).append(",\"name\":\"").append(j(s.name))
                    .append("\",\"artist\":\"").append(artist == null ? "" : j(artist.name))
                    .append("\",\"album\":\"").append(album == null ? "" : j(album.name))
                    .append("\",\"duration\":").append(s.attr("dur", "5")).append(",\"pay\":")
                    .append(s.attr("pay", "0")).append(",\"fpay\":").append(s.attr("pay", "0"))
                    .append(",\"copyright\":1,\"formats\":\"wav\",\"minfo\":\"level:p,bitrate:128,format:wav,size:1k\"}");
        }
        return sb.append(']').toString();
    }

    /** The paid zone's song lists, page counted from 1. */
    private String payZone(int page, int pageSize) {
        List<Entry> lists = children("vip", "songlist");
        int start = Math.max(0, (page - 1) * pageSize);
        int end = Math.min(lists.size(), start + pageSize);
        StringBuilder sb = new StringBuilder("{\"code\":200,\"data\":{\"startRow\":").append(start)
                .append(",\"pageSize\":").append(pageSize).append(",\"total\":").append(lists.size()).append(",\"list\":[");
        for (int i = start; i < end; i++) {
            Entry e = lists.get(i);
            sb.append(i > start ? "," : "").append("{\"sid\":\"").append(e.id).append("\",\"title\":\"").append(j(e.name))
                    .append("\",\"pic\":\"http://img.music.example/pic/").append(e.id).append(".png\",\"tag\":\"")
                    .append(j(e.attr("tag", ""))).append("\"}");
        }
        return sb.append("]}}").toString();
    }

    /**
     * The update check: the catalog's upgrade line's version, and its notes and package only when it is
     * newer than the app's (the dotted number after the last "_" of the version it sends).
     */
    private String upgrade(String appVersion) {
        for (Entry e : entries) {
            if (e.kind.equals("upgrade")) {
                String[] app = appVersion.substring(appVersion.lastIndexOf('_') + 1).split("\\.");
                String[] newest = e.id.split("\\.");
                int c = 0;
                for (int i = 0; c == 0 && i < Math.max(app.length, newest.length); i++) {
                    c = Integer.compare(i < newest.length ? num(newest[i], 0) : 0, i < app.length ? num(app[i], 0) : 0);
                }
                return "{\"version\":\"" + e.id + (c <= 0 ? "\"}" : "\",\"url\":\"http://update.musicservice.example/car/"
                        + e.id + ".apk\",\"desc\":\"" + j(e.name) + "\"}");
            }
        }
        return "{}";
    }

    private String radioSongs(String fid, int size) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
        List<Entry> songs = fid == null ? new ArrayList<Entry>() : children(fid, "song");
        for (int i = 0; i < songs.size() && i < size; i++) {
            item(sb, songs.get(i));
        }
        return sb.append("</root>\n").toString();
    }

    /** A song's lyric lines: the catalog's lyric lines under it, none for a song that has none. */
    private String lyric(String rid) {
        StringBuilder sb = new StringBuilder("{\"data\":{\"lrclist\":[");
        for (Entry l : children(rid, "lyric")) {
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"time\":\"").append(l.attr("time", "0"))
                    .append("\",\"lineLyric\":\"").append(j(l.name)).append("\"}");
        }
        return sb.append("]}}").toString();
    }

    // ---- files ----

    /** A mono 8 kHz 16-bit tone as long as the song, its pitch taken from the id. */
    static byte[] wav(Entry song) {
        int rate = 8000;
        int samples = rate * Integer.parseInt(song.attr("dur", "5"));
        double freq = 220 + (Integer.parseInt(song.id) % 12) * 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataLen = samples * 2;
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, 36 + dataLen, 4);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, 8);
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        le(out, dataLen, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * freq * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** A small square in a colour taken from the id. */
    private static byte[] picture(String id) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = (id.hashCode() * 0x9E3779B1) & 0xffffff;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                try {
                    q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    q.put(kv.substring(0, Math.max(i, 0)), kv.substring(i + 1));
                }
            }
        }
        return q;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String x(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String j(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void sendText(HttpExchange ex, String type, String body) throws IOException {
        send(ex, 200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }
}
