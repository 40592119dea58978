// Stand-in for the live show's mic-link requests on its proxy host (proxy.p?cmd=micconnectreq),
// which can't be reached here. Pending requests are kept in memory; the rooms whose anchor has
// opened the mic link are the catalog's "microom" lines.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@code micconnectreq} with {@code type=1} asks the anchor of room rid for the mic: status 1 and
 * the request waits, or 37 when the room has no open mic link. {@code type=0} cancels the asker's
 * waiting request: status 1, or 2 when there is none. The asker is uid with sid. Catalog line:
 * {@code microom|id|name||rid=..}.
 */
public class MicEndpoints {
    private final List<StubServer.Entry> entries;
    private final List<String> waiting = new ArrayList<String>();

    MicEndpoints(List<StubServer.Entry> entries) {
        this.entries = entries;
    }

    boolean handles(String path, Map<String, String> q) {
        return path.equals("/proxy.p") && "micconnectreq".equals(q.get("cmd"));
    }

    /** The requests waiting in room rid, as "uid/sid"; a test reads them. */
    public synchronized List<String> waiting(String rid) {
        List<String> found = new ArrayList<String>();
        for (String w : waiting) {
            if (w.startsWith(rid + "|")) {
                found.add(w.substring(rid.length() + 1));
            }
        }
        return found;
    }

    synchronized void serve(HttpExchange ex, Map<String, String> q) throws IOException {
        String rid = String.valueOf(q.get("rid"));
        String asker = rid + "|" + q.get("uid") + "/" + q.get("sid");
        String body;
        if ("1".equals(q.get("type"))) {
            boolean open = false;
            for (StubServer.Entry e : entries) {
                open |= e.kind.equals("microom") && rid.equals(e.attr("rid", ""));
            }
            if (!open) {
                body = answer(37, "主播尚未开启连线");
            } else {
                if (!waiting.contains(asker)) {
                    waiting.add(asker);
                }
                body = answer(1, "");
            }
        } else {
            body = waiting.remove(asker) ? answer(1, "") : answer(2, "没有连麦申请");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(int status, String desc) throws IOException {
        return "{\"status\":\"" + status + "\",\"statusdesc\":\"" + URLEncoder.encode(desc, "UTF-8")
                + "\",\"systm\":\"" + System.currentTimeMillis() / 1000 + "\"}";
    }
}
