// Stand-in for the music maker's FM radio service (places, categories, stations, programmes,
// collected stations, station streams), which can't be reached here; part of StubServer.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The FM host's answers, computed from the catalog's fmlocation, fmcategory, fmstation and
 * fmprogram lines (a station lists under its place and categories, a programme under its station,
 * "time" its start as HH:mm); a user is signed in with a session of the sign-in stand-in
 * (AccountEndpoints). Collected stations are kept per server and user while the server runs.
 */
class FmEndpoints {

    /** Collected station keys by user id, per running server (its catalog list). */
    private static final Map<List<StubServer.Entry>, Map<String, Set<String>>> collected =
            new IdentityHashMap<List<StubServer.Entry>, Map<String, Set<String>>>();

    static void serve(List<StubServer.Entry> entries, AccountEndpoints accounts, HttpExchange ex, String path,
            Map<String, String> q) throws IOException {
        if (path.equals("/fm/location")) {
            StringBuilder sb = new StringBuilder();
            for (StubServer.Entry e : of(entries, "fmlocation", null)) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"locationKey\":").append(e.attr("key", "0"))
                        .append(",\"name\":\"").append(j(e.name)).append("\"}");
            }
            send(ex, 200, "application/json", "{\"data\":[" + sb + "]}");
        } else if (path.equals("/fm/category")) {
            StringBuilder sb = new StringBuilder();
            for (StubServer.Entry e : of(entries, "fmcategory", null)) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"categoryKey\":").append(e.attr("key", "0"))
                        .append(",\"name\":\"").append(j(e.name)).append("\"}");
            }
            send(ex, 200, "application/json", "{\"data\":[" + sb + "]}");
        } else if (path.equals("/fm/content")) {
            String kind = "location".equals(q.get("type")) ? "fmlocation" : "fmcategory";
            List<StubServer.Entry> stations = new ArrayList<StubServer.Entry>();
            for (StubServer.Entry parent : of(entries, kind, null)) {
                if (parent.attr("key", "").equals(q.get("id"))) {
                    stations.addAll(of(entries, "fmstation", parent.id));
                }
            }
            send(ex, 200, "application/json", stations(entries, stations));
        } else if (path.equals("/fm/fav")) {
            List<StubServer.Entry> stations = new ArrayList<StubServer.Entry>();
            if (accounts.signedIn(q.get("uid"), q.get("sid"))) {
                for (String key : userSet(entries, q.get("uid"))) {
                    stations.addAll(byKey(entries, key));
                }
            }
            send(ex, 200, "application/json", stations(entries, stations));
        } else if (path.equals("/fm/collect")) {
            if (!accounts.signedIn(q.get("uid"), q.get("sid")) || byKey(entries, q.get("id")).isEmpty()) {
                send(ex, 403, "application/json", "{\"result\":\"refused\"}");
                return;
            }
            Set<String> set = userSet(entries, q.get("uid"));
            if ("add".equals(q.get("op"))) {
                set.add(q.get("id"));
            } else if ("del".equals(q.get("op"))) {
                set.remove(q.get("id"));
            }
            send(ex, 200, "application/json", "{\"result\":\"ok\",\"collected\":" + set.contains(q.get("id")) + "}");
        } else if (path.equals("/fm/program")) {
            StringBuilder sb = new StringBuilder();
            for (StubServer.Entry station : byKey(entries, q.get("albumid"))) {
                for (StubServer.Entry p : of(entries, "fmprogram", station.id)) {
                    sb.append(sb.length() > 0 ? "," : "").append("{\"program_name\":\"").append(j(p.name))
                            .append("\",\"program_time\":\"").append(p.attr("time", "00:00")).append("\"}");
                }
            }
            send(ex, 200, "application/json", "{\"curTime\":" + System.currentTimeMillis()
                    + ",\"data\":{\"program_list\":[" + sb + "]}}");
        } else if (path.startsWith("/fm/stream/") && path.endsWith(".wav")
                && !byKey(entries, path.substring(11, path.length() - 4)).isEmpty()) {
            send(ex, 200, "audio/wav", tone(Integer.parseInt(path.substring(11, path.length() - 4))));
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    private static List<StubServer.Entry> of(List<StubServer.Entry> entries, String kind, String parent) {
        List<StubServer.Entry> out = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals(kind) && (parent == null || e.parents.contains(parent))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The station with the channel key (its id after "fs"), as a list of none or one. */
    private static List<StubServer.Entry> byKey(List<StubServer.Entry> entries, String key) {
        List<StubServer.Entry> out = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : of(entries, "fmstation", null)) {
            if (e.id.equals("fs" + key)) {
                out.add(e);
            }
        }
        return out;
    }

    private static synchronized Set<String> userSet(List<StubServer.Entry> entries, String uid) {
        Map<String, Set<String>> users = collected.get(entries);
        if (users == null) {
            users = new LinkedHashMap<String, Set<String>>();
            collected.put(entries, users);
        }
        Set<String> set = users.get(uid);
        if (set == null) {
            set = new LinkedHashSet<String>();
            users.put(uid, set);
        }
        return set;
    }

    /** The programme on air now: the last one that has started today. */
    private static StubServer.Entry onAir(List<StubServer.Entry> entries, StubServer.Entry station) {
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        StubServer.Entry found = null;
        for (StubServer.Entry p : of(entries, "fmprogram", station.id)) {
            String[] hm = p.attr("time", "00:00").split(":");
            if (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) <= minutes) {
                found = p;
            }
        }
        return found;
    }

    private static String stations(List<StubServer.Entry> entries, List<StubServer.Entry> stations) {
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry s : stations) {
            String key = s.id.substring(2);
            String location = "";
            String category = "";
            for (String p : s.parents) {
                location = p.startsWith("fl") ? p.substring(2) : location;
                category = p.startsWith("fc") && category.isEmpty() ? p.substring(2) : category;
            }
            StubServer.Entry program = onAir(entries, s);
            sb.append(sb.length() > 0 ? "," : "").append("{\"channel_key\":\"").append(key)
                    .append("\",\"channel_name\":\"").append(j(s.name))
                    .append("\",\"channel_image_url\":\"http://img.music.example/pic/").append(s.id)
                    .append(".png\",\"hz\":\"").append(j(s.attr("hz", "")))
                    .append("\",\"flow_url\":\"http://fm.music.example/fm/stream/").append(key)
                    .append(".wav\",\"category_key\":\"").append(category)
                    .append("\",\"location_key\":\"").append(location)
                    .append("\",\"listener_count\":\"").append(s.attr("listen", "0"))
                    .append("\",\"program_key\":\"").append(program == null ? "" : program.id)
                    .append("\",\"program_name\":\"").append(program == null ? "" : j(program.name))
                    .append("\",\"program_compere\":\"").append(program == null ? "" : j(program.attr("compere", "")))
                    .append("\"}");
        }
        return "{\"data\":[" + sb + "]}";
    }

    /** A mono 8 kHz 16-bit tone of 5 s, its pitch taken from the channel key. */
    private static byte[] tone(int key) {
        int rate = 8000;
        int samples = rate * 5;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[][] header = {{0x46464952, 4}, {36 + samples * 2, 4}, {0x45564157, 4}, {0x20746d66, 4}, {16, 4}, {1, 2},
                {1, 2}, {rate, 4}, {rate * 2, 4}, {2, 2}, {16, 2}, {0x61746164, 4}, {samples * 2, 4}};
        for (int[] h : header) {
            le(out, h[0], h[1]);
        }
        for (int i = 0; i < samples; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * (300 + key % 12 * 25) * i / rate) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    private static String j(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("audio") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
        }
        ex.close();
    }
}
