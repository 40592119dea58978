package cn.zenrevik.show.base.network;

import cn.zenrevik.show.base.network.callback.CompletedCallback;

/**
 * A connected non-blocking socket of an AsyncServer. Reads come through the data callback; the
 * closed callback is called once, whether the socket is closed here, by the peer or by an error.
 */
public interface AsyncSocket extends DataEmitter {

    /** Queues the bytes for sending; callback (may be null) is called when all are sent. */
    void write(ByteBufferList bb, CompletedCallback callback);

    void setClosedCallback(CompletedCallback callback);

    boolean isOpen();

    void close();
}
