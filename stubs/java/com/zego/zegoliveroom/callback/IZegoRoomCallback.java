/*
 * Stand-in for the Zego live-room SDK's room callback (the SDK is not rebuilt here).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onDisconnect(int errorCode, String roomId);

    void onReconnect(int errorCode, String roomId);

    void onTempBroken(int errorCode, String roomId);

    /** type 2001 means the streams were added, 2002 that they were removed. */
    void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId);

    void onKickOut(int reason, String roomId);

    void onRecvCustomCommand(String userId, String userName, String content, String roomId);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId);
}
