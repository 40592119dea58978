package cn.zenrevik.show.base.network;

import java.io.IOException;

import cn.zenrevik.show.base.network.callback.CompletedCallback;

/**
 * Helpers over AsyncSocket.
 */
public class Util {

    /** Sends all bytes; callback (may be null) gets the outcome. */
    public static void send(AsyncSocket socket, byte[] bytes, CompletedCallback callback) {
        if (socket == null) {
            if (callback != null) {
                callback.onCompleted(new IOException("socket not connected"));
            }
            return;
        }
        socket.write(new ByteBufferList(bytes), callback);
    }
}
