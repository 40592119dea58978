/*
 * Stand-in for the Zego live-room SDK's publisher callback (the SDK is not rebuilt here).
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

/**
 * Publisher events handed to the app; onAuxCallback alone returns data, AuxData for a requested
 * length.
 */
public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamId, HashMap info);

    void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality);

    void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onMixStreamConfigUpdate(int stateCode, String mixStreamId, HashMap info);

    AuxData onAuxCallback(int dataLen);
}
