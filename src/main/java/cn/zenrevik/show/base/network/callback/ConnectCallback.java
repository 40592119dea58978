package cn.zenrevik.show.base.network.callback;

import cn.zenrevik.show.base.network.AsyncSocket;

/**
 * Result of AsyncServer.connectSocket: either ex or socket is null.
 */
public interface ConnectCallback {
    void onConnectCompleted(Exception ex, AsyncSocket socket);
}
