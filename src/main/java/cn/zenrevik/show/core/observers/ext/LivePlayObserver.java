/*
 * Holds twelve empty player callbacks and no state, so a subclass overrides one at a time.
 * onLivePlayResultWithIds passes a success flag and two ids along with a LivePlayResult.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.ILivePlayObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;

/**
 * Empty ILivePlayObserver: subclasses override only the player events they need.
 */
public class LivePlayObserver implements ILivePlayObserver {
    @Override
    public void onLivePlayResult(LivePlayResult result) {
    }

    /**
     * This is separate from onLivePlayResult, so a subclass that overrides only one of the two
     * misses whatever the sender delivers through the other.
     */
    @Override
    public void onLivePlayResultWithIds(boolean success, String familyId, String roomId, LivePlayResult result) {
    }

    @Override
    public void onLivePlayMessage(String msg) {
    }

    @Override
    public void onLivePlayEvent(String id) {
    }

    /**
     * All four size values are ignored here.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
    }

    @Override
    public void onAudioStartPlaying() {
    }

    @Override
    public void onVideoStartPlaying() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onPlayerPaused() {
    }

    @Override
    public void onEncounteredError() {
    }

    /**
     * The percent value is ignored here, and its range is not checked.
     */
    @Override
    public void onBuffering(float percent) {
    }
}
