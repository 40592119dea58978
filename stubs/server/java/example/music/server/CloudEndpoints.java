// Stand-in for the maker's cloud song-list server (US/2014/api/cloudlist.jsp), which can't be
// reached here. It keeps each signed-in user's lists in memory, seeded from the catalog's
// "cloudlist" lines.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud list sync of the stand-in server. The app posts one line per list
 * ({@code name=..;pid=..;ver=..;type=..;op=ADD|CHECK|UPDATE|DEL;tmpid=..;data=rid,rid}); the answer
 * has one line per list ({@code name=..;pid=..;tmpid=..;ver=..;type=..;cliop=..;opret=ok} and one
 * {@code info=songrid=..,name=..,artist=..,album=..,pay=..,duration=..} per song when the app's
 * version is older than the server's), then one line for each of the user's server lists the
 * request did not name. A catalog line {@code cloudlist|pid|name|uid|type=GENERAL;ver=1;songs=1001,1004}
 * is a list the user has on the server. Only a signed-in session (uid and sid of a sign-in) is
 * answered; others get 403.
 */
public class CloudEndpoints {
    /** One server list: its songs are catalog song ids. */
    public static class CloudList {
        public long pid;
        public String name;
        public String type;
        public int ver;
        public List<String> rids = new ArrayList<String>();
    }

    private final AccountEndpoints accounts;
    private final List<StubServer.Entry> entries;
    private final Map<String, StubServer.Entry> byId;
    private final Map<String, List<CloudList>> lists = new LinkedHashMap<String, List<CloudList>>();
    private long nextPid = 80000;

    CloudEndpoints(AccountEndpoints accounts, List<StubServer.Entry> entries, Map<String, StubServer.Entry> byId) {
        this.accounts = accounts;
        this.entries = entries;
        this.byId = byId;
    }

    /** The user's server lists (first the catalog's), in the order they were made; a test reads them. */
    public synchronized List<CloudList> of(String uid) {
        List<CloudList> mine = lists.get(uid);
        if (mine == null) {
            mine = new ArrayList<CloudList>();
            lists.put(uid, mine);
            for (StubServer.Entry e : entries) {
                if (e.kind.equals("cloudlist") && e.parents.contains(uid)) {
                    CloudList l = new CloudList();
                    l.pid = Long.parseLong(e.id);
                    l.name = e.name;
                    l.type = e.attr("type", "GENERAL");
                    l.ver = Integer.parseInt(e.attr("ver", "1"));
                    for (String rid : e.attr("songs", "").split(",")) {
                        if (byId.containsKey(rid)) {
                            l.rids.add(rid);
                        }
                    }
                    mine.add(l);
                }
            }
        }
        return mine;
    }

    synchronized void serve(HttpExchange ex, Map<String, String> q) throws IOException {
        String uid = q.get("uid");
        if (!accounts.signedIn(uid, q.get("sid"))) {
            ex.sendResponseHeaders(403, -1);
            ex.close();
            return;
        }
        List<CloudList> mine = of(uid);
        List<CloudList> named = new ArrayList<CloudList>();
        StringBuilder out = new StringBuilder();
        for (String line : read(ex.getRequestBody()).split("\r\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            Map<String, String> r = new LinkedHashMap<String, String>();
            for (String kv : line.split(";")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    r.put(kv.substring(0, i), kv.substring(i + 1));
                }
            }
            String op = String.valueOf(r.get("op"));
            String name = URLDecoder.decode(String.valueOf(r.get("name")), "UTF-8");
            long pid = num(r.get("pid"));
            int ver = (int) num(r.get("ver"));
            CloudList l = find(mine, pid, r.get("type"));
            String ret = "ok";
            boolean songs = false;
            if (op.equals("ADD") || (op.equals("UPDATE") && l == null)) {
                l = new CloudList();
                l.pid = nextPid++;
                l.name = name;
                l.type = r.get("type");
                mine.add(l);
            }
            if (l == null) {
                ret = "not found";
            } else if (op.equals("DEL")) {
                mine.remove(l);
            } else if (op.equals("ADD") || op.equals("UPDATE")) {
                l.name = name;
                l.rids.clear();
                for (String rid : String.valueOf(r.get("data")).split(",")) {
                    if (byId.containsKey(rid) && byId.get(rid).kind.equals("song") && !l.rids.contains(rid)) {
                        l.rids.add(rid);
                    }
                }
                l.ver++;
            } else {
                songs = ver < l.ver;
            }
            if (l != null) {
                named.add(l);
            }
            out.append("name=").append(l == null ? name : l.name).append(";pid=").append(l == null ? pid : l.pid)
                    .append(";tmpid=").append(r.get("tmpid")).append(";ver=").append(l == null ? ver : l.ver)
                    .append(";type=").append(r.get("type")).append(";cliop=").append(op).append(";opret=").append(ret);
            append(out, songs ? l : null);
        }
        for (CloudList l : mine) {
            if (!named.contains(l)) {
                out.append("name=").append(l.name).append(";pid=").append(l.pid).append(";ver=").append(l.ver)
                        .append(";type=").append(l.type).append(";cliop=GET;opret=ok");
                append(out, l);
            }
        }
        byte[] data = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        ex.close();
    }

    /** By pid; a list of a system type (all but GENERAL) is the user's one list of that type. */
    private static CloudList find(List<CloudList> mine, long pid, String type) {
        for (CloudList l : mine) {
            if (pid != 0 ? l.pid == pid : !"GENERAL".equals(type) && l.type.equals(type)) {
                return l;
            }
        }
        return null;
    }

    /** The list's songs as info pairs (when l is not null), then the line's end. */
    private void append(StringBuilder out, CloudList l) {
        for (String rid : l == null ? new ArrayList<String>() : l.rids) {
            StubServer.Entry s = byId.get(rid);
            StubServer.Entry album = parent(s, "album");
            StubServer.Entry artist = parent(album == null ? s : album, "artist");
            out.append(";info=songrid=").append(rid).append(",name=").append(s.name)
                    .append(",artist=").append(artist == null ? "" : artist.name)
                    .append(",album=").append(album == null ? "" : album.name)
                    .append(",pay=").append(s.attr("pay", "0")).append(",duration=").append(s.attr("dur", "5"));
        }
        out.append("\r\n");
    }

    private StubServer.Entry parent(StubServer.Entry e, String kind) {
        for (String p : e.parents) {
            StubServer.Entry x = byId.get(p);
            if (x != null && x.kind.equals(kind)) {
                return x;
            }
        }
        return null;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
