// Stand-in for the ad server (ad requests, ad audio, tracking, the shield list), the push server (messages, reports)
// and the service-log collector the app reports to, which can't be reached here; part of StubServer.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ads and service logs of the stand-in server. An ad request (/ad/get?Request=json) is answered
 * with the catalog's ad lines whose parent is the request's "posid" (none: an empty Ad list):
 * ad|id|title|posid|advertiser, dur (s of its audio, then a tone at http://ad.example/ad/id.wav),
 * skip (s before it may be skipped), splash (1: a splash picture) and click (its link). Every ad is
 * in its time from an hour ago to a day on. Tracking hits (http://ad.example/track/...) and the
 * logs POSTed to the log host (Base64 of the log text) are kept, in order, for a test to read.
 * The push host's pull (/push/pull) gives the catalog's push lines (push|message id|title|the song
 * list it opens|text=...), each in its time from an hour ago to a day on; its reports
 * (/push/report) are kept as tracking hits are. The shield list (/mobilead/shield) gives each
 * catalog line shield|switch name|what it switches||showAd=value as an element of its root.
 */
public class AdEndpoints {

    private static final Pattern POSID = Pattern.compile("\"posid\"\\s*:\\s*(\\d+)");

    private final List<StubServer.Entry> entries;
    /** Tracking hits as path?query, in the order they came. */
    public final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());
    /** Service logs as the app wrote them, in the order they came. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());

    AdEndpoints(List<StubServer.Entry> entries) {
        this.entries = entries;
    }

    boolean handles(String host, String path) {
        return path.equals("/ad/get") || host.startsWith("ad.example") || host.startsWith("log.")
                || path.startsWith("/push/") || path.equals("/mobilead/shield");
    }

    void serve(HttpExchange ex, String host, String path, Map<String, String> q) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        if (path.equals("/ad/get")) {
            Matcher m = POSID.matcher(String.valueOf(q.get("Request")));
            send(ex, 200, "application/json", answer(m.find() ? m.group(1) : "").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/ad/") && path.endsWith(".wav") && ad(idOf(path)) != null) {
            send(ex, 200, "audio/wav", StubServer.wav(ad(idOf(path))));
        } else if (path.equals("/mobilead/shield")) {
            send(ex, 200, "text/xml", shield().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/push/pull")) {
            send(ex, 200, "application/json", pushes().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/track/") || path.equals("/push/report")) {
            tracked.add(path + (raw == null ? "" : "?" + raw));
            send(ex, 200, "text/plain", new byte[0]);
        } else if (host.startsWith("log.") && "POST".equals(ex.getRequestMethod())) {
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            logs.add(new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8));
            send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private StubServer.Entry ad(String id) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("ad") && e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The ad server's answer for one ad position. */
    private String answer(String posid) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (!e.kind.equals("ad") || !e.parents.contains(posid)) {
                continue;
            }
            String track = "http://ad.example/track/" + e.id;
            sb.append(sb.length() > 0 ? "," : "").append("{\"Id\":").append(e.id).append(",\"CampaignId\":").append(e.id)
                    .append(",\"InLine\":{\"AdTitle\":\"").append(j(e.name)).append("\",\"Advertiser\":\"")
                    .append(j(e.attr("advertiser", ""))).append("\",\"Effective\":").append(now - 3600)
                    .append(",\"Expires\":").append(now + 86400).append(",\"Error\":\"").append(track).append("/error\"");
            if (e.attrs.containsKey("dur")) {
                sb.append(",\"Creatives\":[{\"Duration\":").append(e.attr("dur", "5")).append(",\"Skipoffset\":")
                        .append(e.attr("skip", "5")).append(",\"MediaFiles\":[{\"Id\":").append(e.id)
                        .append(",\"StaticResource\":\"http://ad.example/ad/").append(e.id).append(".wav\"}]")
                        .append(",\"TrackingEvents\":\"").append(track).append("/media\",\"Clicks\":{\"ClickThrough\":\"")
                        .append(j(e.attr("click", ""))).append("\",\"ClickTracking\":\"").append(track).append("/click\"}}]");
            }
            sb.append("}");
            if ("1".equals(e.attr("splash", ""))) {
                sb.append(",\"CompanionAds\":{\"Required\":\"none\",\"Companion\":[{\"AdSlotID\":\"splash\",\"Width\":1280,")
                        .append("\"Height\":720,\"StaticResource\":\"http://ad.example/pic/ad").append(e.id)
                        .append(".png\",\"Duration\":").append(e.attr("show", "3")).append(",\"Skipoffset\":1,")
                        .append("\"TrackingEvents\":\"").append(track).append("/splash\",\"Clicks\":{\"ClickThrough\":\"")
                        .append(j(e.attr("click", ""))).append("\",\"ClickTracking\":\"").append(track).append("/splashclick\"}}]}");
            }
            sb.append("}");
        }
        return "{\"CurrentTime\":" + now + ",\"RetCode\":0,\"Error\":\"http://ad.example/track/none\",\"Ad\":[" + sb + "]}";
    }

    /** The push messages of the catalog. */
    private String pushes() {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("push")) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(e.id).append(",\"title\":\"")
                        .append(j(e.name)).append("\",\"content\":\"").append(e.parents.isEmpty() ? "" : e.parents.get(0))
                        .append("\",\"extra\":\"").append(j(e.attr("text", ""))).append("\",\"type\":0,\"begin\":")
                        .append(now - 3600000L).append(",\"end\":").append(now + 86400000L).append("}");
            }
        }
        return "{\"msgs\":[" + sb + "]}";
    }

    /** The shield list: the catalog's switches, each an element with its showAd value. */
    private String shield() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<root>\n");
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("shield")) {
                sb.append("<").append(e.id).append(" showAd=\"").append(e.attr("showAd", "1")).append("\"/>\n");
            }
        }
        return sb.append("</root>\n").toString();
    }

    private static String idOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
    }

    private static String j(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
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
