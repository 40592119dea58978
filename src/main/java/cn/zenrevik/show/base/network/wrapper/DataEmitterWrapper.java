/*
 * Marks a data emitter as a wrapper type; it adds nothing beyond DataEmitter.
 */
package cn.zenrevik.show.base.network.wrapper;

import cn.zenrevik.show.base.network.DataEmitter;

public interface DataEmitterWrapper extends DataEmitter {

}
