/*
 * Observer type extending IObserverBase that declares no callbacks of its own.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

public interface IFragmentAnimObserver extends IObserverBase {

}
