/*
 * Puts the IEngine calls onto a ZegoLiveRoom instance. The constructor configures the SDK and
 * registers publisher, player and room callbacks. joinChannel sets a token and logs into the
 * current room, and the login callback plays the streams already there and starts publishing. When
 * the current user owns the room (the host), each published or played stream is added to
 * mixStreamList, and the whole list is sent again to the stream mixer; removals shrink the list,
 * and disconnects and leaves clear it. Outcomes go back through IEngineEventHandler, and release
 * drops liveRoom, which pause and resume check for.
 */
package cn.zenrevik.show.mod.Zego;

import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.mod.JoinSDK.IEngine;
import cn.zenrevik.show.mod.JoinSDK.IEngineEventHandler;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zego.zegoavkit2.mixstream.IZegoSoundLevelInMixStreamCallback;
import com.zego.zegoavkit2.mixstream.ZegoCompleteMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZegoEngine implements IEngine {

    /**
     * May be null; every place that calls it checks first.
     */
    IEngineEventHandler eventHandler;

    /**
     * Created once in the constructor and set to null by release.
     */
    ZegoLiveRoom liveRoom;
    ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    /**
     * Raw list of ZegoMixStreamInfo entries: the host's own published stream plus each stream
     * played. updateMixStream copies it into an array in list order.
     */
    protected List mixStreamList = new ArrayList();

    /**
     * Holds the result of startPublishing and stops a later login callback from publishing again.
     * It is reset to false on disconnect and in leaveChannel, so the next login publishes again.
     */
    boolean isPublishing;
    /**
     * Sequence number for each mix request; it starts at 1 and grows by one per request.
     */
    private int mixStreamSeq = 1;
    private String mixOutputStreamId;
    String publishStreamId;
    /**
     * Recomputed on every loginRoom by comparing the room owner's id with the current user id. It
     * chooses the login role and publish flag, and whether streams enter the mix.
     */
    boolean isHost;
    private int playVolume = 100;

    static final String TAG = ZegoEngine.class.getSimpleName();
    /**
     * Login callback code that means a token must be supplied first; it leads to
     * onRequestToken(true).
     */
    private final int needTokenErrorCode = 1050578;

    //zego 推流
    private IZegoLivePublisherCallback publisherCallback = new IZegoLivePublisherCallback() {
        // Only state code 0 seen by the host changes anything. The published stream s is added to
        // the mix with edges 0, 0, 1, 1, the same layout addStreams uses, and the mix is sent
        // again. Other cases are only logged.
        public void onPublishStateUpdate(int i, String s, HashMap hashMap) {
            LogMgr.error(TAG, "推流状态监听： onPublishStateUpdate ： i " + i + "  s  " + s);
            if (i == 0 && isHost) {
                ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
                zegoMixStreamInfo.streamID = s;
                zegoMixStreamInfo.top = 0;
                zegoMixStreamInfo.left = 0;
                zegoMixStreamInfo.right = 1;
                zegoMixStreamInfo.bottom = 1;
                mixStreamList.add(zegoMixStreamInfo);
                updateMixStream();
            }
        }

        public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
        }

        public void onJoinLiveRequest(int i, String s, String s1, String s2) {
        }

        public void onCaptureVideoSizeChangedTo(int i, int i1) {
        }

        public void onCaptureVideoFirstFrame() {
        }

        public void onMixStreamConfigUpdate(int i, String s, HashMap hashMap) {
        }

        // Returning null supplies no auxiliary audio data.
        public AuxData onAuxCallback(int i) {
            return null;
        }
    };
    //zego 拉流
    private IZegoLivePlayerCallback playerCallback = new IZegoLivePlayerCallback() {
        public void onPlayStateUpdate(int i, String s) {
            LogMgr.error(TAG, "主播拉流状态监听： onPlayStateUpdate ： i " + i + "  s  " + s);
        }

        public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {
        }

        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {
        }

        public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {
        }

        public void onVideoSizeChangedTo(String s, int i, int i1) {
        }
    };
    //zego 登录房间
    IZegoRoomCallback roomCallback = new IZegoRoomCallback() {
        //断线后清空合流列表并重新登录房间
        public void onDisconnect(int i, String s) {
            LogMgr.error(TAG, "onDisconnect：  ： i " + i + "  s  " + s);
            // Clearing the mix list and isPublishing before logging in again lets the new login
            // callback publish again and rebuild the mix from the streams it receives.
            mixStreamList.clear();
            isPublishing = false;
            loginRoom();
        }

        public void onReconnect(int i, String s) {
            LogMgr.error(TAG, "onReconnect：  ： i " + i + "  s  " + s);
        }

        public void onTempBroken(int i, String s) {
            LogMgr.error(TAG, "onTempBroken：  ： i " + i + "  s  " + s);
        }

        // A null or empty list is ignored. Type 2001 plays the streams and, for the host, adds
        // them to the mix; type 2002 stops them and removes them from the mix. Any other type is
        // dropped.
        public void onStreamUpdated(int streamType, ZegoStreamInfo[] listStream, String roomId) {
            if (listStream != null && listStream.length > 0) {
                switch (streamType) {
                    case 2001: {
                        addStreams(listStream);
                    }
                    break;
                    case 2002: {
                        removeStreams(listStream);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        public void onKickOut(int i, String s) {
        }

        public void onRecvCustomCommand(String s, String s1, String s2, String s3) {
        }

        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
        }
    };

    /**
     * A new instance always has liveRoom null here because the field has no initializer, so this
     * block always runs. initSdk runs before the three callbacks are registered.
     */
    public ZegoEngine(IEngineEventHandler eventHandler) {
        if (liveRoom == null) {
            this.eventHandler = eventHandler;

            liveRoom = new ZegoLiveRoom();
            //1.初始化sdk
            initSdk();
            liveRoom.setZegoLivePublisherCallback(publisherCallback);
            liveRoom.setZegoLivePlayerCallback(playerCallback);
            liveRoom.setZegoRoomCallback(roomCallback);
        }


    }

    /**
     * Plays every stream, and for the host adds a full-rectangle mix entry for each. The mix is
     * sent once after the loop. For example, three streams give three play calls, three entries
     * and one mix request. For a non-host, updateMixStream returns without acting.
     */
    private void addStreams(ZegoStreamInfo[] listStream) {
        if (listStream != null && listStream.length > 0) {
            int streamsLength = listStream.length;
            for (int i = 0; i < streamsLength; i++) {
                LogMgr.error(TAG, "add streamsLength " + streamsLength + "  listStream[i].userName  " + listStream[i].userName + " : added stream(" + listStream[i].streamID + ")");
                String streamID = listStream[i].streamID;
                liveRoom.startPlayingStream(streamID, null);
                //主播将流加入合流列表
                if (isHost) {
                    ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
                    zegoMixStreamInfo.streamID = streamID;
                    zegoMixStreamInfo.top = 0;
                    zegoMixStreamInfo.left = 0;
                    zegoMixStreamInfo.right = 1;
                    zegoMixStreamInfo.bottom = 1;
                    mixStreamList.add(zegoMixStreamInfo);
                }
            }
            updateMixStream();
        }
    }

    /**
     * Does nothing when liveRoom has been released.
     */
    private void removeStreams(ZegoStreamInfo[] listStream) {
        if (listStream != null && listStream.length > 0) {
            if (liveRoom != null) {
                int streamsLength = listStream.length;
                for (int i = 0; i < streamsLength; i++) {
                    LogMgr.error(TAG, "delete streamsLength " + streamsLength + "  listStream[i].userName  " + listStream[i].userName + " : added stream(" + listStream[i].streamID + ")");
                    String streamId = listStream[i].streamID;
                    liveRoom.stopPlayingStream(streamId);
                    if (isHost) {
                        // The host removes only the first entry with a matching streamID, and a
                        // stream with no entry leaves the list unchanged. The break right after
                        // remove is needed, because going on with the for-each after changing the
                        // list would throw ConcurrentModificationException.
                        for (Object obj : mixStreamList) {
                            ZegoMixStreamInfo zegoMixStreamInfo = (ZegoMixStreamInfo) obj;
                            if (streamId.equals(zegoMixStreamInfo.streamID)) {
                                mixStreamList.remove(zegoMixStreamInfo);
                                break;
                            }
                        }
                    }
                }
                // One mix request covers the whole batch of removals.
                updateMixStream();
            }
        }
    }

    //把 "0x..,0x.." 形式的签名解析为 32 字节数组
    private byte[] parseSignKey(String appSignKey) {
        // Splits on commas and needs exactly 32 parts, otherwise it throws NumberFormatException.
        // Each part is trimmed, loses its "0x" and is parsed in base 16, so a part that is not hex
        // also throws.
        byte[] signkey = null;
        String[] arr = appSignKey.split(",");
        int arrLength = arr.length;
        if (arrLength == 32) {
            signkey = new byte[arrLength];

            for (int i = 0; i < signkey.length; i++) {
                String str = arr[i].trim().replace("0x", "");
                Integer integer = Integer.valueOf(str, 16);
                int i1 = integer;
                // Narrowing to byte makes values above 0x7F negative; for example "0xff" parses to
                // 255 and is stored as -1.
                signkey[i] = (byte) i1;
            }

        } else {
            throw new NumberFormatException("App Sign Key Illegal");
        }

        return signkey;
    }

    /**
     * Returns 0 when liveRoom accepted the login request. It returns -1 when there is no current
     * room, the room has no owner info, or the request is refused. The real outcome comes later in
     * the callback.
     */
    final int loginRoom() {
        int loginResult = -1;
        RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        if (roomInfo != null) {
            UserInfo userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                String userId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
                isHost = userInfo.getId().equals(userId);
                LogMgr.error(TAG, "--------登录zego房间------------");
                // The room id is the owner's user id; the host logs in with role 1 and everyone
                // else with 2.
                boolean isLoginResult = liveRoom.loginRoom(userInfo.getId(), isHost ? 1 : 2, new IZegoLoginCompletionCallback() {
                    @Override
                    public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfos) {
                        // Code 0 means the login succeeded; streams appearing later come through
                        // onStreamUpdated.
                        if (i == 0) {
                            LogMgr.error(TAG, "login room zegoStreamInfos： " + (zegoStreamInfos == null ? "zegoStreamInfos 为空" : "拉流个数" + zegoStreamInfos.length));
                            // Every user plays the streams already in the room at login, and the
                            // host also adds them to the mix. Streams that appear later come
                            // through onStreamUpdated.
                            if (zegoStreamInfos != null) {
                                //添加流进行拉流
                                addStreams(zegoStreamInfos);
                            }
                            // Publishing starts only when no earlier login has already started it.
                            // The camera is turned off and automatic gain turned on first.
                            if (!isPublishing) {
                                //推流之前先关闭摄像头
                                liveRoom.enableCamera(false);
                                liveRoom.enableAGC(true);//音频增益
                                // Built from the current user id, so user "42" publishes "mix42".
                                // It is passed as both of the first two arguments, with flag 2 for
                                // the host and 0 otherwise.
                                publishStreamId = "mix" + userId;
                                LogMgr.error(TAG, "mPublishStreamID： " + " ： mPublishStreamID " + publishStreamId);
                                // 5.开始推流
                                isPublishing = liveRoom.startPublishing(publishStreamId, publishStreamId, isHost ? 2 : 0);
                            }
                            // Reported only on code 0, after the publish call.
                            if (eventHandler != null) {
                                eventHandler.onJoinChannelSuccess();
                            }
                        } else if (i == needTokenErrorCode) {
                            //需要先设置token
                            if (eventHandler != null) {
                                eventHandler.onRequestToken(true);
                            }
                            LogMgr.error(TAG, "登录房间之前需要先mZegoLiveRoom.setCustomToken(key);");
                        }
                    }
                });

                if (isLoginResult) {
                    loginResult = 0;
                }
            }
        }
        return loginResult;
    }

    /**
     * Acts only for the host. Each call registers a sound-level callback that only logs, and
     * copies the list into inputStreams in order; an empty list sends a zero-length input array.
     * It then builds one config and sends it with the current sequence number.
     */
    final void updateMixStream() {
        if (isHost) {
            streamMixer.setSoundLevelInMixStreamCallback(new IZegoSoundLevelInMixStreamCallback() {
                @Override
                public void onSoundLevelInMixStream(ArrayList arrayList) {
                    LogMgr.error(TAG, "混流");
                }
            });
            //合流设置
            int streamCount = mixStreamList.size();
            ZegoMixStreamInfo[] inputStreams = new ZegoMixStreamInfo[streamCount];
            for (int i = 0; i < streamCount; i++) {
                inputStreams[i] = (ZegoMixStreamInfo) mixStreamList.get(i);
            }
            ZegoCompleteMixStreamInfo mixConfig = new ZegoCompleteMixStreamInfo();
            mixConfig.inputStreamList = inputStreams;
            mixConfig.outputIsUrl = true;//设置是否推流到url
            mixConfig.outputFps = 1;
            mixConfig.outputHeight = 1;
            mixConfig.outputWidth = 1;
            mixConfig.outputBitrate = 1;
            mixConfig.outputAudioBitrate = 48000;//设置音频码率
            mixConfig.channels = 2;
            mixConfig.outputStreamId = mixOutputStreamId;
            // The post-increment sends the current value and then raises it: the first request
            // carries 1, the next 2.
            streamMixer.mixStream(mixConfig, mixStreamSeq++);
        }
    }

    /**
     * The SDK context is set first. The current user id serves as both user id and user name, and
     * the global settings, echo cancellation and playVolume are applied before initSDK is called
     * with the key from parseSignKey.
     */
    private void initSdk() {
        setSdkContext();
        String userId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        ZegoLiveRoom.setUser(userId, userId);//设置用户名
        LogMgr.error(TAG, "userID： " + " ： userID " + userId);
        ZegoLiveRoom.setBusinessType(0);//设置业务类型
        ZegoLiveRoom.setAudioDeviceMode(2);//设置音频设备模式
        liveRoom.enableAEC(true);
        liveRoom.setPlayVolume(playVolume);

        // A failed init only shows a toast; nothing is thrown, so the constructor still registers
        // the callbacks.
        if (!liveRoom.initSDK(0L,
                parseSignKey("0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00"))) {
            ToastUtil.show("Zego SDK初始化失败!");
        }
        ZegoLiveRoom.setTestEnv(false);

        ZegoLiveRoom.setVerbose(false); //关闭详细日志
    }

    private void setSdkContext() {
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
            @Nullable
            @Override
            public String getSoFullPath() {
                return null;
            }

            @NonNull
            @Override
            public Application getAppContext() {
                return (Application) App.getInstance().getApplicationContext();
            }

            @Override
            public long getLogFileSize() {
                // 10 * 1024 * 1024 = 10,485,760 bytes.
                return 10 * 1024 * 1024;
            }

            @Nullable
            @Override
            public String getLogPath() {
                return DirUtils.getDirectory(24);
            }
        });
    }

    @Override
    public int setOption(int option) {
        // Ignores option and always returns 0.
        return 0;
    }

    @Override
    public int renewToken(String token) {
        // Only hands the token to the SDK; no login is retried here, and the result is always 0.
        LogMgr.error(TAG, "zego renewToken " + (" setCustomToken"));
        liveRoom.setCustomToken(token);
        return 0;
    }

    @Override
    public int joinChannel(String token, String channelName, String info, int uid, boolean doPublish) {
        int joinResult = -1;

        liveRoom.setCustomToken(token);
        joinResult = loginRoom();

        return joinResult;
    }

    @Override
    public void release() {
        if (liveRoom != null) {
            liveRoom.stopPublishing();//停止推送流
            liveRoom.stopPreview();//停止预览流
            liveRoom.logoutRoom();
            liveRoom = null;
        }
    }

    @Override
    public int leaveChannel() {
        int flag = 0;
        // Both calls run whatever the first one returns.
        boolean isStop = liveRoom.stopPublishing();
        boolean isLogout = liveRoom.logoutRoom();
        isPublishing = false;
        mixStreamList.clear();
        if (eventHandler != null) {
            // The handler hears true if either call succeeded, but the return value depends only
            // on the logout. If the stop fails and the logout succeeds, the handler gets true and
            // 0 is returned. If the stop succeeds and the logout fails, the handler gets true and
            // -1 is returned.
            eventHandler.onLeaveChannel(isLogout || isStop);
        }
        if (!isLogout) {
            flag = -1;
        }
        return flag;
    }

    @Override
    public void reset() {

    }

    @Override
    public void pause() {//SDK将会是暂停状态
        if (liveRoom != null) {
            // Passes the same module value, 12, that resume passes to resumeModule.
            liveRoom.pauseModule(12);
        }
    }

    @Override
    public void resume() {//2 秒后恢复 SDK
        // Runs 2000 ms later through MessageManager. liveRoom is checked when the task runs, so a
        // release in the meantime skips the resume.
        MessageManager.getInstance().postDelayed(2000, new MessageManager.Runner() {
            @Override
            public void call() {
                if (liveRoom != null) {
                    LogMgr.error(TAG, "resumeModule");
                    liveRoom.resumeModule(12);
                }
            }
        });

    }

    @Override
    public String getEngineType() {
        // This engine always reports type "1".
        return "1";
    }
}
