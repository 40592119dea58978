// Stand-in for the live show's servers (guest users, room lists by category, a room's listen
// signature, entering a room, its audience, the statistics log and the room's audio stream, the
// Radio tab's live list), which can't be reached here; part of StubServer.
package example.music.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The show hosts' answers (live-server.example, live-web.example, live-stream.example, and
 * sing.musicapp.example for the Radio tab's live list), computed
 * from the catalog's liveroom lines: liveroom|room id|anchor name|category types|owner (the anchor's
 * user id), online (listeners), topic, tag, status (2 on air, 1 off air). Guest users are handed
 * out per device (macid); the rooms they entered and the follows are kept while the server runs.
 */
public class ShowEndpoints {
    /** Rooms per page of gethallmobile3. */
    static final int PAGE_SIZE = 4;

    private final List<StubServer.Entry> entries;
    /** Users that entered each room, by room id, with the names they entered under. */
    private final Map<String, Map<String, String>> listeners = new LinkedHashMap<String, Map<String, String>>();
    private String chatHost = "127.0.0.1";
    private int chatPort;

    private final AccountEndpoints accounts;
    /** The accounts' star coins, kept by the gift stand-in, which also finds their catalog lines. */
    private final GiftEndpoints gifts;
    /** Followed rooms by user id: the catalog's livefollow lines, then follows and unfollows. */
    private Map<String, Set<String>> follows;

    ShowEndpoints(List<StubServer.Entry> entries, AccountEndpoints accounts, GiftEndpoints gifts) {
        this.entries = entries;
        this.accounts = accounts;
        this.gifts = gifts;
    }

    /** The rooms uid follows; the catalog is read on first use (the server reads it after making this). */
    private Set<String> follows(String uid) {
        if (follows == null) {
            follows = new LinkedHashMap<String, Set<String>>();
            for (StubServer.Entry e : entries) {
                if (e.kind.equals("livefollow")) {
                    follows.put(e.attr("user", ""), new LinkedHashSet<String>(e.parents));
                }
            }
        }
        if (!follows.containsKey(uid)) {
            follows.put(uid, new LinkedHashSet<String>());
        }
        return follows.get(uid);
    }

    /** The chat server an enterroom answer names; a test that starts one sets it here. */
    public synchronized void setChatServer(String host, int port) {
        chatHost = host;
        chatPort = port;
    }

    /** The login signature the enterroom answer gives user uid for room rid. */
    public static String loginSig(String uid, String rid) {
        return md5("login" + uid + "_" + rid);
    }

    /** The join signature the enterroom answer gives user uid for room rid. */
    public static String joinSig(String uid, String rid) {
        return md5("join" + uid + "_" + rid);
    }

    static boolean handles(String host) {
        return host.startsWith("live-server.") || host.startsWith("live-web.") || host.startsWith("live-stream.")
                || host.startsWith("sing.");
    }

