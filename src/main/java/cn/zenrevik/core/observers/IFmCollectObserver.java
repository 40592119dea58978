/*
 * Reports an FMContent item together with whether it is now collected.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.core.messagemgr.IObserverBase;

public interface IFmCollectObserver extends IObserverBase {
    void fmColllected(FMContent fmContent, boolean isCollected);
}
