package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.base.bean.FollowSingerList;
import cn.zenrevik.show.core.observers.ISingerMgrObserver;

import java.util.ArrayList;

/**
 * Empty adapter for ISingerMgrObserver. Unoverridden singer events are dropped, and subclasses
 * need not call super.
 */
public class SingerMgrObserver implements ISingerMgrObserver {
    @Override
    public void onSingerListLoaded(ArrayList arrayList) {
    }

    @Override
    public void onSingerReset() {
    }

    @Override
    public void onSingerPageLoaded(int i, int i2, ArrayList arrayList) {
    }

    @Override
    public void onSingerRefresh() {
    }

    @Override
    public void onSingerStateChanged() {
    }

    @Override
    public void onFollowListLoaded(boolean z, String str, FollowSingerList followSingerList) {
    }
}
