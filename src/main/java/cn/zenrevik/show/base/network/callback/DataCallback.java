package cn.zenrevik.show.base.network.callback;

import cn.zenrevik.show.base.network.ByteBufferList;
import cn.zenrevik.show.base.network.DataEmitter;

/**
 * Receives the bytes as they arrive, in chunks of any size, on the AsyncServer thread.
 */
public interface DataCallback {
    void onDataAvailable(DataEmitter emitter, ByteBufferList bb);
}
