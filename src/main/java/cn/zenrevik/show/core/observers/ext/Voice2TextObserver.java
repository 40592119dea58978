package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.IVoice2TextObserver;

/**
 * Empty IVoice2TextObserver: subclasses override only the speech events they need.
 */
public class Voice2TextObserver implements IVoice2TextObserver {
    @Override
    public void onVoiceBegin() {
    }

    @Override
    public void onVoiceStatus(boolean show) {
    }

    @Override
    public void onVoiceResult(boolean ok, String result, int errorCode) {
    }
}
