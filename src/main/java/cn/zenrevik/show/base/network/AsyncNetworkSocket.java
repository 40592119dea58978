/*
 * Wraps one connected non-blocking SocketChannel for AsyncServer. write posts the bytes to the
 * server thread, which queues them with their callbacks and drains them through onWritable, while
 * the server loop calls onReadable and onWritable when the key is ready. The writes and
 * writeCallbacks queues are kept the same length and read together, guarded with the closed flag
 * by this object's lock. closeWith runs once: it empties both queues, fails each pending write and
 * then calls the closed callback.
 */
package cn.zenrevik.show.base.network;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;

import cn.zenrevik.show.base.network.callback.CompletedCallback;
import cn.zenrevik.show.base.network.callback.DataCallback;

/**
 * The AsyncSocket of a connected SocketChannel. Reads and writes run on the server thread.
 */
class AsyncNetworkSocket implements AsyncSocket {

    /**
     * Most bytes taken per onReadable call; data still waiting makes the key ready again on the
     * next select.
     */
    private static final int READ_SIZE = 8192;

    private final AsyncServer server;
    private final SocketChannel channel;
    private final SelectionKey key;
    /**
     * Pending writes, oldest first; the head may be partly sent.
     */
    private final ArrayDeque<ByteBufferList> writes = new ArrayDeque<ByteBufferList>();
    /**
     * The callback for each entry of writes at the same position; a null callback is stored as
     * NO_CALLBACK so the two queues stay paired.
     */
    private final ArrayDeque<CompletedCallback> writeCallbacks = new ArrayDeque<CompletedCallback>();
    private volatile DataCallback dataCallback;
    private volatile CompletedCallback closedCallback;
    /**
     * Set once, under the lock, by closeWith; every later write, onWritable or closeWith call sees
     * it and stops.
     */
    private boolean closed;

    AsyncNetworkSocket(AsyncServer server, SocketChannel channel, SelectionKey key) {
        this.server = server;
        this.channel = channel;
        this.key = key;
    }

    @Override
    public void setDataCallback(DataCallback callback) {
        dataCallback = callback;
    }

    @Override
    public void setClosedCallback(CompletedCallback callback) {
        closedCallback = callback;
    }

    @Override
    public synchronized boolean isOpen() {
        return !closed && channel.isConnected();
    }

    @Override
    public void write(final ByteBufferList bb, final CompletedCallback callback) {
        server.post(new Runnable() {
            @Override
            public void run() {
                // The lock keeps a close on another thread from clearing the queues between the
                // closed check and the add.
                synchronized (AsyncNetworkSocket.this) {
                    if (closed) {
                        if (callback != null) {
                            callback.onCompleted(new IOException("socket closed"));
                        }
                        return;
                    }
                    writes.add(bb);
                    writeCallbacks.add(callback == null ? NO_CALLBACK : callback);
                }
                // Tries to send at once; if the channel takes only part, onWritable asks for
                // OP_WRITE and the server loop carries on from there.
                onWritable();
            }
        });
    }

    @Override
    public void close() {
        // May be called from any thread; the pending write callbacks and the closed callback then
        // run on that thread.
        closeWith(null);
    }

    /** Reads what has arrived; end of stream closes the socket without an error. */
    void onReadable() {
        // A fresh buffer on each call, since the list handed to the data callback keeps it.
        ByteBuffer buffer = ByteBuffer.allocate(READ_SIZE);
        int count;
        try {
            count = channel.read(buffer);
        } catch (IOException e) {
            closeWith(e);
            return;
        }
        // -1 means the peer closed its side, which counts as a clean close.
        if (count < 0) {
            closeWith(null);
            return;
        }
        if (count > 0) {
            // flip sets the limit to the bytes just read so the callback sees only them; a read of
            // 0 bytes delivers nothing.
            buffer.flip();
            ByteBufferList list = new ByteBufferList();
            list.add(buffer);
            DataCallback callback = dataCallback;
            if (callback != null) {
                callback.onDataAvailable(this, list);
            }
        }
    }

    /** Sends queued bytes until the channel takes no more, then waits for OP_WRITE. */
    void onWritable() {
        while (true) {
            ByteBufferList head;
            CompletedCallback callback;
            synchronized (this) {
                if (closed) {
                    return;
                }
                head = writes.peek();
                if (head == null) {
                    // Queue empty: OP_WRITE is dropped so select does not wake for a writable
                    // channel with nothing to send; the key is invalid once closed.
                    if (key.isValid()) {
                        key.interestOps(SelectionKey.OP_READ);
                    }
                    return;
                }
                try {
                    // A gathering write over all buffers of the head, which may take fewer bytes
                    // than remain. Example: of 10000 queued bytes the channel takes 6000, 4000
                    // remain, so OP_WRITE is added and the method returns until the server sees
                    // the key writable again.
                    channel.write(head.getBuffers());
                } catch (IOException e) {
                    closeWith(e);
                    return;
                }
                // Drops the buffers this write emptied, so the next gathering write starts at the
                // unsent bytes.
                head.trim();
                if (head.hasRemaining()) {
                    key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
                    return;
                }
                writes.poll();
                callback = writeCallbacks.poll();
            }
            // Called outside the lock; never null because a null callback was stored as
            // NO_CALLBACK.
            callback.onCompleted(null);
        }
    }

    private void closeWith(Exception ex) {
        ArrayDeque<CompletedCallback> pending;
        synchronized (this) {
            if (closed) {
                return;
            }
            // The flag makes every close after the first return at once, so the callbacks run only
            // once.
            closed = true;
            key.cancel();
            AsyncServer.closeQuietly(channel);
            writes.clear();
            // Copied so the callbacks can run after the lock is left.
            pending = new ArrayDeque<CompletedCallback>(writeCallbacks);
            writeCallbacks.clear();
        }
        for (CompletedCallback pendingCallback : pending) {
            // Writes that were never sent fail with ex, or with a "socket closed" IOException on a
            // clean close.
            pendingCallback.onCompleted(ex != null ? ex : new IOException("socket closed"));
        }
        CompletedCallback callback = closedCallback;
        if (callback != null) {
            // ex is null after close() or end of stream.
            callback.onCompleted(ex);
        }
    }

    /**
     * Does nothing; keeps writeCallbacks paired with writes when write was given null.
     */
    private static final CompletedCallback NO_CALLBACK = new CompletedCallback() {
        @Override
        public void onCompleted(Exception ex) {
        }
    };
}
