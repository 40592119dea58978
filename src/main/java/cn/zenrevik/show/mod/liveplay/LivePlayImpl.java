/*
 * Fetches live-play data on KwThreadPool, keeps the latest LivePlayResult in currentResult, and
 * forwards player callbacks to ILivePlayObserver listeners through MessageManager. enterRoom leads
 * to requestLiveUrl, which either opens audio play or shows a toast. playSinger leads to
 * requestLivePlay, which broadcasts through SendNotice. refreshLiveInfo needs an earlier result
 * because it reuses that result's live method to fetch fresh live info. For non-live streams,
 * prepare starts a progress timer that stop, player-stop and error callbacks halt. startTime, set
 * in prepare, feeds the play statistics log and is cleared after logging. onRestartAuto retries
 * refreshLiveInfo up to three times.
 */
package cn.zenrevik.show.mod.liveplay;

import android.text.TextUtils;

import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.LiveInfo;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.base.bean.ShowTransferParams;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;
import cn.zenrevik.show.base.netrunner.NetRequestType;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ILivePlayObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.showStatLog.LogRequest;
import cn.zenrevik.show.ui.utils.ShowDialog;

public class LivePlayImpl extends ILivePlay {

    /**
     * Zero means no pending start-up measurement; logPlayStat logs nothing while it is zero.
     */
    protected long startTime = 0;
    private boolean autoRestart=true;
    private static int pendingCount = 0;
    /**
     * Static, so the auto-restart budget is shared by every instance. prepare and a successful
     * refresh reset it.
     */
    static int restartCount = 0;
    /**
     * Each tick reports the player's current position as progress to the observers.
     */
    private KwTimer progressTimer = new KwTimer(new KwTimer.Listener() {

        @Override
        public void onTimer(KwTimer paramKwTimer) {
            LivePlayImpl.this.onProgress((int) (LivePlayImpl.this.getCurrentPosition()));
        }
    });
    /**
     * Written by the request callbacks and by LiveJumpRequestRunner; read by refreshLiveInfo and
     * logPlayStat.
     */
    LivePlayResult currentResult;

    @Override
    public void enterRoom(String show_key, String media, ShowTransferParams p) {
        if (StringUtils.isNotEmpty(show_key)) {
            // Keys of exactly ten characters that start with "2" are skipped. For example,
            // "2000000001" sends nothing, while "1000000001" or "20000001" are requested.
            if (!(show_key.length() == 10 && show_key.startsWith("2"))) {
                requestLiveUrl(show_key, media, p);
            }
        }
    }

