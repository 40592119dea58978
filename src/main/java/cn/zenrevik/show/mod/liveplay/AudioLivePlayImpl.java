/*
 * Drives audio mic-linking for the current room through an IEngine and the server. Joining runs
 * requestChannelKey, then fetchChannelKey, then joinChannel, which calls the engine and posts
 * startJoin to mark the session active, stop regular live play and report status 1. Leaving runs
 * leaveChannel, then the engine's onLeaveChannel(true), then stopJoin, which destroys the engine
 * and reports status 2. Joined users sit in joinUserList, capped at four, with changes announced
 * through SendNotice; init must run before the user-list methods.
 */
package cn.zenrevik.show.mod.liveplay;

import android.text.TextUtils;

import cn.zenrevik.base.util.CollectionUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.ChannelKeyResult;
import cn.zenrevik.show.base.bean.JoinUserInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.netrunner.HttpResultData;
import cn.zenrevik.show.base.netrunner.NetRequestBaseResult;
import cn.zenrevik.show.base.netrunner.NetRequestDefaultResult;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;
import cn.zenrevik.show.base.netrunner.NetRequestType;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.mod.JoinSDK.IEngine;
import cn.zenrevik.show.mod.JoinSDK.IEngineEventHandler;
import cn.zenrevik.show.mod.Zego.ZegoEngine;

import java.util.LinkedList;

public class AudioLivePlayImpl implements IModuleBase {

    /**
     * 连麦结束后是否停止直播
     */
    private boolean stopOnEnd = false;
    /**
     * 音频推流类型
     */
    String streamType = "1";
    /**
     * 麦上当前主播
     */
    public LinkedList<JoinUserInfo> joinUserList;
    /**
     * 当前状态
     */
    public int joinState;
    /**
     * 是否正在连麦
     */
    private boolean joining;

    /**
     * Volume in the range 0..100, last handed to the engine by setVolume.
     */
    private int volume = 100;

    /**
     * Created on demand by getEngine and released by destroyEngine; engine calls elsewhere go
     * through getEngine, so one made after destroyEngine builds a new engine.
     */
    private IEngine engine;


    /**
     * Only read in this class, by onRequestToken when the engine asks for a fresh key.
     */
    public String channelName;

    /**
     * Set by joinChannel to the uid it tried, even when the engine join fails; used for token
     * renewal and by addJoinUser to spot the local user.
     */
    String channelUid;

    /**
     * Room handed to leaveChannel; stopJoin reports status 2 for it and then clears it.
     */
    private RoomInfo roomInfo;

    /**
     * Looks up the current user and room, returning silently when there is no room, and requests a
     * key with streamType in the URL; streamType is still "1" here unless getEngine has already
     * run. On success engineReply picks the path: true renews the running engine's token, false
     * joins the channel with the new key.
     */
    private void fetchChannelKey(final String channelName, final String channelUid, final boolean engineReply) {
        String useMgrId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        String useMgrSid = ModMgr.getUserinfoXCMgr().getCurrentUserSid();
        RoomInfo roomMgrInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        if (roomMgrInfo == null) {
            return;
        }
        String url = XcUrlManagerUtils.getMicConnKeyUrl(useMgrId, useMgrSid, roomMgrInfo
                .getRoomId(), streamType);
        LogMgr.error("AudioLivePlayImpl", "asynGetAudioChannelKey url:" + url);
        KwThreadPool.execute(new NetRequestRunner(url, NetRequestType.GET, ChannelKeyResult.class,
                                                  true) {

            @Override
            public void onRequestFailed(String errorMessage, Throwable throwable) {
                ToastUtil.show(errorMessage);
            }

            public void onRequestSuccess(ChannelKeyResult result) {
                if (result.isSuccess()) {
                    // 引擎请求时更新token，否则用新key加入频道
                    if (engineReply) {
                        getEngine().renewToken(result.key);
                    } else {
                        joinChannel(result.key, channelName, channelUid);
                    }

                } else {
                    ToastUtil.show(result.getStatusDesc());
                }
            }

            @Override
            public void onRequestSuccess(NetRequestBaseResult result) {
                onRequestSuccess((ChannelKeyResult) result);
            }
        });
    }

