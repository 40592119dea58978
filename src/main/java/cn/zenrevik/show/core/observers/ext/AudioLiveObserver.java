/*
 * Holds six empty callbacks and no state: onRequestJoin and onCancelJoin receive an
 * HttpResultData, and the other four take no arguments.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.base.netrunner.HttpResultData;
import cn.zenrevik.show.core.observers.IAudioLiveObserver;

/**
 * Empty IAudioLiveObserver: subclasses override only the voice-link events they need.
 */
public class AudioLiveObserver implements IAudioLiveObserver {
    /**
     * The HttpResultData is dropped here; only an override can read it.
     */
    @Override
    public void onRequestJoin(HttpResultData httpResultData) {
    }

    @Override
    public void onCancelJoin(HttpResultData httpResultData) {
    }

    @Override
    public void onJoining() {
    }

    @Override
    public void onEndJoin() {
    }

    @Override
    public void onRejectRequest() {
    }

    @Override
    public void onPlayUpdateJoinList() {
    }
}