    /**
     * The optional extra value comes from p.getParams().getValue() and stays null if either is
     * missing. An empty URL from the room manager means no request is made.
     */
    private void requestLiveUrl(final String show_key, final String source, ShowTransferParams p) {
        String tempstr = null;
        if (p != null) {
			ShowTransferParams.ShowParmas params = p.getParams();
			if (params != null) {
				tempstr = params.getValue();
			}
        }
        String url = ModMgr.getRoomMgr().getLivePlayUrl(show_key, source, tempstr);
        if (!TextUtils.isEmpty(url)) {

            // the refusal and failure dialogs need the main thread
            NetRequestRunner<LivePlayResult> requestRunner = new NetRequestRunner<LivePlayResult>(url, NetRequestType.GET, LivePlayResult.class, true) {

                @Override
                public void onRequestSuccess(final LivePlayResult result) {
					if (result.isSuccess()) {
						MessageManager.getInstance().post(new MessageManager.Runner() {
							@Override
							public void call() {
								currentResult = result;
								Singer singer = ModMgr.getRoomMgr().getCurrentSinger();
								if (singer != null) {
									// VIP singers open audio live play tagged with the original
									// source. Other singers only get a toast.
									if (singer.isVip()) {
										JumpUtils.openAudioLivePlay(singer, currentResult, source);
									} else {
										RoomInfo cr = ModMgr.getRoomMgr().getCurrentRoomInfo();
										// With room info whose title is not "1", one message is
										// shown; with no room info or title "1", a different one.
										if (cr != null && !"1".equals(cr.getRoomTitle())) {
											ToastUtil.show("当前主播为视频主播，请到示例音乐手机端观看");
										} else {
											ToastUtil.show("当前主播未开播");
										}
									}
								}
							}
						});
					} else {
						if (result.getStatus() == 28) {
							ShowDialog.showErrorDialog("未开通主播权限");
						} else {
							ShowDialog.showErrorDialog(result.getStatusDesc());
						}
					}
                }

                @Override
                public void onRequestFailed(String message, Throwable e) {
                    ShowDialog.showErrorDialog(message);
                }

            };
            KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, requestRunner);
        }
    }
    
    /**
     * Unlike requestLiveUrl, this shows no UI. The result is stored and broadcast with its type
     * and value, a null result is ignored, and a failure message is forwarded as a live-play
     * event.
     */
    private void requestLivePlay(String url) {

        NetRequestRunner<LivePlayResult> requestRunner = new NetRequestRunner<LivePlayResult>(url,
                NetRequestType.GET, LivePlayResult.class) {

                @Override
                public void onRequestFailed(String message, Throwable e) {
                    SendNotice.notifyLivePlayEvent(message);
                }

                @Override
                public void onRequestSuccess(LivePlayResult result) {
                    if (result != null) {
                        currentResult = result;
                        SendNotice.notifyLivePlayResultWithIds(result.type, result.value, result);
                    }
                }
            };
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, requestRunner);
    }

    /**
     * Resetting the shared counter gives each new preparation a fresh set of three auto-restarts.
     * startTime is recorded here so the first audio or video start can log its delay.
     */
    @Override
    public synchronized void prepare(boolean liveStream) {
        restartCount = 0;
        if (!this.liveStream) {
            progressTimer.start(200);
        }
        startTime = System.currentTimeMillis();
        super.prepare(liveStream);
    }

    /**
     * Returns false with a toast when there is no network, and false when no URL can be built.
     * True only means the request was queued. A null singer uses show_key "0".
     */
    @Override
    public boolean playSinger(Singer singer, String from) {
        if (!NetworkStateUtil.isAvaliable()) {
            ToastUtil.show(MainActivity.getInstance().getResources()
                    .getString(R.string.network_no_available));
            return false;
        }
        String show_key = "0";

        if (singer != null) {
            show_key = Long.toString(singer.getId());
        }
        String url = ModMgr.getRoomMgr().getLivePlayUrl(show_key, from, null);
        if (!TextUtils.isEmpty(url)) {
            requestLivePlay(url);
            return true;
        }
        return false;
    }

    @Override
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.stop();
        }
    }

    /**
     * Without a network, an empty message is sent and nothing else happens. The call also returns
     * early if there is no current singer or no live info in currentResult, because the signed URL
     * needs that live info's method.
     */
    @Override
    public void refreshLiveInfo() {
        if (!NetworkStateUtil.isAvaliable()) {
            SendNotice.notifyLivePlayMessage("");
            return;
        }
        Singer currentSinger = ModMgr.getRoomMgr().getCurrentSinger();
        if (currentSinger == null) {
            return;
        }
        String reqid = ModMgr.getUserinfoXCMgr().getCurrentUserId();
        String sessionid = ModMgr.getUserinfoXCMgr().getCurrentSessionId();
        String show_key = "0";

        if (currentSinger.getId() != null) {
            show_key = Long.toString(currentSinger.getId());
        }

        if (currentResult == null || currentResult.roomInfo == null
                || currentResult.roomInfo.getLiveInfo() == null) {
            return;
        }

        final String url = XcUrlManagerUtils.getLiveSigUrl(reqid, sessionid, show_key, currentResult.roomInfo.getLiveInfo().getMethod());
        NetRequestRunner<LiveInfo> requestRunner = new NetRequestRunner<LiveInfo>(url,
                NetRequestType.GET, LiveInfo.class) {

            @Override
            public void onRequestFailed(String message, Throwable e) {
                SendNotice.notifyLivePlayMessage(message);
            }

            @Override
            public void onRequestSuccess(LiveInfo info) {
                if (info != null) {
                    if (info.isSuccess()) {
                        String playUrl = info.getUrl();
                        if (StringUtils.isNotEmpty(playUrl)) {
                            // The live id is the last path segment of the play URL; for example,
                            // ".../live/abc123" gives "abc123".
                            String key[] = playUrl.split("/");
                            info.setId(key[key.length - 1]);
                        }
                        // Only when current room info exists is the new info stored in both the
                        // room and currentResult, broadcast, and the restart budget refilled.
                        RoomInfo rInfo = ModMgr.getRoomMgr().getCurrentRoomInfo();
                        if (rInfo != null) {
                            rInfo.setLiveInfo(info);
                            currentResult.roomInfo.setLiveInfo(info);
                            SendNotice.notifyLivePlayResult(currentResult);
                            restartCount = 0;
                        }
                    } else {
                        SendNotice.notifyLivePlayMessage(info.getStatusDesc());
                    }
                }
            }
        };
        KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, requestRunner);
    }

    @Override
    public void init() {
    }

    /** Lets go of the player. */
    @Override
    public void release() {
        releaseAsync();
    }

    @Override
    public void stopLive() {
        stop();
    }

    /**
     * The timer is halted only for non-live streams, mirroring prepare, which starts it only in
     * that case.
     */
    @Override
    public synchronized void stop() {
        if (!liveStream) {
            if (progressTimer != null) {
                progressTimer.stop();
            }
        }
        super.stop();
    }

    /**
     * Like the other observer callbacks below, this forwards the event on the OBSERVER_LIVEPLAY
     * channel, where each call gets the observer as ob.
     */
    @Override
    public void onVideoSizeChanged(final int width, final int height, final int sar_num, final int sar_den) {
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onVideoSizeChanged(width, height, sar_num, sar_den);
                    }
                });
    }

    @Override
    public void onLivePlayReady() {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * Only live method "4" logs here. Clearing startTime afterwards means a later start or error
     * callback logs nothing until prepare runs again. Observers are notified only when a current
     * singer exists.
     */
    @Override
    public void onAudioStartPlaying() {
        Singer singer = ModMgr.getRoomMgr().getCurrentSinger();
        if (singer != null) {
            if("4".equals(singer.getLiveMethod())) {
                logPlayStat(true);
                startTime = 0;
            }
            MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                    new MessageManager.Caller<ILivePlayObserver>() {
                        public void call() {
                            ((ILivePlayObserver) ob).onAudioStartPlaying();
                        }
                    });
        }
    }

    // video start playing
    @Override
    public void onVideoStartPlaying() {
        // Video start logs only for live methods "1", "2" or "3", but observers are notified even
        // with no current singer.
        Singer singer = ModMgr.getRoomMgr().getCurrentSinger();
        if (singer != null && ("3".equals(singer.getLiveMethod())||"1".equals(singer.getLiveMethod())||"2".equals(singer.getLiveMethod()))) {
            logPlayStat(true);
            startTime = 0;
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onVideoStartPlaying();
                    }
                });
    }

    @Override
    public void onProgress(final int progress) {
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onProgress(progress);
                    }
                });
    }

    /**
     * Stops the non-live progress timer so no progress events follow the stop notice.
     */
    @Override
    public void onPlayerStopped() {
        if (!liveStream) {
            if (progressTimer != null) {
                progressTimer.stop();
            }
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onPlayerStopped();
                    }
                });
    }

    @Override
    public void onPlayerPaused() {
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onPlayerPaused();
                    }
                });
    }

    /**
     * The failure is logged with duration -1 before observers hear of the error, and startTime is
     * cleared inside the same call.
     */
    @Override
    public void onEncounteredError() {
        if (!liveStream) {
            if (progressTimer != null) {
                progressTimer.stop();
            }
        }
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        logPlayStat(false);
                        ((ILivePlayObserver) ob).onEncounteredError();
                        startTime = 0;
                    }
                });
    }

    @Override
    public void onBuffering(final float percent) {
        MessageManager.getInstance().send(MessageID.OBSERVER_LIVEPLAY,
                new MessageManager.Caller<ILivePlayObserver>() {
                    public void call() {
                        ((ILivePlayObserver) ob).onBuffering(percent);
                    }
                });
    }

    /**
     * Sends nothing unless startTime is set and currentResult carries live info. On success the
     * duration is the time since startTime; for example, a start at 1000 and a call at 3500 gives
     * 2500. A failure sends -1 instead.
     */
    void logPlayStat(boolean success) {

        if (startTime>0 && currentResult!=null && currentResult.roomInfo!=null && currentResult.roomInfo.getLiveInfo()!=null) {

            String uid = ModMgr.getUserinfoXCMgr().getCurrentUserId();
            LiveInfo info = currentResult.roomInfo.getLiveInfo();

            if (success) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                LogRequest.sendLogWithParams(uid, info.getOperation(), duration,
                		info.getId(), info.getUrl());
            } else {
                LogRequest.sendLogWithParams(uid, info.getOperation(), -1,
                		info.getId(), info.getUrl());
            }
        }
    }

    /**
     * Allows three refreshes: the counter goes 0→1, 1→2, 2→3, and a fourth call does nothing until
     * prepare or a successful refresh sets it back to 0.
     */
    @Override
    public void onRestartAuto() {
        if (restartCount<3) {
            restartCount++;
            refreshLiveInfo();
        }
    }
	
}
