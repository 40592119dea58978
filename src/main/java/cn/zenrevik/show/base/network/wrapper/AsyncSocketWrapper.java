/*
 * Combines the socket contract with the data-emitter wrapper contract and declares no members of
 * its own.
 */
package cn.zenrevik.show.base.network.wrapper;

import cn.zenrevik.show.base.network.AsyncSocket;

public interface AsyncSocketWrapper extends AsyncSocket, DataEmitterWrapper {

}
