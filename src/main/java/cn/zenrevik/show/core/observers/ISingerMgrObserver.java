/*
 * Declares callbacks for singer list loading: onLoadStart, onLoadFinish and onLoadFailed carry no
 * data, while the others deliver raw ArrayLists or a FollowSingerList.
 */
package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.show.base.bean.FollowSingerList;

import java.util.ArrayList;

/**
 * Singer list events (MessageID.OBSERVER_SINGER_LOAD).
 */
public interface ISingerMgrObserver extends IObserverBase {
    void onSingersLoaded(ArrayList arrayList);

    void onLoadFailed();

    void onSingerListLoaded(int i, int i2, ArrayList arrayList);

    void onLoadFinish();

    void onLoadStart();

    void onFollowSingersLoaded(boolean z, String str, FollowSingerList followSingerList);
}
