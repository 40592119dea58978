package cn.zenrevik.show.base.network;

import cn.zenrevik.show.base.network.callback.DataCallback;

/**
 * Source of incoming bytes.
 */
public interface DataEmitter {
    void setDataCallback(DataCallback callback);
}
