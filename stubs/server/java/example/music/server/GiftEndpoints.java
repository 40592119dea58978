// Stand-in for the live show's gift list (KuwoLive/GetPhoneGiftList) and gift sending on its proxy
// host (proxy.p?cmd=sendgift, and the room's heartbeat with the feathers left), which can't be reached here. It keeps each signed-in account's coin balance
// and feathers in memory, seeded from the catalog's "account" lines, and lists and prices gifts by
// the catalog's "gift" lines.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code GetPhoneGiftList} lists the catalog's gifts. {@code sendgift} with {@code batch=1} sends cnt of gift gid to tid, paid from the balance of uid
 * (signed in with sid at the sign-in stand-in): status 1 with the rest in {@code user.coin.value}, or status 2 "星币不足"
 * when the balance is short. With {@code batch=0} it sends one feather (gid 60 or 91): status 1,
 * or 12 when the user has none left. The room's heartbeat ({@code heartbeat}) gives the server time
 * and the user's feathers left ({@code giftlist[{gid:60,cnt}]}). Catalog lines: {@code account|uid|name||...;coin=..;plumes=..}
 * and {@code gift|gid|name||coin=price}.
 */
public class GiftEndpoints {
    private final List<StubServer.Entry> entries;
    private final AccountEndpoints accounts;
    private final Map<String, Long> coins = new HashMap<String, Long>();
    private final Map<String, Integer> plumes = new HashMap<String, Integer>();

    GiftEndpoints(List<StubServer.Entry> entries, AccountEndpoints accounts) {
        this.entries = entries;
        this.accounts = accounts;
    }

    boolean handles(String path, Map<String, String> q) {
        return path.equals("/proxy.p") && ("sendgift".equals(q.get("cmd")) || "heartbeat".equals(q.get("cmd")))
                || path.equals("/KuwoLive/GetPhoneGiftList");
    }

    /** The gift list: every catalog gift, in the catalog's order, of its type (1 when not given). */
    private String giftList() {
        StringBuilder data = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("gift")) {
                data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(e.id)
                        .append("\",\"name\":\"").append(e.name).append("\",\"coin\":\"")
                        .append(e.attr("coin", "0")).append("\",\"type\":\"").append(e.attr("type", "1"))
                        .append("\",\"typedesc\":\"").append(e.attr("typedesc", "礼物"))
                        .append("\",\"show\":\"1\",\"starttm\":\"0\",\"endtm\":\"4102444800\"}");
            }
        }
        return "{\"stat\":\"200\",\"data\":[" + data + "]}";
    }

    /** The catalog line of that kind and id, or null. */
    StubServer.Entry find(String kind, String id) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals(kind) && e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The user's balance now; a test reads it. */
    public synchronized long coins(String uid) {
        Long c = coins.get(uid);
        if (c == null) {
            StubServer.Entry user = find("account", uid);
            c = user == null ? 0 : Long.parseLong(user.attr("coin", "0"));
            coins.put(uid, c);
        }
        return c;
    }

    /** The user's feathers left; a test reads it. */
    public synchronized int plumes(String uid) {
        Integer p = plumes.get(uid);
        if (p == null) {
            StubServer.Entry user = find("account", uid);
            p = user == null ? 0 : Integer.parseInt(user.attr("plumes", "0"));
            plumes.put(uid, p);
        }
        return p;
    }

    synchronized void serve(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String uid = String.valueOf(q.get("uid"));
        String body;
        if (path.equals("/KuwoLive/GetPhoneGiftList")) {
            body = giftList();
        } else if (!accounts.signedIn(uid, q.get("sid"))) {
            body = refusal(3, "请先登录");
        } else if ("heartbeat".equals(q.get("cmd"))) {
            body = "{\"status\":\"1\",\"systm\":\"" + System.currentTimeMillis() / 1000
                    + "\",\"giftlist\":[{\"gid\":\"60\",\"cnt\":\"" + plumes(uid) + "\"}]}";
        } else if ("1".equals(q.get("batch"))) {
            StubServer.Entry gift = find("gift", String.valueOf(q.get("gid")));
            long cnt = q.get("cnt") == null ? 0 : Long.parseLong(q.get("cnt"));
            if (gift == null || cnt <= 0) {
                body = refusal(4, "礼物不存在");
            } else {
                long cost = Long.parseLong(gift.attr("coin", "0")) * cnt;
                long balance = coins(uid);
                if (cost > balance) {
                    body = refusal(2, "星币不足");
                } else {
                    coins.put(uid, balance - cost);
                    body = "{\"status\":\"1\",\"statusdesc\":\"\",\"user\":{\"id\":\"" + uid
                            + "\",\"coin\":{\"value\":\"" + (balance - cost) + "\"}}}";
                }
            }
        } else {
            int left = plumes(uid);
            if (left <= 0) {
                body = refusal(12, "羽毛已送光");
            } else {
                plumes.put(uid, left - 1);
                body = "{\"status\":\"1\",\"statusdesc\":\"\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String refusal(int status, String desc) throws IOException {
        return "{\"status\":\"" + status + "\",\"statusdesc\":\"" + URLEncoder.encode(desc, "UTF-8") + "\"}";
    }
}
