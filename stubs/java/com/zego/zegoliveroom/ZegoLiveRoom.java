/*
 * Stand-in for com.zego.zegoliveroom.ZegoLiveRoom of the Zego live-room SDK (not rebuilt here).
 * It keeps the settings it is given but carries no audio: initSDK, loginRoom and startPublishing
 * report failure, and the stop/logout calls succeed since nothing is running.
 */
package com.zego.zegoliveroom;

import android.app.Application;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

public class ZegoLiveRoom {

    /** What the SDK asks of the app: where its native library and logs are. */
    public interface SDKContextEx {
        String getSoFullPath();

        Application getAppContext();

        long getLogFileSize();

        String getLogPath();
    }

    private static SDKContextEx sdkContext;
    private static String userId;
    private static String userName;

    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoRoomCallback roomCallback;
    private String customToken;
    private int playVolume = 100;

    public static void setSDKContext(SDKContextEx context) {
        sdkContext = context;
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    public static void setBusinessType(int type) {
    }

    public static void setAudioDeviceMode(int mode) {
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void setVerbose(boolean verbose) {
    }

    /** The SDK is not present, so it can't be initialised. */
    public boolean initSDK(long appId, byte[] signKey) {
        return false;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setCustomToken(String token) {
        customToken = token;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public void setPlayVolume(int volume) {
        playVolume = volume;
    }

    /** No live-room server is reachable: the request is refused. */
    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        return false;
    }

    public boolean logoutRoom() {
        return true;
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        return false;
    }

    public boolean stopPublishing() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean startPlayingStream(String streamId, View view) {
        return false;
    }

    public boolean stopPlayingStream(String streamId) {
        return true;
    }

    public void pauseModule(int module) {
    }

    public void resumeModule(int module) {
    }
}
