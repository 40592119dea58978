package cn.zenrevik.mod.lyric;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test stand-in for the lyric and picture servers: an HTTP proxy on 127.0.0.1 that every http URL
 * of the app goes through while it is open. It answers a request with the body of the first
 * registered URL prefix the request starts with, else 404, and keeps the requested URLs.
 */
class StandIn extends ProxySelector implements HttpHandler, AutoCloseable {
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, byte[]> answers = new LinkedHashMap<>();
    private final HttpServer server;
    private final ProxySelector previous = ProxySelector.getDefault();
    /** Requests wait on this until it is counted down. */
    volatile CountDownLatch hold = new CountDownLatch(0);

    StandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        ProxySelector.setDefault(this);
    }

    StandIn answer(String urlPrefix, byte[] body) {
        answers.put(urlPrefix, body);
        return this;
    }

    StandIn answer(String urlPrefix, String body) throws IOException {
        return answer(urlPrefix, body.getBytes("UTF-8"));
    }

    int count(String urlPrefix) {
        int n = 0;
        synchronized (requests) {
            for (String r : requests) {
                if (r.startsWith(urlPrefix)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestURI().toString();
        requests.add(url);
        try {
            hold.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return;
        }
        byte[] body = null;
        for (Map.Entry<String, byte[]> e : answers.entrySet()) {
            if (url.startsWith(e.getKey())) {
                body = e.getValue();
                break;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public List<Proxy> select(URI uri) {
        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previous);
        hold.countDown();
        server.stop(0);
    }
}
