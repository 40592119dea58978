/*
 * Runs one daemon thread per instance that owns a Selector. Other threads hand work to it through
 * post, which queues a Runnable and wakes the selector, and the thread drains the queue before
 * each select. connectSocket registers a channel for OP_CONNECT with the ConnectCallback attached;
 * finishConnect then swaps the attachment for an AsyncNetworkSocket and switches the key to
 * OP_READ, after which loop routes readiness to that socket's onReadable and onWritable. The
 * selector and thread are created by the first post.
 */
package cn.zenrevik.show.base.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import cn.zenrevik.show.base.network.callback.ConnectCallback;

/**
 * One selector thread that connects, reads and writes non-blocking sockets. All socket callbacks
 * are called on that thread.
 */
public class AsyncServer {

    /**
     * Shared instance; its thread starts only when something is first posted to it.
     */
    private static final AsyncServer DEFAULT = new AsyncServer("AsyncServer");

    private final String name;
    /**
     * Tasks from any thread, run in order on the selector thread.
     */
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();
    /**
     * Set by the first post, under the lock.
     */
    private Selector selector;
    private Thread thread;

    public static AsyncServer getDefault() {
        return DEFAULT;
    }

    public AsyncServer(String name) {
        this.name = name;
    }

    /**
     * Resolves host and connects; callback gets the socket, or the exception when that fails.
     */
    public void connectSocket(final String host, final int port, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                SocketChannel channel = null;
                try {
                    channel = SocketChannel.open();
                    channel.configureBlocking(false);
                    // Registered before connect so the OP_CONNECT readiness is not missed; the
                    // callback stays attached until finishConnect replaces it.
                    SelectionKey key = channel.register(selector, SelectionKey.OP_CONNECT);
                    key.attach(callback);
                    // connect returns true only when the connection completes at once; otherwise
                    // the key becomes connectable later and loop calls finishConnect.
                    if (channel.connect(new InetSocketAddress(host, port))) {
                        finishConnect(key);
                    }
                } catch (Exception e) {
                    // On failure the channel is closed and the callback gets the exception with a
                    // null socket.
                    closeQuietly(channel);
                    callback.onConnectCompleted(e, null);
                }
            }
        });
    }

    /** Runs r on the selector thread, starting the thread when needed. */
    void post(Runnable r) {
        synchronized (this) {
            queue.add(r);
            // Only the first post creates the selector and the thread; the lock keeps two first
            // posts from starting two threads.
            if (thread == null) {
                try {
                    selector = Selector.open();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                final Selector sel = selector;
                thread = new Thread(name) {
                    @Override
                    public void run() {
                        loop(sel);
                    }
                };
                // A daemon thread does not keep the process alive.
                thread.setDaemon(true);
                thread.start();
                // No wakeup needed here: the new thread drains the queue before its first select.
                return;
            }
        }
        // Breaks a blocked select so loop runs the new task without waiting for socket activity.
        selector.wakeup();
    }

    boolean isServerThread() {
        return Thread.currentThread() == thread;
    }

    private void loop(Selector sel) {
        while (true) {
            Runnable r;
            // Tasks run before select, so one posted before the thread started still runs; a
            // RuntimeException is printed and the loop goes on.
            while ((r = queue.poll()) != null) {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            try {
                // Blocks until a key is ready or wakeup is called.
                sel.select();
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            Iterator<SelectionKey> it = sel.selectedKeys().iterator();
            while (it.hasNext()) {
                SelectionKey key = it.next();
                // The selector does not remove keys from selectedKeys itself, so each is removed
                // here or it would be handled again.
                it.remove();
                try {
                    if (!key.isValid()) {
                        continue;
                    }
                    // Until finishConnect the attachment is the ConnectCallback, afterwards the
                    // socket, so the cast happens only in the else branch.
                    if (key.isConnectable()) {
                        finishConnect(key);
                    } else {
                        AsyncNetworkSocket socket = (AsyncNetworkSocket) key.attachment();
                        if (key.isReadable()) {
                            socket.onReadable();
                        }
                        // onReadable may have closed the socket and cancelled the key, so validity
                        // is checked again before writing.
                        if (key.isValid() && key.isWritable()) {
                            socket.onWritable();
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Completes a pending connect; on failure the key is cancelled and the channel closed before
     * the callback hears of it.
     */
    private void finishConnect(SelectionKey key) {
        ConnectCallback callback = (ConnectCallback) key.attachment();
        SocketChannel channel = (SocketChannel) key.channel();
        try {
            channel.finishConnect();
        } catch (IOException e) {
            key.cancel();
            closeQuietly(channel);
            callback.onConnectCompleted(e, null);
            return;
        }
        AsyncNetworkSocket socket = new AsyncNetworkSocket(this, channel, key);
        key.attach(socket);
        // Replaces OP_CONNECT; OP_WRITE is added only while the socket has unsent bytes.
        key.interestOps(SelectionKey.OP_READ);
        callback.onConnectCompleted(null, socket);
    }

    /**
     * Ignores close errors so cleanup paths never throw.
     */
    static void closeQuietly(SocketChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
