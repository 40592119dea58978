// Stand-in for the live show's chat server (the "chatroom" ip and port that enterroom and
// getchatsig hand out). It speaks the protocol as cn.zenrevik.show.mod.chat.ChatMgrImpl and ChatUtil
// read it: request lines "id=..&sig=..&t=..&channel=..&type=..&content=..\r\n" come in; every
// answer is one GB2312 "<resp ...>...</resp>\r\n" frame. A login and a join are answered with
// <result status="ok|fail"/> under the request's id; a chat line (type=1) is relayed to every
// connection joined to the same channel as a t="1" frame; the room's notices (enter, user count,
// gift) go out as t="0" frames of k=v lines. Plain blocking sockets, one thread per connection.
package chatserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {

    private final String loginSig;
    private final String joinSig;
    private final ServerSocket server;
    private final Thread acceptThread;
    private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
    private final List<String> received = new ArrayList<String>();

    /** Listens on 127.0.0.1 at a free port; logins must carry loginSig and joins joinSig. */
    public ChatServer(String loginSig, String joinSig) throws IOException {
        this.loginSig = loginSig;
        this.joinSig = joinSig;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        acceptThread = new Thread("chat-accept") {
            @Override
            public void run() {
                acceptLoop();
            }
        };
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Waits up to ms for a request line containing part to be received and answered, and returns
     * it (or null).
     */
    public synchronized String awaitLine(String part, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            for (String line : received) {
                if (line.contains(part)) {
                    return line;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    /** Connections that have joined channel. */
    public int joined(String channel) {
        int n = 0;
        for (Conn c : conns) {
            if (channel.equals(c.channel)) {
                n++;
            }
        }
        return n;
    }

    /** A user entering the room: cmd=notifyenter with one user row. */
    public void notifyEnter(String channel, String id, String nickname, String richlvl) {
        notice(channel, "cmd=notifyenter\nuserlist{\nuser<id|nickname|richlvl>{\n" + id + "|"
                + nickname + "|" + richlvl + "\n}\n}\n");
    }

    /** The room's audience count: cmd=notifyusercnt. */
    public void notifyUserCount(String channel, int count) {
        notice(channel, "cmd=notifyusercnt\ncnt=" + count + "\n");
    }

    /** A gift sent in the room: cmd=notifygift with one gift row. */
    public void notifyGift(String channel, int gid, int cnt, String fromId, String fromName,
            String toId, String toName) {
        notice(channel, "cmd=notifygift\ngiftlist{\ngift<gid|cnt|fid|fn|tid|tn>{\n" + gid + "|" + cnt
                + "|" + fromId + "|" + fromName + "|" + toId + "|" + toName + "\n}\n}\n");
    }

    /** A room notice: data is k=v lines, each ending in "\n". */
    public void notice(String channel, String data) {
        relay(channel, "<resp c=\"" + channel + "\" t=\"0\" f=\"0\" n=\"0\">" + escape(data)
                + "</resp>\r\n");
    }

    /** Sends raw bytes to the channel's connections, as they are. */
    public void relay(String channel, String frame) {
        for (Conn c : conns) {
            if (channel.equals(c.channel)) {
                c.send(frame);
            }
        }
    }

    /** Drops every connection, as a server restart would. */
    public void dropAll() {
        for (Conn c : conns) {
            c.close();
        }
    }

    /** Stops listening (the port refuses once the accept in progress has ended) and drops every connection. */
    public void close() {
        try {
            server.close();
            acceptThread.join();
        } catch (IOException e) {
            // closed
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        dropAll();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Conn c = new Conn(server.accept());
                conns.add(c);
                Thread t = new Thread("chat-conn") {
                    @Override
                    public void run() {
                        c.readLoop();
                    }
                };
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void record(String line) {
        received.add(line);
        notifyAll();
    }

    private void onLine(Conn c, String line) throws IOException {
        try {
            answer(c, line);
        } finally {
            record(line);
        }
    }

    private void answer(Conn c, String line) throws IOException {
        Map<String, String> q = new LinkedHashMap<String, String>();
        for (String kv : line.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) {
                q.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        String content = q.containsKey("content") ? q.get("content") : "";
        String sig = q.get("sig");
        if (content.startsWith("login:")) {
            // content=login:<chatid>:<chatname>
            String[] parts = content.split(":", 3);
            boolean ok = loginSig.equals(sig) && parts.length == 3;
            if (ok) {
                c.cid = parts[1];
                c.name = parts[2];
            }
            c.send(result(q, ok));
        } else if (content.startsWith("join:")) {
            boolean ok = c.cid != null && joinSig.equals(sig);
            if (ok) {
                c.channel = q.get("channel");
            }
            c.send(result(q, ok));
        } else if ("1".equals(q.get("type")) && c.channel != null && joinSig.equals(sig)) {
            // content is "fidentity:msg", URL-encoded as GB2312
            String said = URLDecoder.decode(content, "GB2312");
            int colon = said.indexOf(':');
            String identity = colon > 0 ? said.substring(0, colon) : "0";
            String text = said.substring(colon + 1);
            String from = identity + "_0_" + c.cid + "_" + c.name;
            relay(c.channel, "<resp c=\"" + c.channel + "\" t=\"1\" f=\"" + c.cid + "\" n=\""
                    + escape(from) + "\">#|" + URLEncoder.encode(text, "UTF-8") + "</resp>\r\n");
        }
    }

    private static String result(Map<String, String> q, boolean ok) {
        return "<resp id=\"" + q.get("id") + "\" t=\"" + q.get("t") + "\"><result status=\""
                + (ok ? "ok" : "fail") + "\"/></resp>\r\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private class Conn {
        final Socket socket;
        volatile String cid;
        volatile String name;
        volatile String channel;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                int last = -1;
                while ((b = in.read()) >= 0) {
                    if (last == '\r' && b == '\n') {
                        byte[] bytes = line.toByteArray();
                        onLine(this, new String(bytes, 0, bytes.length - 1, "GB2312"));
                        line.reset();
                        last = -1;
                        continue;
                    }
                    line.write(b);
                    last = b;
                }
            } catch (IOException e) {
                // dropped
            } finally {
                close();
            }
        }

        synchronized void send(String frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame.getBytes("GB2312"));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
