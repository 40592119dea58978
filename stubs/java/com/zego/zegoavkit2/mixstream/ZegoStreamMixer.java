/*
 * Stand-in for the Zego SDK's ZegoStreamMixer (server-side stream mixing, not rebuilt here). It
 * keeps the last configuration asked for; no mix is made.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoStreamMixer {

    private IZegoSoundLevelInMixStreamCallback soundLevelCallback;
    private ZegoCompleteMixStreamInfo lastConfig;

    public void setSoundLevelInMixStreamCallback(IZegoSoundLevelInMixStreamCallback callback) {
        soundLevelCallback = callback;
    }

    /** Without the SDK nothing is mixed: false. */
    public boolean mixStream(ZegoCompleteMixStreamInfo config, int seq) {
        lastConfig = config;
        return false;
    }
}
