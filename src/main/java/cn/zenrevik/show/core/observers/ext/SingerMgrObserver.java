/*
 * Empty implementation of ISingerMgrObserver: every callback, including start, finish, failure and
 * the loaded lists, does nothing, so a subclass overrides only the steps it wants to observe.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.base.bean.FollowSingerList;
import cn.zenrevik.show.core.observers.ISingerMgrObserver;

import java.util.ArrayList;

public class SingerMgrObserver implements ISingerMgrObserver {
    @Override
    public void onSingersLoaded(ArrayList arrayList) {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onSingerListLoaded(int i, int i2, ArrayList arrayList) {
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onFollowSingersLoaded(boolean z, String str, FollowSingerList followSingerList) {
    }
}
