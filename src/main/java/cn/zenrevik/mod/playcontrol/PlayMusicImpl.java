/*
 * Keeps the current play list, track index, play mode and position, and drives playback through
 * the play proxy from MainService. User actions such as playNext, playPrevious, togglePlay and
 * playSpecificMusic, and proxy callbacks such as onStop, onFailed and onRealStart, lead into
 * playListItem and playSpecificMusic, which check charges and then call playMusic. Mode, list
 * name, index, quality and position are written to config by saveCurrentState and read back by
 * loadSavedState once lists finish loading, which may wait until an auto-login ends. Audio ads can
 * block skipping and can play between tracks, and each ended track is reported to the play logs
 * while observers are told of each change through MessageManager.
 */
package cn.zenrevik.mod.playcontrol;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PlayLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.mod.vipnew.MusicChargeManager;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The user-action methods and the proxy callbacks read and write the same fields. curList,
 * curIndex and curMusic must move together: refreshCurMusic derives the track from the index, and
 * refreshCurIndex derives the index from the track.
 */
public class PlayMusicImpl implements IConfigMgrObserver, IListObserver, IUserInfoMgrObserver, IPlayRemoteListener {
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static PlayMusicImpl instance = null;
    /**
     * -1 means no track is selected; refreshCurMusic turns any value outside 0..size-1 into -1 and
     * clears curMusic.
     */
    private int curIndex = -1;
    /**
     * Milliseconds: onPlayProgress sets it, loadSavedState restores it, and getDuration returns it
     * while the proxy is still in INIT.
     */
    private int duration = 0;
    private MusicList curList;
    /**
     * Milliseconds, as reportPlay divides it by 1000 for seconds and getPosition is compared with
     * an ad skip time in ms; while the status is INIT, playMusic uses it as the start offset.
     */
    private int progress = 0;
    /**
     * Shuffled list indexes for mode 3; null means playRandomNext builds a new order on its next
     * call.
     */
    private int[] randomOrder = null;
    /**
     * Index into randomOrder of the next entry to play; playRandomNext advances it after each
     * play, so prefetchNext reads the following track here.
     */
    private int randomPos = 0;
    /**
     * Replays used for the current track; playMusic resets it to 0, while onRealStart and
     * non-retryable errors set it to 3, which ends retries.
     */
    private int retryCount = 0;
    /**
     * Counts skipToNext calls since the last playSpecificMusic that got past its checks; reaching
     * the list size stops skipping.
     */
    private int playedCount = 0;
    /**
     * Buffer failures in a row; onRealStart and playSpecificMusic reset it, and autoPlayNext puts
     * it back after a play so the run keeps counting.
     */
    private int failCount = 0;
    /**
     * Until setInitialized(true), the transport and query methods return defaults without touching
     * the proxy.
     */
    private boolean initialized = false;
    PlayControlImpl.LogInfo logInfo = new PlayControlImpl.LogInfo();
    Music curMusic;
    /**
     * 0 repeats the current track, 1 plays through the list and stops after the last, 2 loops the
     * list, 3 plays in random order; loadSavedState replaces the default of 2 with the saved mode.
     */
    int playMode = 2;
    TencentAudioAdMgr adMgr = TencentAudioAdMgr.getInstance();
    /**
     * True while a stored login or auto-login setting means restoring saved state must wait for
     * IListObserver_loadComplete.
     */
    boolean loginPending = false;
    /**
     * Set when buffer failures stop auto-advance; cleared once a track really starts or a new
     * track is chosen.
     */
    private boolean playStopped = false;
    /**
     * Stays false until loadSavedState finishes, so saveCurrentState cannot overwrite saved values
     * with empty state first.
     */
    private boolean configLoaded = false;
    Random random = null;
    /**
     * Time of the last config write, used by saveCurrentState to limit how often it writes.
     */
    private volatile long lastSaveTime = 0L;
    private IPlayRemoteListener.OnPlayContentChangedListener contentListener;
    /**
     * Set by playList; the next stop report logs a User result instead of End and then clears it.
     */
    boolean userTriggered = false;

    public static PlayMusicImpl getInstance() {
        if (instance == null) {
            instance = new PlayMusicImpl();
        }

        return instance;
    }

    public void IConfigMgrObserver_ItemChanged(String key, String value) {
    }

    public void IConfigMgrObserver_UpdateFinish(boolean finish) {
    }

    public void IListObserver_changeName(String oldName, String newName) {
    }

    /**
     * Drops the current list only when the deleted list has the same name; other deletions change
     * nothing.
     */
    public void IListObserver_deleteList(String name) {
        if (this.curList != null && this.curList.getName().equals(name)) {
            this.clearPlayList();
        }

    }

    public void onBeforeChangePlayContent() {
    }

    public void onMusicChanged(Music music) {
    }

    public void onOnRestart() {
    }

