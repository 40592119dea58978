/*
 * Stand-in for the Zego live-room SDK's login callback (the SDK is not rebuilt here).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** errorCode 0 is success; streams are those already in the room. */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
