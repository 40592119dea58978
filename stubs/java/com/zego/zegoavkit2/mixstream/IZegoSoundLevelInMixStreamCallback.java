/*
 * Stand-in for the Zego SDK's callback with the sound levels of the streams in a mix.
 */
package com.zego.zegoavkit2.mixstream;

import java.util.ArrayList;

public interface IZegoSoundLevelInMixStreamCallback {
    void onSoundLevelInMixStream(ArrayList soundLevels);
}