    /**
     * Sends a mic-status report whose outcome only matters on failure: network errors are toasted,
     * while a rejected result is toasted only when isRoomStopped is false, so reports sent after
     * the room ended stay silent.
     */
    private void requestChannelAction(String url) {
        KwThreadPool.execute(new NetRequestRunner(url, NetRequestType.GET,
                                                  NetRequestDefaultResult.class) {

            @Override
            public void onRequestFailed(String errorMessage, Throwable throwable) {
                ToastUtil.show(errorMessage);
            }

            public void onRequestSuccess(NetRequestDefaultResult result) {
                if (result != null) {
                    if (!result.isSuccess() && !isRoomStopped()) {
                        ToastUtil.show(result.getStatusDesc());
                    }
                }
            }

            @Override
            public void onRequestSuccess(NetRequestBaseResult result) {
                onRequestSuccess((NetRequestDefaultResult) result);
            }
        });
    }

    /**
     * Returns -1 when uid is empty or not an integer ("abc" fails parsing, "10023" becomes 10023),
     * otherwise the engine's joinChannel result. A negative engine result skips startJoin; a
     * non-negative one posts startJoin through MessageManager rather than running it inline.
     */
    final int joinChannel(String key, String channelName, String uid) {
        int result = -1;
        String logMsg;
        StringBuilder builder = new StringBuilder();
        builder.append("joinChannel");
        if (StringUtils.isNotEmpty(key)) {
            builder.append("channelKey:").append(key);
        }
        if (StringUtils.isNotEmpty(channelName)) {
            builder.append(",channelName:").append(channelName);
        }
        if (StringUtils.isNotEmpty(uid)) {
            builder.append(",channelUid:").append(uid);
        }
        logMsg = builder.toString();
        LogMgr.info("AudioLivePlayImpl", logMsg);
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.show("无效用户id,不可以连麦");
        } else {
            int uidtemp = 0;
            try {
                uidtemp = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.show("无效用户id,不可以连麦");
                return result;
            }
            result = getEngine().joinChannel(key, channelName, null, uidtemp, true);
            channelUid = uid;
            if (result < 0) {
                return result;
            }
            MessageManager.getInstance().post(new MessageManager.Runner() {

                @Override
                public void call() {
                    startJoin();
                }
            });
        }
        return result;
    }

    /**
     * Creating the engine also replaces streamType with the engine's own type, which later URLs
     * carry.
     */
    final IEngine getEngine() {
        if (engine == null) {
            engine = new ZegoEngine(engineHandler);
            streamType = engine.getEngineType();
        }
        return engine;
    }

    /**
     * Treats the room as ended when there is no current room or its title is the string "1".
     */
    final boolean isRoomStopped() {
        RoomInfo roomInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        return roomInfo == null || "1".equals(roomInfo.getRoomTitle());
    }

    /**
     * Runs through MessageManager.post after a successful engine join: joining turns true first,
     * joinState 5 is the state leaveChannel requires, and regular live playback stops before
     * status 1 is reported for the current room.
     */
    final void startJoin() {
        joining = true;
        LogMgr.info("AudioLivePlayImpl", "joining");
        getEngine().reset();
        joinState = 5;
        ModMgr.getLivePlay().stop();
        String useMgrId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        String useMgrSid = ModMgr.getUserinfoXCMgr().getCurrentUserSid();
        RoomInfo roomMgrInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
        if (roomMgrInfo != null) {
            String url =
                    XcUrlManagerUtils.getSetConnMicStatUrl(useMgrId, useMgrSid, roomMgrInfo
                            .getRoomId(), 1, null);
            requestChannelAction(url);
        }
    }

    /**
     * Triggered by the engine's successful leave. After the engine is reset and destroyed,
     * stopOnEnd is consumed once and cleared; the status-2 report and update notice go out only
     * when leaveChannel supplied a room, and joinState ends at 8 either way.
     */
    final void stopJoin() {
        joining = false;
        LogMgr.info("AudioLivePlayImpl", "endJoin");
        getEngine().reset();
        destroyEngine();
        if (stopOnEnd) {
            ModMgr.getLivePlay().stopLive();
            stopOnEnd = false;
        }
        String useMgrId = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        String useMgrSid = ModMgr.getUserinfoXCMgr().getCurrentUserSid();
        if (roomInfo != null) {
            String url =
                    XcUrlManagerUtils.getSetConnMicStatUrl(useMgrId, useMgrSid, roomInfo
                            .getRoomId(), 2, null);
            requestChannelAction(url);
            SendNotice.notifyAudioLiveUpdated();
            roomInfo = null;
        }
        joinState = 8;

    }

    /**
     * Return codes: -10 list not initialised, -1 missing user or id, -9 joinType other than 5, -8
     * already four users, -3 id already listed, 1 added. The local-user check runs before the size
     * and duplicate checks, so a fifth user whose id equals channelUid still triggers
     * notifyAudioLiveStarted and then gets -8.
     */
    public int addJoinUser(JoinUserInfo userInfo) {
        LogMgr.info("AudioLivePlayImpl", "addJoiningUserList");
        int result;

        if (joinUserList == null) {
            result = -10;
        } else {
            if (userInfo == null || TextUtils.isEmpty(userInfo.id)) {
                result = -1;
            } else {
                if (5 != userInfo.joinType) {
                    result = -9;
                } else {
                    if (userInfo.id.equals(channelUid)) {
                        SendNotice.notifyAudioLiveStarted();
                    }
                    int size = joinUserList.size();

                    if (size == 4) {
                        result = -8;
                    } else {
                        int index = 0;
                        for (; index < size; index++) {
                            JoinUserInfo lookInfo = (JoinUserInfo) joinUserList.get(index);
                            if (lookInfo.id.equals(userInfo.id)) {
                                return -3;
                            }
                        }
                        joinUserList.add(userInfo);
                        SendNotice.notifyAudioLiveStopped();
                        result = 1;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Removes the first entry whose id matches: -1 for an empty id, -6 when CollectionUtil reports
     * the list empty or no entry matches, 1 after removal and a stop notice.
     */
    public int removeJoinUser(String id) {
        LogMgr.info("AudioLivePlayImpl", "removeJoinUserList uid:" + id);
        int result;
        if (TextUtils.isEmpty(id)) {
            result = -1;
        } else {
            if (CollectionUtil.isEmpty(joinUserList)) {
                result = -6;
            } else {
                int size = joinUserList.size();
                JoinUserInfo removeInfo = null;
                int index = 0;
                for (; index < size; index++) {
                    JoinUserInfo info = (JoinUserInfo) joinUserList.get(index);
                    if (info.id.equals(id)) {
                        removeInfo = info;
                        break;
                    }
                }

                if (removeInfo == null) {
                    result = -6;
                } else {
                    joinUserList.remove(removeInfo);
                    SendNotice.notifyAudioLiveStopped();
                    result = 1;
                }
            }
        }
        return result;
    }

    /**
     * Always returns 1; the join itself happens later, when the key request succeeds.
     */
    public int requestChannelKey(String channelName, String channelUid) {
        joinState = 4;
        fetchChannelKey(channelName, channelUid, false);
        return 1;
    }

    /**
     * Returns -11 without a request when the room has ended, otherwise 1 once the request is
     * queued. The outcome arrives later through notifyAudioResultReceived: code 1 on success, the
     * server status and description on rejection, -1102 with the error text on network failure.
     */
    public int requestJoin(String rid, String sid, String userid) {
        int result;

        if (isRoomStopped()) {
            result = -11;
        } else {

            joinState = 1;
            String url =
                    XcUrlManagerUtils.getMicConnectReqUrl(rid, sid, userid, 1,
                                                          streamType);
            final HttpResultData data = new HttpResultData();
            KwThreadPool.execute(new NetRequestRunner(url, NetRequestType.GET,
                                                      NetRequestDefaultResult.class) {

                @Override
                public void onRequestFailed(String errorMessage, Throwable throwable) {
                    data.code = -1102;
                    data.message = errorMessage;
                    SendNotice.notifyAudioResultReceived(data);
                }

                @Override
                public void onRequestSuccess(NetRequestBaseResult result) {
                    onRequestSuccess((NetRequestDefaultResult) result);
                }

                public void onRequestSuccess(NetRequestDefaultResult netRequestResult) {
                    if (netRequestResult.isSuccess()) {
                        data.code = 1;
                        SendNotice.notifyAudioResultReceived(data);
                    } else {
                        data.code = netRequestResult.getStatus();
                        data.message = netRequestResult.getStatusDesc();
                        SendNotice.notifyAudioResultReceived(data);
                    }
                }
            });
            result = 1;
        }
        return result;
    }

    /**
     * The stop flag and room are stored before the state check, so even a -9 return leaves them
     * for a later stopJoin. Only joinState 5 reaches the engine, whose result is returned;
     * teardown waits for onLeaveChannel(true).
     */
    public int leaveChannel(boolean stop, RoomInfo roomInfo) {

        LogMgr.info("AudioLivePlayImpl", "leaveChannel");
        stopOnEnd = stop;
        this.roomInfo = roomInfo;
        if (joinState != 5) {
            return -9;
        }
        return getEngine().leaveChannel();
    }

    @Override
    public void init() {
        joinUserList = new LinkedList();
    }

    /**
     * Maps 0..1 onto 0..100 with clamping: 0.5 gives 50, 1.7 gives 100, -0.2 gives 0. Always
     * returns true and creates the engine if none exists.
     */
    public boolean setVolume(float vol) {
        if (vol < 0) {
            this.volume = 0;
        } else if (vol > 1) {
            this.volume = 100;
        } else {
            this.volume = (int) (100 * vol);
        }
        getEngine().setOption(volume);
        return true;
    }

    /**
     * A token request re-fetches a key for channelName and channelUid, with engineReply choosing
     * renewal or a fresh join; a successful leave posts stopJoin, and a failed leave changes
     * nothing.
     */
    private IEngineEventHandler engineHandler = new IEngineEventHandler() {

        @Override
        public void onRequestToken(final boolean engineReply) {
            MessageManager.getInstance().postNow(new MessageManager.Runner() {

                @Override
                public void call() {
                    fetchChannelKey(channelName, channelUid, engineReply);
                }
            });

        }

        @Override
        public void onJoinChannelSuccess() {

        }

        @Override
        public void onLeaveChannel(boolean success) {
            if (success) {
                MessageManager.getInstance().post(new MessageManager.Runner() {

                    @Override
                    public void call() {
                        stopJoin();
                    }
                });
            }
        }

    };

    /**
     * Sets joinState 2 before the room check, so it changes even when -11 is returned. Every
     * outcome goes to notifyAudioResultFailed: code 1 on success, -1102 otherwise with the server
     * or network message.
     */
    public int cancelJoin(String rid, String sid, String userid) {
        joinState = 2;
        int result;
        if (isRoomStopped()) {
            ToastUtil.show("主播已经下播，不能申请连麦");
            result = -11;
        } else {
            String url =
                    XcUrlManagerUtils.getMicConnectReqUrl(rid, sid, userid, 0,
                                                          streamType);
            final HttpResultData data = new HttpResultData();
            KwThreadPool.execute(new NetRequestRunner(url, NetRequestType.GET,
                                                      NetRequestDefaultResult.class) {

                @Override
                public void onRequestFailed(String errorMessage, Throwable throwable) {
                    data.code = -1102;
                    data.message = errorMessage;
                    SendNotice.notifyAudioResultFailed(data);
                }

                @Override
                public void onRequestSuccess(NetRequestBaseResult result) {
                    onRequestSuccess((NetRequestDefaultResult) result);
                }

                public void onRequestSuccess(NetRequestDefaultResult netRequestResult) {
                    if (netRequestResult.isSuccess()) {
                        data.code = 1;
                        SendNotice.notifyAudioResultFailed(data);
                    } else {
                        data.code = -1102;
                        data.message = netRequestResult.getStatusDesc();
                        SendNotice.notifyAudioResultFailed(data);
                    }
                }
            });
            result = 1;
        }
        return result;
    }

    /**
     * After release joinUserList is null, so addJoinUser returns -10 and clearJoinUsers does
     * nothing until init runs again.
     */
    @Override
    public void release() {
        if (engine != null) {
            destroyEngine();
        }
        joinUserList = null;
    }

    /**
     * Only records state 3 and announces the end; the engine and user list are left untouched.
     */
    public int stopAudioLive() {
        joinState = 3;
        SendNotice.notifyAudioLiveEnded();
        return 1;
    }

    public void clearJoinUsers() {
        if (joinUserList != null) {
            joinUserList.clear();
            SendNotice.notifyAudioLiveStopped();
        }
    }

    public void destroyEngine() {
        LogMgr.info("AudioLivePlayImpl", "destroy");
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    /**
     * Values set in this class: 0 reset, 1 join requested, 2 join cancelled, 3 audio live stopped,
     * 4 key requested, 5 joined and required by leaveChannel, 8 join ended.
     */
    public void resetJoinState() {
        joinState = 0;
    }

    /**
     * Like other engine calls, this builds a new engine if none exists.
     */
    public void pauseAudioLivePush() {
        LogMgr.info("AudioLivePlayImpl", "pauseAudioLivePush");
        getEngine().pause();
    }

    public void resumeAudioLivePush() {
        LogMgr.info("AudioLivePlayImpl", "resumeAudioLivePush");
        getEngine().resume();
    }

    /**
     * True from startJoin until stopJoin.
     */
    public boolean isConnMic() {
        return joining;
    }
}
