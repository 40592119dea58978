// Stand-in for the maker's sign-in server (account, auto, SMS-code login, logout) and its billing
// check (vip1 /vip/v2/auth), which can't be reached here. Accounts come from the catalog's
// "account" lines; billing answers unpaid unless a test's own call says otherwise.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.zenrevik.base.util.crypt.KuwoDES;

/**
 * Sign-in and billing of the stand-in server. A catalog line
 * {@code account|uid|user name||password=...;nickname=...;phone=...;code=...} is an account; the
 * login answers {"result":"succ","uid":..,"sid":..,"nickname":..,"vipList":[..],"otherList":[..]}
 * or {"result":"fail","msg":..}. The encrypted "q" parameter is read with the same DES the app
 * encrypts it with. The billing check answers each song's catalog "charge" type (default VIP for a
 * pay song, FREE otherwise); only grantVip and markBought, called by a test, change that.
 */
public class AccountEndpoints {
    private final List<StubServer.Entry> entries;
    private final Map<String, StubServer.Entry> byId;
    private final Map<String, String> sessions = new LinkedHashMap<String, String>();
    private final Map<String, String> codeTokens = new LinkedHashMap<String, String>();
    private final Set<String> vips = new HashSet<String>();
    private final Set<String> bought = new HashSet<String>();
    private volatile String lastLogoutUid;

    AccountEndpoints(List<StubServer.Entry> entries, Map<String, StubServer.Entry> byId) {
        this.entries = entries;
        this.byId = byId;
    }

    /** A test's own call: the account's VIP is valid from now on. */
    public synchronized void grantVip(String uid) {
        vips.add(uid);
    }

    /** A test's own call: the account has bought the song. */
    public synchronized void markBought(String uid, String rid) {
        bought.add(uid + ":" + rid);
    }

    /** The uid the last logout request named, or null. */
    public String getLastLogoutUid() {
        return lastLogoutUid;
    }

    boolean handles(String path) {
        return path.startsWith("/US/2014/api/") || path.equals("/vip/v2/auth");
    }

    synchronized void serve(HttpExchange ex, String path, String rawQuery, Map<String, String> q) throws IOException {
        if (path.equals("/vip/v2/auth")) {
            send(ex, auth(q));
        } else if (path.endsWith("/login.jsp")) {
            Map<String, String> p = decrypt(rawQuery);
            StubServer.Entry a = account("", p.get("username"));
            String psw = p.get("password") == null ? "" : new String(Base64.getDecoder().decode(p.get("password")), StandardCharsets.UTF_8);
            send(ex, a != null && psw.equals(a.attr("password", null)) ? succ(a) : fail("用户名或密码错误"));
        } else if (path.endsWith("/autologin.jsp")) {
            Map<String, String> p = decrypt(rawQuery);
            StubServer.Entry a = byId.get(String.valueOf(p.get("uid")));
            boolean ok = a != null && "account".equals(a.kind) && a.id.equals(sessions.get(p.get("sid")));
            send(ex, ok ? succ(a) : fail("登录已失效，请重新登录"));
        } else if (path.endsWith("/logoutinfo.jsp")) {
            Map<String, String> p = decrypt(rawQuery);
            lastLogoutUid = p.get("uid");
            sessions.remove(p.get("sid"));
            send(ex, "result=ok");
        } else if (path.endsWith("/send_code.jsp")) {
            StubServer.Entry a = account(q.get("mobile"), null);
            String json;
            if (a == null) {
                json = "{\"status\":\"400\",\"msg\":\"该手机号未注册\"}";
            } else {
                String tm = UUID.randomUUID().toString();
                codeTokens.put(tm, a.id);
                json = "{\"status\":\"200\",\"msg\":\"ok\",\"tm\":\"" + tm + "\"}";
            }
            byte[] enc = KuwoDES.encryptKSing(json.getBytes(StandardCharsets.UTF_8), q.get("sx"));
            send(ex, Base64.getEncoder().encodeToString(enc));
        } else if (path.endsWith("/mobile_login.jsp")) {
            StubServer.Entry a = account(q.get("mobile"), null);
            boolean ok = a != null && a.id.equals(codeTokens.get(q.get("tm")))
                    && String.valueOf(q.get("code")).equals(a.attr("code", null));
            send(ex, ok ? succ(a) : fail("验证码错误"));
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    private StubServer.Entry account(String phone, String name) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("account") && (e.name.equals(name) || e.attr("phone", "").equals(phone))) {
                return e;
            }
        }
        return null;
    }

    private String succ(StubServer.Entry a) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.id);
        String vip = vips.contains(a.id) ? "[{\"type\":\"vip\",\"status\":0,\"productType\":\"CARPLAY_VIP\",\"vipType\":1,\"expireDate\":"
                + (System.currentTimeMillis() + 30L * 24 * 3600 * 1000) + "}]" : "[]";
        return "{\"result\":\"succ\",\"uid\":\"" + a.id + "\",\"sid\":\"" + sid + "\",\"nickname\":\""
                + a.attr("nickname", a.name) + "\",\"vipList\":" + vip + ",\"otherList\":" + vip + "}";
    }

    private static String fail(String msg) {
        return "{\"result\":\"fail\",\"msg\":\"" + msg + "\",\"enum\":\"1\"}";
    }

    /** Whether sid is a session of account uid (the live show's hosts ask too). */
    boolean signedIn(String uid, String sid) {
        return uid != null && uid.equals(sessions.get(sid));
    }

    /** {"meta":{"code":200},"data":[{"rid":..,"type":..}]} for the rids the catalog has. */
    private String auth(Map<String, String> q) {
        StringBuilder sb = new StringBuilder("{\"meta\":{\"code\":200},\"data\":[");
        String uid = q.get("uid");
        String sid = q.get("sid");
        boolean signedIn = uid != null && uid.equals(sessions.get(sid));
        for (String rid : String.valueOf(q.get("rids")).split(",")) {
            StubServer.Entry song = byId.get(rid);
            if (song == null || !song.kind.equals("song")) {
                continue;
            }
            String type = "0".equals(song.attr("pay", "0")) ? "FREE" : song.attr("charge", "VIP");
            if (signedIn && !type.equals("FREE") && bought.contains(uid + ":" + rid)) {
                type = type.startsWith("ALBUM") ? "ALBUM_BUY" : type.equals("VIP") ? "VIP_BUY" : "SONG_BUY";
            }
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                    .append("{\"rid\":").append(rid).append(",\"type\":\"").append(type).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /** The "q" parameter: Base64 of the DES-encrypted request, its values URL-encoded. */
    private static Map<String, String> decrypt(String rawQuery) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        String raw = rawQuery == null ? "" : rawQuery;
        int i = raw.indexOf("q=");
        byte[] plain = i < 0 ? null : KuwoDES.decryptKSing(Base64.getDecoder().decode(
                raw.substring(i + 2).split("&")[0].replace("%2B", "+").replace("%2F", "/").replace("%3D", "=")),
                KuwoDES.KSING_SECRET_KEY);
        if (plain == null) {
            return p;
        }
        for (String kv : new String(plain, StandardCharsets.UTF_8).split("&")) {
            int k = kv.indexOf('=');
            if (k > 0) {
                try {
                    p.put(kv.substring(0, k), URLDecoder.decode(kv.substring(k + 1), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    p.put(kv.substring(0, k), kv.substring(k + 1));
                }
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        ex.close();
    }
}