    /**
     * Stops playback before dropping the list and track, then tells play-control observers that
     * the current list changed.
     */
    void clearPlayList() {
        this.stopPlayback();
        this.curList = null;
        this.curMusic = null;
        this.curIndex = -1;
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_ChangeCurList();
            }
        });
    }

    /**
     * A non-empty stored login sid means the user lists are not ready yet, so restoring is left to
     * IListObserver_loadComplete after login; otherwise saved state loads at once.
     */
    public void IListObserver_initComplete() {
        if (!TextUtils.isEmpty(ConfMgr.getStringValue("", "login_sid", ""))) {
            this.loginPending = true;
        }

        if (!this.loginPending) {
            this.loadSavedState();
            LogMgr.e("小蓝号", "IListObserver_initComplete load data");
        }

    }

    public void IListObserver_insertList(String listName) {
    }

    public void IListObserver_insertOverflow(String listName) {
    }

    /**
     * Runs the deferred restore only once: loginPending is cleared, and loading is skipped if a
     * list was already chosen meanwhile.
     */
    public void IListObserver_loadComplete() {
        if (this.loginPending && ModMgr.getUserInfoMgr().getLoginMode() != UserInfo.MODE_NONE) {
            this.loginPending = false;
            if (this.curList == null) {
                LogMgr.e("小蓝号", "IListObserver_loadComplete load data");
                this.loadSavedState();
            }
        }

    }

    public void IListObserver_startLoad() {
    }

    /**
     * Re-finds the current track after the list named name has changed; a changed list also drops
     * any random order in mode 3.
     */
    public void IListObserver_updateMusic(String name, List list, List mlist) {
        if (this.curList != null && this.curList.getName().equals(name)) {
            if (this.playMode == 3) {
                this.clearRandomOrder();
            }

            if (this.curMusic != null) {
                // indexOf is tried first and indexOfSong second, so the track can be found again
                // after the list holds new objects for the same song.
                int curIndex = this.curList.indexOf(this.curMusic);
                if (curIndex == -1) {
                    curIndex = this.curList.indexOfSong(this.curMusic);
                }

                if (curIndex != -1) {
                    // The object held by the list replaces curMusic, so later identity checks such
                    // as in playMusic match it.
                    this.curMusic = this.curList.get(curIndex);
                    this.curIndex = curIndex;
                } else {
                    int index;
                    try {
                        // Looks the track up in the second argument; an exception there counts as
                        // not found.
                        index = list.indexOf(this.curMusic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        index = -1;
                    }

                    if (index != -1) {
                        this.stopPlayback();
                        if (this.curList.isEmpty()) {
                            this.clearPlayList();
                        } else if (!"电台".equals(this.curList.getName()) && this.playMode == 3) {
                            this.playRandomNext(false);
                        } else {
                            // New index is the old index minus the track's position in the second
                            // argument, wrapped to 0 past the end: curIndex 5 with index 2 gives
                            // 3, and if the list now holds 3 tracks, 3 ≥ 3 gives 0.
                            int pos = this.curIndex - index;
                            if (pos >= this.curList.size()) {
                                pos = 0;
                            }

                            this.curIndex = pos;
                            this.refreshCurMusic();
                            this.playListAt(this.curList, this.curIndex, 0);
                        }
                    } else {
                        LogMgr.e("PlayControlImpl", "List change,current music missed,next music can't be find!");
                    }
                }
            }
        }

    }

    public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
    }

    /**
     * loginPending is refreshed from the auto-login setting; when no auto-login is pending and
     * login succeeded, a favorite-type list is dropped because it belonged to the previous account
     * state.
     */
    public void IUserInfoMgrObserver_OnLogin(boolean isLogin, String name, String info) {
        this.loginPending = ConfMgr.getBooleanValue("", "login_auto_login", false);
        if (!this.loginPending
                && this.curList != null
                && isLogin
                && ListType.favoriteTypes.contains(this.curList.getType())) {
            this.clearPlayList();
        }

    }

    /**
     * After a logout, a favorite-type current list is dropped, as it no longer matches the user.
     */
    public void IUserInfoMgrObserver_OnLogout(boolean isLogout, String name, int info) {
        if (this.curList != null && isLogout && ListType.favoriteTypes.contains(this.curList.getType())) {
            this.clearPlayList();
        }

    }

    public void IUserInfoMgrObserver_OnReg(boolean isReg, String name, String info) {
    }

    public void IUserInfoMgrObserver_OnSendRegSms(boolean isSend, String name, String info) {
    }

    public void IUserInfoMgrObserver_OnUserStatusChange(boolean isChange, String userInfo) {
    }

    /**
     * Builds a new permutation of 0..size-1 and rewinds randomPos; with size 0 the old order and
     * position stay as they were. For size 3 it starts as [0,1,2] before the swaps.
     */
    void generateRandomOrder(int size) {
        if (size != 0) {
            this.randomOrder = new int[size];
            this.randomPos = 0;

            for (int i = 0; i < this.randomOrder.length; ++i) {
                this.randomOrder[i] = i;
            }

            // shuffle by swapping each slot with a random one
            for (int i = 0; i < this.randomOrder.length; ++i) {
                int pos = this.randomInt(this.randomOrder.length);
                int tmp = this.randomOrder[i];
                this.randomOrder[i] = this.randomOrder[pos];
                this.randomOrder[pos] = tmp;
            }

        }
    }

    /**
     * The listener is told the MUSIC content in playMusic before the proxy starts the track.
     */
    protected void setContentListener(IPlayRemoteListener.OnPlayContentChangedListener listener) {
        this.contentListener = listener;
    }

    protected void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Sets quality and starts one track on the proxy; returns false for a null track or when the
     * proxy answers TOOFAST or NOCOPYRIGHT, and true for every other result code.
     */
    boolean playMusic(Music music) {
        PlayManager.getInstance().isPauseFaild = false;
        if (music == null) {
            return false;
        } else {
            // When the track changes, the previous track's quality is reset to 0 and autoQuality
            // cleared, so it is worked out again if played later.
            if (this.curMusic != null) {
                if (this.curMusic == music) {
                    this.curMusic.quality = music.quality;
                    this.curMusic.autoQuality = music.autoQuality;
                } else {
                    this.curMusic.quality = 0;
                    this.curMusic.autoQuality = false;
                }
            }

            // Quality 0 or auto mode is replaced by the quality QualityUtils picks for now; a
            // track that requires perfect quality is then raised to Q_PERFECT if below it.
            if (music.quality == 0 || music.autoQuality) {
                music.quality = QualityUtils.getMusicNowPlayingQuality(music);
            }

            if (music.requiresPerfectQuality() && music.quality < DownloadProxy.Quality.Q_PERFECT.ordinal()) {
                music.quality = DownloadProxy.Quality.Q_PERFECT.ordinal();
            }

            this.retryCount = 0;
            music.playFailed = false;
            // Status is read before the play call: INIT means nothing has played since start-up,
            // so the saved progress is used as the start offset instead of 0.
            PlayProxy.Status status = this.getStatus();
            if (this.contentListener != null) {
                this.contentListener.onPlayContentChanged(PlayDelegate.PlayContent.MUSIC);
            }

            PlayProxy.ErrorCode errorCode;
            // The second play argument is true only for the list named 电台, as in the retry path of
            // onFailed.
            if (this.curList != null && "电台".equals(this.curList.getName())) {
                if (status == PlayProxy.Status.INIT) {
                    errorCode = MainService.getPlayProxy().play(music, true, this.progress);
                } else {
                    errorCode = MainService.getPlayProxy().play(music, true, 0);
                }
            } else if (status == PlayProxy.Status.INIT) {
                errorCode = MainService.getPlayProxy().play(music, false, this.progress);
            } else {
                errorCode = MainService.getPlayProxy().play(music, false, 0);
            }

            LogMgr.d("PlayControlImpl", "play music:" + music.name + " path:" + music.filePath);
            // Any pending prefetch is cancelled once the new track has been handed to the proxy.
            this.stopDownload();
            if (errorCode == PlayProxy.ErrorCode.TOOFAST) {
                LogMgr.e("PlayControlImpl", "play click too fast");
                return false;
            } else if (errorCode == PlayProxy.ErrorCode.NOCOPYRIGHT) {
                LogMgr.e("PlayControlImpl", "play no copyright");
                return false;
            } else {
                // An ad is requested only after the proxy accepted the track.
                this.adMgr.requestAd(music);
                return true;
            }
        }
    }

    /**
     * Selects a list without starting a track: curIndex stays -1 until a track is picked, and
     * userTriggered makes the next stop report a User result.
     */
    public boolean playList(MusicList list) {
        this.userTriggered = true;
        this.stopPlayback();
        this.curList = list;
        KwCarPlay.setNowPlayingListLoadComplete(true);
        this.curMusic = null;
        this.curIndex = -1;
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_ChangeCurList();
            }
        });
        return true;
    }

    public boolean playListAt(MusicList list, int index, int loadUrl) {
        return this.playListItem(list, index, false, loadUrl);
    }

    /**
     * Checks charges on the given tracks and plays them through PlayMusicHelper; curList and
     * curIndex are not changed here.
     */
    public boolean playMusicList(List musicList, int index, int loadUrl) {
        return musicList == null
                ? false
                : MusicChargeManager.getInstance().checkPlayCharge(musicList, index, -1, false, loadUrl)
                ? PlayMusicHelper.singlePlayMusics(musicList, index, loadUrl)
                : false;
    }

    /**
     * Listens to list, user-info and config events; unregisterObservers undoes this and forces a
     * final save.
     */
    protected void registerObservers() {
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFO, this);
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_CONF, this);
    }

    /**
     * Changing mode drops the random order, so mode 3 builds a new shuffle on its next random
     * play; setting the same mode does nothing.
     */
    public void setPlayMode(int mode) {
        if (this.playMode != mode) {
            this.playMode = mode;
            this.clearRandomOrder();
            KwCarPlay.sendPlayerModeBroadcast(App.getInstance(), this.playMode);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                public void call() {
                    ((IPlayControlObserver) this.ob).IPlayControlObserver_ChangePlayMode(PlayMusicImpl.this.playMode);
                }
            });
        }

    }

    /**
     * Plays the track at randomPos and then advances it. A missing or used-up order is rebuilt
     * from the current list size first, so after the last entry a new shuffle starts.
     */
    void playRandomNext(boolean loop) {
        if (this.curList == null || this.curList.size() == 0) {
            LogMgr.d("PlayControlImpl", "randPlayCurList,curlist == 0");
        }

        if (this.randomOrder == null || this.randomPos >= this.randomOrder.length) {
            this.generateRandomOrder(this.curList.size());
        }

        if (this.randomOrder != null && this.randomPos < this.randomOrder.length && this.randomOrder[this.randomPos] >= 0) {
            this.playListItem(this.curList, this.randomOrder[this.randomPos], loop, 0);
            ++this.randomPos;
        }

    }

    /**
     * Main path for starting a track at index in list; pos ≥ 0 gives a stored resume offset.
     * Returns false for a null list, an ad in progress, an out-of-range index or a failed start.
     */
    public boolean playSpecificMusic(MusicList list, int index, int pos) {
        boolean validateOK = false;
        PlayManager.getInstance().isPauseFaild = false;
        if (list == null) {
            return false;
        } else if (ModMgr.getAudioAdMgr().isPlayingAd()) {
            return false;
        } else {
            // Skip offset is in seconds and position in ms: with an offset of 5 and position 3000,
            // 3000 < 5000, so the skip is refused and a toast shows 5.
            int valideAdTime = this.adMgr.getSkipOffset() * 1000;
            if (this.adMgr.isAdPlaying() && this.getPosition() < valideAdTime) {
                StringBuilder sb = new StringBuilder();
                sb.append("广告时间，");
                sb.append(valideAdTime / 1000).append("秒后可跳过");
                ToastUtil.showDefault(sb.toString());
                return false;
            } else if (index == -1 && this.playMode == 3) {
                this.adMgr.onAdSkip();
                this.clearRandomOrder();
                this.curList = list;
                KwCarPlay.setNowPlayingListLoadComplete(true);
                MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                    public void call() {
                        ((IPlayControlObserver) this.ob).IPlayControlObserver_ChangeCurList();
                    }
                });
                this.playRandomNext(false);
                return true;
            } else if (index >= list.size() || index < 0) {
                return false;
            } else {
                this.adMgr.onAdSkip();
                if (!list.equals(this.curList)) {
                    if (this.playMode == 3) {
                        this.clearRandomOrder();
                    }

                    this.curList = list;
                    KwCarPlay.setNowPlayingListLoadComplete(true);
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                        public void call() {
                            ((IPlayControlObserver) this.ob).IPlayControlObserver_ChangeCurList();
                        }
                    });
                }

                // Counters are reset because this is a fresh choice; reportPlay must run before
                // logInfo.music is replaced below, so the previous track is logged as ended by the
                // user.
                this.playedCount = 0;
                this.failCount = 0;
                this.playStopped = false;
                this.logInfo.endType = 1;
                this.reportPlay("playNow");
                Music music = list.get(index);
                // With pos ≥ 0, the saved offset is kept for playMusic, which uses it only while
                // the proxy is still in INIT; a new track without pos starts at 0.
                if (pos > -1) {
                    this.duration = music.duration;
                    this.progress = pos;
                }

                if (music != this.curMusic && pos < 0) {
                    this.duration = 0;
                    this.progress = 0;
                }

                validateOK = this.playMusic(music);
                if (validateOK) {
                    // Once started, duration and progress go back to 0 until onPlayProgress
                    // reports, and the log record is set up for the new track with its start time
                    // for the delay figure.
                    this.duration = 0;
                    this.progress = 0;
                    this.curMusic = music;
                    this.logInfo.music = music;
                    this.logInfo.list = this.curList;
                    this.logInfo.startTime = System.currentTimeMillis();
                    this.curIndex = index;
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                        public void call() {
                            ((IPlayControlObserver) this.ob).IPlayControlObserver_Play(PlayMusicImpl.this.curMusic);
                        }
                    });
                }

                return validateOK;
            }
        }
    }

    /**
     * Forces a save so the last position is kept even if the throttle would have skipped it.
     */
    protected void unregisterObservers() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_LIST, this);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFO, this);
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_CONF, this);
        this.saveCurrentState(true);
    }

    public void saveCurrentState(boolean saveNow) {
        long currTime = System.currentTimeMillis();
        // Nothing is written until loadSavedState has run to its end. If the saved list or track
        // could not be found, it returns early, with saving enabled. Without a forced save, writes
        // are throttled to one per 1000 ms.
        if (this.configLoaded) {
            if (saveNow || currTime - this.lastSaveTime >= 1000L) {
                this.lastSaveTime = currTime;
                // A list without a usable track saves index -1 with zero quality, duration and
                // progress, so loadSavedState restores only the list; with no list, an empty name
                // is saved as well.
                if (this.curList != null && !TextUtils.isEmpty(this.curList.getName())) {
                    ConfMgr.setStringValue("PlayControl", "CurListName", this.curList.getName(), false);
                    if (this.curIndex != -1 && this.curMusic != null) {
                        ConfMgr.setIntValue("PlayControl", "CurMusicQuality", this.curMusic.quality, false);
                        ConfMgr.setLongValue("PlayControl", "CurMusicPos", (long) this.curIndex, false);
                        ConfMgr.setLongValue("PlayControl", "CurDuration", (long) this.duration, false);
                        ConfMgr.setLongValue("PlayControl", "CurProgress", (long) this.progress, false);
                    } else {
                        ConfMgr.setIntValue("PlayControl", "CurMusicQuality", 0, false);
                        ConfMgr.setLongValue("PlayControl", "CurMusicPos", -1L, false);
                        ConfMgr.setLongValue("PlayControl", "CurDuration", 0L, false);
                        ConfMgr.setLongValue("PlayControl", "CurProgress", 0L, false);
                    }
                } else {
                    ConfMgr.setIntValue("PlayControl", "CurMusicQuality", 0, false);
                    ConfMgr.setStringValue("PlayControl", "CurListName", "", false);
                    ConfMgr.setLongValue("PlayControl", "CurMusicPos", -1L, false);
                    ConfMgr.setLongValue("PlayControl", "CurDuration", 0L, false);
                    ConfMgr.setLongValue("PlayControl", "CurProgress", 0L, false);
                }

                // Mode is written on every save that gets past the throttle, whatever the list
                // state.
                ConfMgr.setLongValue("PlayControl", "PlayMode_v2", (long) this.playMode, false);
            }
        }
    }

    /**
     * index is the track being skipped from; in order it moves to index+1 and wraps at the end.
     * Returns true even when index is out of range and nothing plays.
     */
    public boolean skipToNext(int index) {
        boolean flag = false;
        if (!this.initialized) {
            return false;
        } else if (this.curList != null && this.curList.size() != 0) {
            // Counts skips in a row: in a list of 4, the fourth call resets the count, shows the
            // toast and returns false without playing.
            ++this.playedCount;
            if (this.playedCount >= this.curList.size()) {
                this.playedCount = 0;
                ToastUtil.showDefault("当前播放列表都是付费歌曲！");
                return flag;
            } else {
                if (this.playMode == 3 && !"电台".equals(this.curList.getName())) {
                    // Moves past the current random slot before playRandomNext plays and advances
                    // once more.
                    ++this.randomPos;
                    this.playRandomNext(true);
                } else if (index > -1 && index < this.curList.size()) {
                    if (index == this.curList.size() - 1) {
                        index = 0;
                    } else {
                        index++;
                    }

                    this.playListItem(this.curList, index, true, 0);
                }

                return true;
            }
        } else {
            ToastUtil.showDefault("当前无歌曲播放");
            return flag;
        }
    }

    public boolean isStopped() {
        return this.playStopped;
    }

    /**
     * Stores the offset, then replays the current track; playMusic uses the offset only while the
     * status is INIT. With no current track it falls back to the saved index.
     */
    public boolean playFromProgress(int progress) {
        PlayManager.getInstance().isPauseFaild = false;
        this.progress = progress;
        return this.curMusic != null ? this.playMusic(this.curMusic) : this.playListAt(this.curList, this.curIndex, 0);
    }

    /**
     * Restores mode, list, index, quality, duration and progress from config and tells observers a
     * track is ready without starting it. Every path sets configLoaded.
     */
    void loadSavedState() {
        this.playMode = (int) ConfMgr.getLongValue("PlayControl", "PlayMode_v2", 2L);
        String listName = ConfMgr.getStringValue("PlayControl", "CurListName", "");
        LogMgr.i("升级", "curlist:" + listName);
        // The mode is broadcast before the list is looked up, so it is sent even when the list or
        // track cannot be restored.
        KwCarPlay.sendPlayerModeBroadcast(App.getInstance(), this.playMode);
        if (!TextUtils.isEmpty(listName)) {
            this.curList = ModMgr.getListMgr().getList(listName);
            KwCarPlay.setNowPlayingListLoadComplete(true);
            if (this.curList == null) {
                this.configLoaded = true;
                return;
            }

            // A saved position outside the list makes refreshCurMusic clear the track. The method
            // then returns early, with saving enabled.
            this.curIndex = (int) ConfMgr.getLongValue("PlayControl", "CurMusicPos", -1L);
            this.refreshCurMusic();
            if (this.curMusic == null) {
                this.configLoaded = true;
                return;
            }

            // Quality, duration and progress are read only once a track exists; the fields'
            // current values serve as defaults for duration and progress.
            this.curMusic.quality = ConfMgr.getIntValue("PlayControl", "CurMusicQuality", 0);
            this.duration = (int) ConfMgr.getLongValue("PlayControl", "CurDuration", (long) this.duration);
            this.progress = (int) ConfMgr.getLongValue("PlayControl", "CurProgress", (long) this.progress);
            MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                public void call() {
                    ((IPlayControlObserver) this.ob).IPlayControlObserver_ReadyPlay(PlayMusicImpl.this.curMusic);
                }
            });
        }

        this.configLoaded = true;
        // Reports a stopped status with the restored track, or null when no list name was saved.
        KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), this.curMusic);
    }

    void refreshCurMusic() {
        LogMgr.e("小蓝号", "curPlayList size: " + (this.curList == null ? 0 : this.curList.size()));
        // Valid only for 0 ≤ curIndex < size; anything else, or no list, clears both track and
        // index.
        if (this.curList != null && this.curIndex < this.curList.size() && this.curIndex > -1) {
            this.curMusic = this.curList.get(this.curIndex);
        } else {
            this.curMusic = null;
            this.curIndex = -1;
        }

    }

    /**
     * While the proxy is in INIT with a restored track, the saved duration is returned so the UI
     * can show it before playback; otherwise the proxy's value is used.
     */
    public int getDuration() {
        return !this.initialized
                ? 0
                : (this.getStatus() == PlayProxy.Status.INIT && this.curMusic != null ? this.duration : MainService.getPlayProxy().getDuration());
    }

    public PlayProxy.Status getStatus() {
        return !this.initialized ? PlayProxy.Status.INIT : MainService.getPlayProxy().getStatus();
    }

    /**
     * A prefetch is cancelled only when an order existed, since the prefetched track was taken
     * from it.
     */
    void clearRandomOrder() {
        if (this.randomOrder != null) {
            this.stopDownload();
        }

        this.randomOrder = null;
    }

    /**
     * Asks the proxy to fetch the track that will play next. Mode 1 and the 电台 list take index+1
     * without wrapping, mode 2 wraps to 0 after the last, mode 3 uses the entry at randomPos, and
     * mode 0 prefetches nothing.
     */
    void prefetchNext() {
        Music prefetchMusic = null;
        if (this.playMode != 1 && (this.curList == null || !"电台".equals(this.curList.getName()))) {
            if (this.playMode == 2) {
                int index = this.getCurIndex();
                if (index > -1 && index < this.curList.size()) {
                    if (index == this.curList.size() - 1) {
                        index = 0;
                    } else {
                        index++;
                    }

                    prefetchMusic = this.curList.get(index);
                }
            } else if (this.playMode == 3
                    && this.randomOrder != null
                    && this.randomPos < this.randomOrder.length
                    && this.randomOrder[this.randomPos] < this.curList.size()) {
                prefetchMusic = this.curList.get(this.randomOrder[this.randomPos]);
            }
        } else {
            int index = this.getCurIndex();
            if (index > -1 && index < this.curList.size() - 1 && this.curList.size() > 1) {
                prefetchMusic = this.curList.get(index + 1);
            }
        }

        // Tracks with rid 0 are not prefetched, and nothing is fetched while an ad track is held.
        if (prefetchMusic != null
                && prefetchMusic.rid != 0L
                && this.adMgr.getAdMusic() == null) {
            MainService.getPlayProxy().prefetch(prefetchMusic);
            LogMgr.d("PlayControlImpl", "prefetch music :" + prefetchMusic.name);
        }

    }

    void stopDownload() {
        MainService.getPlayProxy().cancelPrefetch();
    }

    /**
     * Clears the per-play counters after each report; endType, errorCode and startTime are set
     * again before the next report.
     */
    void resetLogInfo() {
        this.logInfo.music = null;
        this.logInfo.list = null;
        this.logInfo.blockCount = 0;
        this.logInfo.blockTime = 0;
        this.logInfo.delay = 0L;
    }

    public int getCurIndex() {
        return this.curIndex;
    }

    public MusicList getCurList() {
        return this.curList;
    }

    /**
     * An ad track, when held, is reported instead of the music track.
     */
    public Music getPlayingMusic() {
        return this.adMgr.getAdMusic() != null ? this.adMgr.getAdMusic() : this.curMusic;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Seeded from the clock on first use; the branch exists because Math.abs(Integer.MIN_VALUE) is
     * still negative.
     */
    private int randomInt(int max) {
        if (this.random == null) {
            this.random = new Random(System.currentTimeMillis());
        }

        int r = this.random.nextInt();
        return -2147483648 != r ? Math.abs(r) % max : -2147483648 % max;
    }

    /**
     * The path is used only when it starts with the directory that DirUtils.getDirectory(2)
     * returns and the finished track equals the current one; the track then gets the file path and
     * is added to the local music manager.
     */
    public void onDownloadFinished(String path, Music music) {
        if (this.curMusic != null
                && !TextUtils.isEmpty(path)
                && path.indexOf(DirUtils.getDirectory(2)) == 0
                && this.curMusic.equals(music)) {
            this.curMusic.filePath = path;
            ModMgr.getLocalMgr().addMusic(this.curMusic);
        }

    }

    /**
     * Handles a failed play of the current track: ad errors move straight on, some errors are
     * replayed, and after that the failure is reported and, for buffer errors, the next track may
     * be tried.
     */
    public void onFailed(final PlayDelegate.ErrorCode error, boolean isBufferError) {
        if (this.curMusic != null) {
            if (this.adMgr.onPlayError(error)) {
                this.playAfterEnd(true);
            } else {
                this.logInfo.endType = 2;
                this.logInfo.errorCode = error.ordinal();
                this.reportPlay("playDelegate_Failed");
                // only decode and io errors are retried
                if (error != PlayDelegate.ErrorCode.DECODE_FAILE
                        && error != PlayDelegate.ErrorCode.NO_DECODER
                        && error != PlayDelegate.ErrorCode.UNKNOWN
                        && error != PlayDelegate.ErrorCode.IO_ERROR) {
                    // Any other error code sets the count to its limit, so it goes straight to the
                    // give-up branch.
                    this.retryCount = 3;
                }

                // Counting from 0 allows three replays: the fourth failure in a row reaches the
                // else branch; since onRealStart sets 3, a failure after a real start is not
                // replayed.
                if (this.retryCount < 3) {
                    LogMgr.d("PlayControlImpl", "play fail,retry times:" + this.retryCount);
                    ++this.retryCount;
                    if (this.curList != null && "电台".equals(this.curList.getName())) {
                        MainService.getPlayProxy().play(this.curMusic, true, 0);
                    } else {
                        MainService.getPlayProxy().play(this.curMusic, false, 0);
                    }

                    LogMgr.d("PlayControlImpl", "play music:" + this.curMusic.name);
                } else {
                    // Marking the track failed stops mode 0 in autoPlayNext from repeating it.
                    this.curMusic.playFailed = true;
                    if (!isBufferError) {
                        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                            public void call() {
                                ((IPlayControlObserver) this.ob).IPlayControlObserver_PlayFailed(error, false);
                            }
                        });
                    } else {
                        ++this.failCount;
                        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                            public void call() {
                                ((IPlayControlObserver) this.ob).IPlayControlObserver_PlayFailed(error, false);
                            }
                        });
                        // Moves on while fewer than 5 buffer failures have happened in a row and
                        // the list holds more tracks than that: in a 3-track list the third
                        // failure gives 3 > 3, false, so playback stops.
                        if (this.failCount < 5 && (this.curList == null || this.curList.size() > this.failCount)) {
                            LogMgr.d("PlayControlImpl", "play fail,next music");
                            this.playAfterEnd(true);
                        } else {
                            LogMgr.d("PlayControlImpl", "play fail num >= 5, stopplay");
                            this.playStopped = true;
                        }
                    }
                }

            }
        }
    }

    /**
     * Keeps the latest values so saveCurrentState and reportPlay can use them, and passes them to
     * the ad manager.
     */
    public void onPlayProgress(int duration, int progress, int bufferProgress) {
        this.duration = duration;
        this.progress = progress;
        this.adMgr.onPlayProgress(duration, progress, bufferProgress);
    }

    public void onPreStart(final boolean isPlayStart) {
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_PreSart(PlayMusicImpl.this.curMusic, isPlayStart);
            }
        });
    }

    /**
     * Called when sound really starts: resets the failure state, records the start delay in ms
     * from logInfo.startTime, and blocks further replays by setting retryCount to 3.
     */
    public void onRealStart(long timestamp) {
        this.failCount = 0;
        this.playStopped = false;
        this.logInfo.delay = timestamp - this.logInfo.startTime;
        this.retryCount = 3;
        boolean adStarted = this.adMgr.startAd();
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_RealPlay(PlayMusicImpl.this.curMusic);
            }
        });
        // When an ad starts, the play log and prefetch are skipped for now.
        if (!adStarted) {
            if (!this.logInfo.durationEstimated) {
                try {
                    // Estimated listen length between half and all of the track duration: for 200,
                    // nextInt(100) + 100 gives 100..199. A duration below 2 makes nextInt throw,
                    // which is caught and leaves the old value.
                    this.logInfo.duration = (new Random(System.currentTimeMillis()))
                            .nextInt(this.logInfo.music.duration / 2)
                            + this.logInfo.music.duration / 2;
                } catch (Exception ignored) {
                }

                // reportPlay ends by calling resetLogInfo, which clears logInfo.music.
                if (this.progress > 0 && this.logInfo.duration > 0) {
                    this.reportPlay("FirstMusic");
                }
            }

            this.prefetchNext();
        }

    }

    /**
     * A stop that does not finish an ad is logged with endType 0; a complete stop clears
     * autoQuality and moves on through playAfterEnd, where an ad may play first.
     */
    public void onStop(final boolean playCompletely, String filepath, int error) {
        if (!this.adMgr.onAdFinished(playCompletely)) {
            this.logInfo.endType = 0;
            this.reportPlay("PlayDelegate_Stop");
        }

        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_PlayStop(playCompletely);
            }
        });
        if (playCompletely) {
            if (this.curMusic != null) {
                this.curMusic.autoQuality = false;
            }

            this.playAfterEnd(false);
        }

    }

    /**
     * Counts stalls and marks the start time, which onWaitForBufferingFinish adds to blockTime in
     * ms.
     */
    public void onWaitForBuffering() {
        ++this.logInfo.blockCount;
        this.logInfo.waitStart = System.currentTimeMillis();
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_WaitForBuffering();
            }
        });
    }

    public void onWaitForBufferingFinish() {
        long time = System.currentTimeMillis() - this.logInfo.waitStart;
        this.logInfo.blockTime = (int) ((long) this.logInfo.blockTime + time);
        MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
            public void call() {
                ((IPlayControlObserver) this.ob).IPlayControlObserver_WaitForBufferingFinish();
            }
        });
    }

    /**
     * Like getDuration: the saved progress is returned while the status is INIT with a restored
     * track, so the position shows before playback.
     */
    public int getPosition() {
        return !this.initialized ? 0 : (this.getStatus() == PlayProxy.Status.INIT && this.curMusic != null ? this.progress : MainService.getPlayProxy().getCurrentPos());
    }

    /**
     * Chooses the next track after a track ends or fails, by mode. The 电台 list only moves forward
     * without wrapping, whatever the mode.
     */
    public void autoPlayNext() {
        if (this.curList != null && this.curList.size() != 0) {
            // playListItem reaches playSpecificMusic, which resets failCount; the saved count is
            // put back afterwards so onFailed keeps counting failures in a row.
            int preCount = this.failCount;
            int index;
            if ("电台".equals(this.curList.getName())) {
                index = this.getCurIndex();
                if (index > -1 && index < this.curList.size() - 1) {
                    this.playListItem(this.curList, index + 1, true, 0);
                }
            } else if (this.playMode == 0) {
                // Mode 0 replays the same track from the start unless it is marked failed, so a
                // broken track is not looped.
                if (!this.curMusic.playFailed) {
                    this.duration = 0;
                    this.progress = 0;
                    this.playListItem(this.curList, this.curIndex, true, 0);
                }
            } else if (this.playMode == 1) {
                index = this.getCurIndex();
                if (index > -1 && index < this.curList.size() - 1) {
                    this.playListItem(this.curList, index + 1, true, 0);
                } else if (index == this.curList.size() - 1 && this.curList.size() != 0) {
                    this.curMusic = this.curList.get(0);
                    this.refreshCurIndex();
                    this.progress = 0;
                    this.duration = 0;
                    this.saveCurrentState(true);
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                        public void call() {
                            ((IPlayControlObserver) this.ob).IPlayControlObserver_ReadyPlay(PlayMusicImpl.this.curMusic);
                        }
                    });
                    KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(), PlayProxy.Status.STOP.ordinal(), this.curMusic);
                }
            } else if (this.playMode == 2) {
                index = this.getCurIndex();
                if (index > -1 && index < this.curList.size()) {
                    if (index == this.curList.size() - 1) {
                        index = 0;
                    } else {
                        ++index;
                    }

                    this.playListItem(this.curList, index, true, 0);
                }
            } else if (this.playMode == 3) {
                this.playRandomNext(true);
            }

            this.failCount = preCount;
        } else {
            LogMgr.e("PlayControlImpl", "autoPlayNext current list error");
        }
    }

    /**
     * Finds the index by indexOf; if the track is not in the list, curIndex becomes -1 and the
     * track is cleared too.
     */
    void refreshCurIndex() {
        if (this.curList != null) {
            this.curIndex = this.curList.indexOf(this.curMusic);
            if (this.curIndex == -1) {
                this.curMusic = null;
            }
        } else {
            this.curMusic = null;
            this.curIndex = -1;
        }

    }

    /**
     * Tells the ad manager the ad did not finish before stopping the proxy; does nothing before
     * initialization.
     */
    public void stopPlayback() {
        if (this.initialized) {
            this.adMgr.onAdFinished(false);
            MainService.getPlayProxy().stop();
        }

    }

    public void pausePlayback() {
        if (this.initialized) {
            MainService.getPlayProxy().pause();
        }

    }

    /**
     * From PAUSE it resumes, and from INIT or STOP it starts the current track through the charge
     * check. In PLAYING or BUFFERING it returns true with no proxy call, and any other status
     * returns false.
     */
    public boolean togglePlay() {
        boolean playing = false;
        PlayManager.getInstance().isPauseFaild = false;
        if (!this.initialized) {
            return false;
        } else if (this.curMusic == null) {
            ToastUtil.showDefault("当前无歌曲播放");
            return playing;
        } else {
            if (this.getStatus() == PlayProxy.Status.PAUSE) {
                playing = MainService.getPlayProxy().resume();
            } else if (this.getStatus() != PlayProxy.Status.INIT && this.getStatus() != PlayProxy.Status.STOP) {
                if (this.getStatus() == PlayProxy.Status.PLAYING || this.getStatus() == PlayProxy.Status.BUFFERING) {
                    playing = true;
                }
            } else {
                playing = this.playListAt(this.curList, this.curIndex, 0);
            }

            return playing;
        }
    }

    /**
     * Mode 3 outside the 电台 list plays the next random entry; otherwise index+1, wrapping from the
     * last to 0. Returns true whenever the list has tracks, even if nothing played.
     */
    public boolean playNext() {
        if (!this.initialized) {
            return false;
        } else if (this.curList != null && this.curList.size() != 0) {
            if (this.playMode == 3 && !"电台".equals(this.curList.getName())) {
                this.playRandomNext(false);
            } else {
                int index = this.getCurIndex();
                if (index > -1 && index < this.curList.size()) {
                    if (index == this.curList.size() - 1) {
                        index = 0;
                    } else {
                        ++index;
                    }

                    this.playListAt(this.curList, index, 0);
                }
            }

            return true;
        } else {
            ToastUtil.showDefault("当前无歌曲播放");
            return false;
        }
    }

    /**
     * The 電台 list has no going back, so it moves forward through playNext instead. In order, index
     * 0 wraps to size-1; mode 3 picks the next random entry like playNext.
     */
    public boolean playPrevious() {
        if (!this.initialized) {
            return false;
        } else if (this.curList != null && this.curList.size() != 0) {
            if ("电台".equals(this.curList.getName())) {
                this.playNext();
            } else {
                if (this.playMode == 3 && !"电台".equals(this.curList.getName())) {
                    this.playRandomNext(false);
                } else {
                    int index = this.getCurIndex();
                    if (index > -1 && index < this.curList.size()) {
                        if (index == 0) {
                            index = this.curList.size() - 1;
                        } else {
                            --index;
                        }

                        this.playListAt(this.curList, index, 0);
                    }
                }

                return true;
            }
        } else {
            ToastUtil.showDefault("当前无歌曲播放");
            return false;
        }

        return true;
    }

    /**
     * Checks charges on a snapshot of the list first; loadUrl 0 plays inside this class with pos
     * -1, and any other value goes through PlayMusicHelper.
     */
    private boolean playListItem(MusicList list, int index, boolean isAuto, int loadUrl) {
        if (list == null) {
            return false;
        } else {
            return MusicChargeManager.getInstance().checkPlayCharge(list.toList(), index, -1, isAuto, loadUrl)
                    ? (loadUrl == 0 ? this.playSpecificMusic(list, index, -1) : PlayMusicHelper.singlePlayMusics(list.toList(), index, loadUrl))
                    : false;
        }
    }

    /**
     * Builds the play record for logInfo's track, sends it to the service log and ends with
     * resetLogInfo. When the proxy has no log info it returns early, and the counters are not
     * reset.
     */
    private void reportPlay(String from) {
        if (this.logInfo.music == null) {
            LogMgr.d("PlayControlImpl", "psrc: log music null");
        } else {
            try {
                PlayProxy.PlayLogInfo info = MainService.getPlayProxy().getPlayLogInfo();
                if (info == null) {
                    LogMgr.d("PlayControlImpl", "psrc: info null");
                    return;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                if (this.logInfo.music.date != null) {
                    sdf.format(this.logInfo.music.date);
                } else {
                    sdf.format(new Date());
                }

                // Played time in seconds: 125000 ms of progress gives 125; when progress is 0, the
                // estimate made in onRealStart is used.
                int duration;
                if (this.progress > 0) {
                    duration = this.progress / 1000;
                } else {
                    duration = this.logInfo.duration / 1000;
                }

                StringBuilder sb = new StringBuilder(2048);
                // Key-value pairs separated by "|"; T and CACHE both come from info.online, 0 when
                // online and 1 otherwise.
                sb.append("NA:")
                        .append(this.logInfo.music.name)
                        .append("|AR:")
                        .append(this.logInfo.music.artist)
                        .append("|AL:")
                        .append(this.logInfo.music.album)
                        .append("|RID:")
                        .append(this.logInfo.music.rid)
                        .append("|DUR:")
                        .append(this.logInfo.music.duration)
                        .append("|T:")
                        .append(info.online ? 0 : 1)
                        .append("|CTYPE:")
                        .append(this.logInfo.music.isCtypeSong1() ? "song1" : "song0")
                        .append("|PT:")
                        .append(duration)
                        .append("|DELAY:")
                        .append(this.logInfo.delay)
                        .append("|BLKTM:")
                        .append(this.logInfo.blockTime)
                        .append("|BLKCNT:")
                        .append(this.logInfo.blockCount)
                        .append("|BR:")
                        .append(info.bitrate)
                        .append("|FMT:")
                        .append(info.format)
                        .append("|CACHE:")
                        .append(info.online ? 0 : 1)
                        .append("|LSRC:")
                        .append(this.logInfo.list.getName());

                sb.append("|FISIZE:").append(this.logInfo.music.fileSize);
                sb.append("|SPEED:").append(info.speed);
                sb.append("|ENDTYPE:").append(this.logInfo.endType);
                sb.append("|MEM:").append(DeviceUtils.TOTAL_MEM);
                PlayLog.LogType logType;
                // The 电台 list is logged as Radio and every other list as Music.
                if ("电台".equals(this.curList.getName())) {
                    logType = PlayLog.LogType.Radio;
                } else {
                    logType = PlayLog.LogType.Music;
                }

                // endType 0 (stopped) logs User once after playList and End otherwise; 1 (new
                // track chosen) logs User; 2 (failure) logs no play event here.
                switch (this.logInfo.endType) {
                    case 0:
                        if (this.userTriggered) {
                            this.userTriggered = false;
                            ServiceLogUtils.logPlayEvent(
                                    logType,
                                    PlayLog.Result.User,
                                    this.logInfo.music,
                                    duration,
                                    DownloadProxy.Quality.fromBitrate(info.bitrate).ordinal(),
                                    this.curList.getName()
                            );
                        } else {
                            ServiceLogUtils.logPlayEvent(
                                    logType,
                                    PlayLog.Result.End,
                                    this.logInfo.music,
                                    duration,
                                    DownloadProxy.Quality.fromBitrate(info.bitrate).ordinal(),
                                    this.curList.getName()
                            );
                        }
                        break;
                    case 1:
                        ServiceLogUtils.logPlayEvent(
                                logType,
                                PlayLog.Result.User,
                                this.logInfo.music,
                                duration,
                                DownloadProxy.Quality.fromBitrate(info.bitrate).ordinal(),
                                this.curList.getName()
                        );
                        break;
                    default:
                        break;
                }

                ServiceLevelLogger.sendLog(LogDef.LogType.PLAY_MUSIC.name(), sb.toString(), 0);
                KwCarPlay.sendPlayEndBroadcast(App.getInstance(), this.logInfo.endType);
                // Failures also go to the PLAY log with the error code and the caller's tag,
                // except for the five error codes listed.
                if (this.logInfo.endType == 2
                        && this.logInfo.errorCode != PlayDelegate.ErrorCode.NO_SPACE.ordinal()
                        && this.logInfo.errorCode != PlayDelegate.ErrorCode.ONLYWIFI.ordinal()
                        && this.logInfo.errorCode != PlayDelegate.ErrorCode.DOWNWHENPLAY.ordinal()
                        && this.logInfo.errorCode != PlayDelegate.ErrorCode.NO_NETWORK.ordinal()
                        && this.logInfo.errorCode != PlayDelegate.ErrorCode.NO_SDCARD.ordinal()) {
                    sb.append("|ExtraContent:").append(from);

                    ServiceLevelLogger.sendLog(LogDef.LogType.PLAY.name(), sb.toString(), this.logInfo.errorCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.resetLogInfo();
        }
    }

    /**
     * isAuto comes from failure paths and skips the ad logic. After a normal end, the ad manager
     * may take over; otherwise a prepared ad plays before the next track, and observers hear of it
     * only if playAd returns SUCCESS.
     */
    private void playAfterEnd(boolean isAuto) {
        if (isAuto) {
            this.autoPlayNext();
        } else if (!ModMgr.getAudioAdMgr().handlePlayEnd(this.duration, this.curMusic.adInfo)) {
            if (this.adMgr.prepareAd()) {
                if (PlayProxy.ErrorCode.SUCCESS == MainService.getPlayProxy().playAd(this.adMgr.getAdMusic(), 0)) {
                    MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
                        public void call() {
                            ((IPlayControlObserver) this.ob).IPlayControlObserver_Play(PlayMusicImpl.this.adMgr.getAdMusic());
                        }
                    });
                }
            } else {
                this.autoPlayNext();
            }

        }
    }

    static class LogInfo {
        boolean logged = false;

        LogInfo() {
        }
    }
}