    synchronized void serve(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String cmd = path.equals("/proxy.p") ? String.valueOf(q.get("cmd")) : path.substring(path.lastIndexOf('/') + 1);
        if (cmd.equals("getanonyuser")) {
            send(ex, "application/json", guest(String.valueOf(q.get("macid"))));
        } else if (cmd.equals("gethallmobile3")) {
            send(ex, "application/json", hall(String.valueOf(q.get("type")), num(q.get("page"))));
        } else if (cmd.equals("getlivesig")) {
            StubServer.Entry room = room(q.get("rid"));
            send(ex, "application/json", room == null ? refused("no such room")
                    : "{\"status\":1,\"systm\":" + now() + ",\"live\":" + live(room) + "}");
        } else if (cmd.equals("enterroom")) {
            send(ex, "application/json", enter(path, q));
        } else if (cmd.equals("GetMyFocusForIndex")) {
            send(ex, "application/json", followed(String.valueOf(q.get("userid")), String.valueOf(q.get("websid"))));
        } else if (cmd.equals("getmyinfo")) {
            send(ex, "application/json", myInfo(String.valueOf(q.get("uid")), String.valueOf(q.get("sid"))));
        } else if (cmd.equals("getroominfo")) {
            StubServer.Entry room = room(q.get("rid"));
            send(ex, "application/json", room == null ? refused("no such room") : "{\"status\":1,\"fans\":" + fans(room)
                    + (onAir(room) ? "" : ",\"audioshow\":{\"topic\":\"" + enc(room.attr("topic", "")) + "\"}") + "}");
        } else if (cmd.equals("opfav")) {
            send(ex, "application/json", fav(String.valueOf(q.get("uid")), String.valueOf(q.get("sid")), String.valueOf(q.get("tid")),
                    "1".equals(q.get("type"))));
        } else if (cmd.equals("getuserinfo")) {
            send(ex, "application/json", anchorInfo(String.valueOf(q.get("uid")), String.valueOf(q.get("tid"))));
        } else if (cmd.equals("XphotoInfo")) {
            send(ex, "application/json", photos(String.valueOf(q.get("uid"))));
        } else if (cmd.equals("SearchSinger")) {
            send(ex, "application/json", searchSinger(String.valueOf(q.get("name")), num(q.get("pageno")), num(q.get("pagesize"))));
        } else if (cmd.equals("getusersinfobyids")) {
            send(ex, "application/json", usersByIds(String.valueOf(q.get("idlist"))));
        } else if (cmd.equals("GetHottestSingers")) {
            send(ex, "application/json", hottest());
        } else if (cmd.equals("GetSingerNickname")) {
            send(ex, "application/json", nicknames());
        } else if (cmd.equals("GetMobileRecSingers")) {
            send(ex, "application/json", recommended(num(q.get("num"))));
        } else if (cmd.equals("index_new2.htm")) {
            send(ex, "application/json", radioLive());
        } else if (cmd.equals("getroomuser")) {
            send(ex, "application/json", audience(q.get("rid")));
        } else if (path.equals("/log.stat")) {
            send(ex, "text/plain", "ok");
        } else if (path.startsWith("/live/") && room(cmd) != null && onAir(room(cmd))) {
            byte[] tone = StubServer.wav(room(cmd));
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, tone.length);
            OutputStream os = ex.getResponseBody();
            os.write(tone);
            ex.close();
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    /** A guest user for the device, the same one each time it asks. */
    private String guest(String macid) {
        String uid = String.valueOf(700000 + Math.abs(macid.hashCode() % 100000));
        String sid = guestSid(uid);
        return "{\"status\":1,\"systm\":" + now() + ",\"user\":{\"id\":\"" + uid + "\",\"sid\":\"" + sid + "\"}}";
    }

    /** A guest's session is signed with its id, so it holds while the server runs again. */
    private static String guestSid(String uid) {
        return md5("guest" + uid).substring(0, 12);
    }

    /** One page of the rooms of a category type; "more" tells whether a next page has rooms. */
    private String hall(String type, int page) {
        List<StubServer.Entry> rooms = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && e.parents.contains(type)) {
                rooms.add(e);
            }
        }
        StringBuilder sb = new StringBuilder();
        int end = Math.min(rooms.size(), (page + 1) * PAGE_SIZE);
        int online = 0;
        for (int i = page * PAGE_SIZE; i < end; i++) {
            sb.append(sb.length() > 0 ? "," : "").append(singer(rooms.get(i)));
        }
        for (StubServer.Entry e : rooms) {
            online += num(e.attr("online", "0"));
        }
        return "{\"status\":1,\"singercnt\":" + rooms.size() + ",\"onlinecnt\":" + online + ",\"playercnt\":" + rooms.size()
                + ",\"roomlist\":[{\"typeid\":" + num(type) + ",\"typename\":\"" + type + "\",\"singercnt\":" + rooms.size()
                + ",\"more\":" + (end < rooms.size() ? 1 : 0) + ",\"singerlist\":[" + sb + "]}]}";
    }

    /** The Radio tab's live list (singnew/index_new2.htm): the rooms on air, in the catalog's order. */
    private String radioLive() {
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && onAir(e)) {
                sb.append(sb.length() > 0 ? "," : "").append(singer(e));
            }
        }
        return "{\"msg\":{\"radioList\":[" + sb + "]}}";
    }

    private static String singer(StubServer.Entry room) {
        return "{\"id\":" + room.id + ",\"name\":\"" + enc(room.name) + "\",\"ownerid\":\"" + room.attr("owner", "")
                + "\",\"logo\":\"" + enc(pic(room)) + "\",\"artpic\":\"" + enc(pic(room)) + "\",\"pic\":\"" + enc(pic(room))
                + "\",\"livemethod\":\"1\",\"livestatus\":\"" + room.attr("status", "1") + "\",\"onlinecnt\":\""
                + room.attr("online", "0") + "\",\"audiotopic\":\"" + enc(room.attr("topic", "")) + "\",\"audiotag\":\""
                + enc(room.attr("tag", "")) + "\"}";
    }

    private static String pic(StubServer.Entry room) {
        return "http://img.music.example/pic/" + room.id + ".png";
    }

    /** The stream of the room and what the app signs its address with. */
    private static String live(StubServer.Entry room) {
        long tm = now();
        return "{\"roomid\":\"" + room.id + "\",\"url\":\"http://live-stream.example/live/" + room.id + "\",\"op\":\"listen\",\"tm\":\""
                + tm + "\",\"md5\":\"" + md5(room.id + tm) + "\",\"method\":\"1\"}";
    }

    /**
     * Enters the named room (proxy.p), the first room on air (getLiveRoomRandomOfMobile) or the
     * first radio room on air (getRadioLiveRoomRandomOfMobile). The token must be the one the app
     * signs: md5 of "1_" + uid + rid + sid + their first characters + "enterroom", with rid "0" for
     * the random rooms.
     */
    private String enter(String path, Map<String, String> q) {
        String uid = String.valueOf(q.get("uid"));
        String sid = String.valueOf(q.get("sid"));
        StubServer.Entry room = null;
        String signed;
        if (path.endsWith("RandomOfMobile")) {
            boolean radio = path.endsWith("getRadioLiveRoomRandomOfMobile");
            for (StubServer.Entry e : entries) {
                if (room == null && e.kind.equals("liveroom") && onAir(e) && (!radio || e.attr("radio", "").equals("1"))) {
                    room = e;
                }
            }
            signed = "0";
        } else {
            room = room(q.get("rid"));
            signed = String.valueOf(q.get("rid"));
        }
        if (!sid.equals(guestSid(uid)) && !accounts.signedIn(uid, sid)) {
            return refused("please sign in again");
        }
        if (!md5("1_" + uid + signed + sid + uid.charAt(0) + signed.charAt(0) + sid.charAt(0)
                + "enterroom").equals(q.get("token"))) {
            return refused("bad token");
        }
        if (room == null) {
            return refused("no such room");
        }
        if (!listeners.containsKey(room.id)) {
            listeners.put(room.id, new LinkedHashMap<String, String>());
        }
        listeners.get(room.id).put(uid, chatName(uid, sid));
        long tm = now();
        return "{\"status\":1,\"cmd\":\"enterroom\",\"systm\":" + tm + ",\"role\":\"0\",\"chatid\":\"" + room.id
                + "\",\"room\":{\"id\":\"" + room.id + "\",\"name\":\"" + enc(room.name) + "\",\"ownerid\":\"" + room.attr("owner", "")
                + "\",\"onlinecnt\":\"" + (num(room.attr("online", "0")) + listeners.get(room.id).size())
                + "\",\"livestatus\":\"" + room.attr("status", "1") + "\",\"livemethod\":\"1\",\"priwelcome\":\""
                + enc(room.attr("topic", "")) + "\",\"logo\":\"" + enc(pic(room)) + "\",\"artpic\":\"" + enc(pic(room))
                + "\",\"singerflag\":1},\"live\":" + live(room)
                + ",\"chatroom\":{\"ip\":\"" + chatHost + "\",\"port\":\"" + chatPort + "\",\"tm\":\"" + tm
                + "\",\"channel\":{\"login\":{\"id\":\"" + uid + "\",\"sig\":\"" + loginSig(uid, room.id) + "\",\"chatname\":\""
                + chatName(uid, sid) + "\"},\"join\":{\"id\":\"" + room.id + "\",\"sig\":\"" + joinSig(uid, room.id) + "\"}}}"
                + ",\"user\":" + anchor(room, follows(uid).contains(room.id) ? 2 : 1) + "}";
    }

    /** The name a user chats under: a signed-in account's nickname, else the guest's "guest" + uid. */
    private String chatName(String uid, String sid) {
        StubServer.Entry account = accounts.signedIn(uid, sid) ? gifts.find("account", uid) : null;
        return account != null ? account.attr("nickname", account.name) : "guest" + uid;
    }

    /** The on-air rooms a signed-in user follows. */
    private String followed(String uid, String sid) {
        if (!accounts.signedIn(uid, sid)) {
            return "{\"stat\":0}";
        }
        StringBuilder sb = new StringBuilder();
        int cnt = 0;
        Set<String> rooms = follows(uid);
        for (String rid : rooms) {
            StubServer.Entry room = room(rid);
            if (room != null && onAir(room)) {
                cnt++;
                sb.append(sb.length() > 0 ? "," : "").append("{\"rid\":\"").append(room.id).append("\",\"uid\":\"")
                        .append(room.attr("owner", "")).append("\",\"nickname\":\"").append(enc(room.name))
                        .append("\",\"logo\":\"").append(pic(room)).append("\",\"artpic\":\"").append(pic(room))
                        .append("\",\"audiotopic\":\"").append(enc(room.attr("topic", ""))).append("\",\"audiotag\":\"")
                        .append(enc(room.attr("tag", ""))).append("\",\"onlinecnt\":\"").append(room.attr("online", "0"))
                        .append("\",\"livemethod\":\"1\"}");
            }
        }
        return "{\"stat\":1,\"cnt\":" + cnt + ",\"total\":" + rooms.size() + ",\"list\":[" + sb + "]}";
    }

    /**
     * A signed-in user's show info: the account's nickname, its star coins (the gift stand-in's
     * balance), rich level and identity (richlvl=..., identity=..., 0 when the line has none) and in
     * fav the number of rooms the user follows.
     */
    private String myInfo(String uid, String sid) {
        if (!accounts.signedIn(uid, sid)) {
            return refused("please sign in again");
        }
        StubServer.Entry account = gifts.find("account", uid);
        return "{\"status\":1,\"systm\":" + now() + ",\"user\":{\"id\":\"" + uid + "\",\"nickname\":\""
                + enc(account.attr("nickname", account.name)) + "\",\"coin\":\"" + gifts.coins(uid) + "\",\"richlvl\":\""
                + account.attr("richlvl", "0") + "\",\"identity\":\"" + account.attr("identity", "0")
                + "\",\"fav\":\"" + follows(uid).size()
                + "\",\"signin\":{\"curmap\":\"\",\"lastmap\":\"\",\"days\":\"0\"}}}";
    }

    /** Follows (or unfollows) the room of anchor tid for a signed-in user. */
    private String fav(String uid, String sid, String tid, boolean follow) {
        if (!accounts.signedIn(uid, sid)) {
            return refused("please sign in again");
        }
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && e.attr("owner", "").equals(tid)) {
                if (follow) {
                    follows(uid).add(e.id);
                } else {
                    follows(uid).remove(e.id);
                }
                return "{\"status\":1}";
            }
        }
        return refused("no such anchor");
    }

    /** The followers of a room: the catalog's livefollow lines with the follows made since. */
    private int fans(StubServer.Entry room) {
        follows("");
        int n = 0;
        for (Set<String> rooms : follows.values()) {
            n += rooms.contains(room.id) ? 1 : 0;
        }
        return n;
    }

    private StubServer.Entry roomOf(String owner) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && e.attr("owner", "").equals(owner)) {
                return e;
            }
        }
        return null;
    }

    /**
     * An anchor's page info as user uid sees it: the room line's gender (1 male, 2 female),
     * constellation, height, weight, bwh, the followers and whether uid follows (hasfav 2, else 1).
     */
    private String anchorInfo(String uid, String owner) {
        StubServer.Entry room = roomOf(owner);
        if (room == null) {
            return refused("no such user");
        }
        return "{\"status\":1,\"user\":{\"id\":\"" + owner + "\",\"rid\":\"" + room.id + "\",\"nickname\":\"" + enc(room.name)
                + "\",\"pic\":\"" + pic(room) + "\",\"gender\":\"" + room.attr("gender", "0") + "\",\"constellation\":"
                + num(room.attr("constellation", "0")) + ",\"height\":\"" + room.attr("height", "0") + "\",\"weight\":\""
                + room.attr("weight", "0") + "\",\"bwh\":\"" + room.attr("bwh", "") + "\",\"fans\":\"" + fans(room)
                + "\",\"hasfav\":\"" + (follows(uid).contains(room.id) ? 2 : 1) + "\"}}";
    }

    /** An anchor's photos: the catalog's livephoto lines under the anchor's room (views: vcnt). */
    private String photos(String owner) {
        StubServer.Entry room = roomOf(owner);
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (room != null && e.kind.equals("livephoto") && e.parents.contains(room.id)) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(e.id).append(",\"path\":\"http://img.music.example/pic/")
                        .append(e.id).append(".png\",\"vcnt\":").append(num(e.attr("views", "0"))).append("}");
            }
        }
        return "{\"state\":1,\"pics\":[" + sb + "]}";
    }

    /**
     * The anchors whose name holds the searched text (any case), a page (pageno from 1) of their
     * user ids.
     */
    private String searchSinger(String name, int pageno, int pagesize) {
        List<String> ids = new ArrayList<String>();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && !name.isEmpty() && e.name.toLowerCase().contains(name.toLowerCase())) {
                ids.add(e.attr("owner", ""));
            }
        }
        int size = pagesize > 0 ? pagesize : 10;
        int from = Math.min(ids.size(), Math.max(pageno - 1, 0) * size);
        StringBuilder sb = new StringBuilder();
        for (String id : ids.subList(from, Math.min(ids.size(), from + size))) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return "{\"status\":\"200\",\"ids\":\"" + sb + "\",\"totalSize\":" + ids.size() + "}";
    }

    /** The anchors of a comma list of user ids, with their rooms. */
    private String usersByIds(String idlist) {
        StringBuilder sb = new StringBuilder();
        for (String id : idlist.split(",")) {
            StubServer.Entry room = roomOf(id);
            if (room != null) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"").append(id).append("\",\"rid\":\"").append(room.id)
                        .append("\",\"nickname\":\"").append(enc(room.name)).append("\",\"logo\":\"").append(enc(pic(room)))
                        .append("\",\"artpic\":\"").append(enc(pic(room))).append("\",\"pic\":\"").append(enc(pic(room)))
                        .append("\",\"livestatus\":\"").append(room.attr("status", "1")).append("\",\"fans\":\"")
                        .append(fans(room)).append("\"}");
            }
        }
        return "{\"status\":1,\"userliststr\":[" + sb + "]}";
    }

    /** The anchors' nicknames, the words the search suggests while typing. */
    private String nicknames() {
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom")) {
                sb.append(sb.length() > 0 ? "," : "").append("\"").append(e.name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
            }
        }
        return "{\"status\":\"1\",\"data\":[" + sb + "]}";
    }

    /** At most num rooms on air, recommended in the catalog's order. */
    private String recommended(int num) {
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && onAir(e) && n++ < num) {
                sb.append(sb.length() > 0 ? "," : "").append("{\"id\":\"").append(e.id).append("\",\"nickname\":\"")
                        .append(enc(e.name)).append("\",\"logo\":\"").append(enc(pic(e))).append("\",\"artpic\":\"")
                        .append(enc(pic(e))).append("\",\"livemethod\":\"1\",\"onlinecnt\":\"").append(e.attr("online", "0"))
                        .append("\",\"audiotopic\":\"").append(enc(e.attr("topic", ""))).append("\",\"livestatus\":\"2\"}");
            }
        }
        return "{\"status\":1,\"roomlist\":[" + sb + "]}";
    }

    /** The rooms on air, most listened first. */
    private String hottest() {
        List<StubServer.Entry> rooms = new ArrayList<StubServer.Entry>();
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && onAir(e)) {
                rooms.add(e);
            }
        }
        rooms.sort((a, b) -> num(b.attr("online", "0")) - num(a.attr("online", "0")));
        StringBuilder sb = new StringBuilder();
        for (StubServer.Entry room : rooms) {
            sb.append(sb.length() > 0 ? "," : "").append("{\"rid\":\"").append(room.id).append("\",\"name\":\"")
                    .append(enc(room.name)).append("\",\"pic\":\"").append(pic(room)).append("\",\"ownerid\":\"")
                    .append(room.attr("owner", "")).append("\",\"onlinecnt\":\"").append(room.attr("online", "0"))
                    .append("\",\"fans\":\"").append(fans(room)).append("\"}");
        }
        return "{\"status\":\"200\",\"data\":[" + sb + "]}";
    }

    /** The anchor of a room as a user of the show; hasfav 2 when the user asking follows it, else 1. */
    private static String anchor(StubServer.Entry room, int hasfav) {
        return "{\"id\":\"" + room.attr("owner", "") + "\",\"rid\":\"" + room.id + "\",\"hasfav\":\"" + hasfav + "\",\"nickname\":\"" + enc(room.name) + "\",\"pic\":\"" + enc(pic(room))
                + "\",\"role\":\"1\",\"audioshow\":1,\"singerstatus\":\"" + room.attr("status", "1") + "\"}";
    }

    /** The anchor and the users that entered the room. */
    private String audience(String rid) {
        StubServer.Entry room = room(rid);
        if (room == null) {
            return refused("no such room");
        }
        StringBuilder sb = new StringBuilder(anchor(room, 1));
        if (listeners.containsKey(rid)) {
            for (Map.Entry<String, String> user : listeners.get(rid).entrySet()) {
                sb.append(",{\"id\":\"").append(user.getKey()).append("\",\"nickname\":\"").append(enc(user.getValue())).append("\",\"role\":\"40\"}");
            }
        }
        return "{\"status\":1,\"userlist\":[" + sb + "]}";
    }

    private StubServer.Entry room(String rid) {
        for (StubServer.Entry e : entries) {
            if (e.kind.equals("liveroom") && e.id.equals(rid)) {
                return e;
            }
        }
        return null;
    }

    private static boolean onAir(StubServer.Entry room) {
        return room.attr("status", "1").equals("2");
    }

    private static String refused(String why) {
        return "{\"status\":2,\"statusdesc\":\"" + enc(why) + "\"}";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        ex.close();
    }
}
