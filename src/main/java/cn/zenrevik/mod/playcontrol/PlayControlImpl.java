/*
 * Runs song playback and hands off to a separate FM player (PlayFMImpl). It keeps the current
 * list, song, index, play mode and progress, drives the player service through
 * MainService.getPlayProxy(), and receives the player's callbacks as its PlayDelegate. While FM
 * content is active, those callbacks go to PlayFMImpl. Otherwise they update the play log, retry,
 * or move on through playNextAuto according to the play mode, then notify IPlayControlObserver
 * listeners asynchronously through MessageManager. setRepeat saves state under the "PlayControl"
 * config section, and loadSavedState restores it once lists have loaded. serviceReady is set when
 * the app finishes initializing, and many player calls before then are skipped or return defaults.
 */
package cn.zenrevik.mod.playcontrol;

import android.text.TextUtils;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.log.ServiceLevelLogger;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IConfigMgrObserver;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.mod.mobilead.audioad.TencentAudioAdMgr;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Registered as list, user-info and config observer, shake listener and player delegate; the
 * app-lifecycle callbacks come through the inner appObserver instead.
 */
public class PlayControlImpl implements IConfigMgrObserver, IListObserver,
		IUserInfoMgrObserver, IPlayControl, ShakeShuffleSensor$OnShakeListener, PlayDelegate {

	/**
	 * List that song positions refer to; null means nothing is queued, and every curIndex check is
	 * against its size.
	 */
	private MusicList playList;
	Music curMusic;
	int playMode = 2; // 0 repeat one, 1 play in order, 2 repeat list, 3 shuffle
	/**
	 * Position of curMusic in playList, or -1 when no song is current; loadCurMusic and
	 * refreshCurIndex keep the two consistent.
	 */
	private int curIndex = -1;
	/**
	 * duration and progress hold the last player report, or the values restored from config; they
	 * are used as the start state while the player is still INIT.
	 */
	private int duration = 0;
	private int progress = 0;

	/**
	 * Shuffled permutation of list positions used in mode 3, consumed from randomPos onward; null
	 * forces a fresh permutation on the next shuffle step.
	 */
	private int[] randomOrder = null;
	private int randomPos = 0;

	/**
	 * Set to 0 by playMusic and to 3 after a real start or a non-retryable error, so onFailed
	 * retries a song at most three times and only before it has started.
	 */
	private int retryCount = 0;

	// saves within one second of the last one are skipped unless forced
	private volatile long lastSaveTime = 0L;
	/**
	 * Consecutive failed songs. It is reset on a real start and in playMusicListAt, but
	 * playNextAuto restores it so the count survives its own auto-advance.
	 */
	private int failCount = 0;
	/**
	 * Becomes true only in IAppObserver_InitFinished; until then getStatus reports INIT and many
	 * proxy calls are skipped.
	 */
	boolean serviceReady = false;
	LogInfo logInfo = new LogInfo();
	/**
	 * True once prepare has set up the FM side, which makes release and getCurrentFm touch
	 * PlayFMImpl.
	 */
	boolean initialized = false;

	/**
	 * Seeded lazily with the clock on the first shuffle.
	 */
	Random random = null;
	/**
	 * Guards setRepeat so that nothing is written to config before loadSavedState has read it
	 * back, which would overwrite the saved state with empty values.
	 */
	private boolean dataLoaded = false;
	// the audio ad between songs: asked for with each song, played when it ends
	final TencentAudioAdMgr adMgr = TencentAudioAdMgr.getInstance();

	/**
	 * unregisterObservers detaches the same four registrations; the playback observers are
	 * notified rather than attached here.
	 */
	public void registerObservers() {
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LIST, this);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_APP, appObserver);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_USERINFO, this);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_CONF, this);
	}

	/**
	 * Despite its name, this sets the play mode (0–3 as documented on playMode). Only an actual
	 * change clears the shuffle order, broadcasts the mode and notifies observers.
	 */
	@Override
	public void setPlayIndex(int index) {
		if (playMode != index) {
			playMode = index;
			resetRandomOrder();
			KwCarPlay.sendPlayerModeBroadcast(MainActivity.getInstance(),playMode);
			MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
					new MessageManager.Caller() {

						@Override
						public void call() {
							((IPlayControlObserver) ob).IPlayControlObserver_ChangePlayMode(playMode);

						}
					});
		}
	}

	@Override
	public void onPlayProgress(int total_time, int cur_time, int sid) {
		// FM callbacks share this delegate, so each player callback forwards to PlayFMImpl first
		// while FM content is active.
		if (isFM()) { PlayFMImpl.getInstance().onPlayProgress(total_time, cur_time, sid); return; }
		this.duration = total_time;
		this.progress = cur_time;
		// The ad manager watches progress as well, since it decides when a requested ad is played.
		adMgr.onPlayProgress(total_time, cur_time, sid);
	}

	/**
	 * App lifecycle hooks: init wires this object into the player service, background forces a
	 * state save, and foreground re-registers media buttons.
	 */
	private AppObserver appObserver = new AppObserver() {

		@Override
		public void IAppObserver_InitFinished() {
			serviceReady = true;
			// Registers the media-button receiver with both the application context and the App
			// instance.
			reregisterMediaButton();
			registerMediaButton();
			// From here on the player service's callbacks (progress, start, stop, failures) arrive
			// at this object.
			MainService.getPlayProxy().setDelegate(PlayControlImpl.this);
			ShakeShuffleSensor.getInstance().setShakeListener(PlayControlImpl.this);
			// Shake-to-advance only starts when the manual_sensor_enable config flag is true; the
			// listener is set regardless.
			boolean sensorEnable = ConfMgr.getBooleanValue("", "manual_sensor_enable", false);
			if(sensorEnable){
				ShakeShuffleSensor.getInstance().start();
			}
		}

		@Override
		public void IAppObserver_OnBackground() {
			// Forced so the one-second throttle in setRepeat cannot skip the last save before the
			// app leaves the foreground.
			setRepeat(true);
		}

		@Override
		public void IAppObserver_OnForground() {
			reregisterMediaButton();
		}
	};

	/**
	 * True when a login sid was stored at list init; restoring the saved list then waits until
	 * login completes, so that lists tied to the account exist.
	 */
	boolean autoLogin = false;

	final void registerMediaButton() {
		KwCarPlay.registerMediaButtonEventReveiver(App.getInstance());
	}

	void reregisterMediaButton() {
		KwCarPlay.registerMediaButtonEventReveiver(App.getInstance().getApplicationContext());
	}

	private void unregisterMediaButton() {
		KwCarPlay.unRegisterMediaButtonEventReceiver(App.getInstance());
	}

	public void unregisterObservers() {
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LIST, this);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_APP, appObserver);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_USERINFO, this);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_CONF, this);
		// Forces a final save of list, position and mode before the media-button receiver is
		// removed.
		setRepeat(true);
		unregisterMediaButton();
	}

	/**
	 * Raises the same observer event as onWaitForBuffering, but without touching the play log.
	 */
	public void notifyWaitForBuffering() {
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBuffering();
					}
				});

	};

	public void notifyBufferingFinish() {
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {
					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBufferingFinish();
					}
				});
	};

	/**
	 * Empty marker subclass used for every playback notification; ob is supplied by
	 * MessageManager.Caller for each attached observer.
	 */
	private abstract static class IPlayControlObserverCaller extends
			MessageManager.Caller {

	}

	@Override
	public void setAutoNext(boolean auto) {
		// Calls made before the service is ready are dropped, not queued.
		if (serviceReady)
			MainService.getPlayProxy().setAutoNext(auto);
	}

	/**
	 * Replaces the list and clears the current song without starting anything; the caller must
	 * pick a position afterwards.
	 */
	@Override
	public boolean playMusicList(MusicList list) {
		stopPlayback();
		playList = list;
		curMusic = null;
		curIndex = -1;
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_ChangeCurList();

					}
				});
		return true;
	}

	/**
	 * Main way a song is started: it switches to music content, swaps the list if it differs, logs
	 * the song ending with endType 1, plays the song at position, and commits curMusic, curIndex
	 * and the log data only when playMusic accepts it.
	 */
	@Override
	public boolean playMusicListAt(MusicList list, final int position) {
		if (list == null)
			return false;
		switchContent(PlayDelegate.PlayContent.MUSIC);
		// Position -1 is valid only in shuffle mode. It means "start anywhere", so a new
		// permutation is drawn and the first shuffled song plays.
		if (position == -1 && playMode == 3) {// shuffle
			resetRandomOrder();
			playList = list;

			MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
					new IPlayControlObserverCaller() {

						@Override
						public void call() {
							((IPlayControlObserver) ob).IPlayControlObserver_ChangeCurList();

						}
					});
			playRandomNext();
			return true;
		}

		// Any other out-of-range position, including -1 outside shuffle, returns false with no
		// state change.
		if (position < list.size() && position >= 0) {
			// A different list drops the shuffle order, because its positions belong to the old
			// list.
			if (!list.equals(playList)) {
				if (playMode == 3)
					resetRandomOrder();
				playList = list;

				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
						new IPlayControlObserverCaller() {

							@Override
							public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_ChangeCurList();
							}
						});
			}
			// The song being replaced is logged as ending by a switch (endType 1) before logInfo
			// is overwritten for the new one.
			failCount = 0;
			logInfo.endType = 1;
			logPlayEnd();

			Music music = list.get(position);
			// When the same song object is replayed, progress is kept. playMusic then uses it as
			// the start position while the player is still INIT, which is how a restored position
			// resumes.
			if (music != curMusic) {

				duration = 0;
				progress = 0;
			}

			if (playMusic(music)) {
				duration = 0;
				progress = 0;
				curMusic = music;
				logInfo.music = music;
				logInfo.list = playList;
				logInfo.startTime = System.currentTimeMillis();
				curIndex = position;

				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
						new IPlayControlObserverCaller() {

							@Override
							public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_Play(curMusic);
							}
						});
				return true;
			}

		}
		return false;
	}

	/**
	 * Sends one play record for the song in logInfo and then clears it. With no logged song it
	 * does nothing, and either early return also leaves logInfo uncleared.
	 */
	private void logPlayEnd() {
		if (logInfo.music == null) {
			LogMgr.d("PlayControlImpl", "psrc: log music null");
			return;
		}
		try {

			PlayProxy.PlayLogInfo info = MainService.getPlayProxy().getPlayLogInfo();
			if (info == null) {
				LogMgr.d("PlayControlImpl", "psrc: info null");
				return;
			}
			SimpleDateFormat psrcFormat = new SimpleDateFormat("yyyyMMdd");
			if (logInfo.music.date != null) {
				psrcFormat.format(logInfo.music.date);
			} else {
				psrcFormat.format(new Date());
			}

			// Record fields are pipe-separated KEY:value pairs; PT takes progress as it stands at
			// the moment the song ends.
			StringBuilder infos = new StringBuilder(2048);
			infos.append("NA:").append(logInfo.music.name);
			infos.append("|AR:").append(logInfo.music.artist);
			infos.append("|AL:").append(logInfo.music.album);
			infos.append("|RID:").append(logInfo.music.rid);
			infos.append("|DUR:").append(logInfo.music.duration);
			// T and CACHE are derived from the same online flag: T is "0" online, and CACHE is 1
			// when not online.
			infos.append("|T:").append(info.online ? "0" : "1");
			infos.append("|CTYPE:").append(logInfo.music.isLocalFile() ? "song1" : "song0");
			infos.append("|PT:").append(progress);
			infos.append("|DELAY:").append(logInfo.delay);
			infos.append("|BLKTM:").append(logInfo.blockTime);
			infos.append("|BLKCNT:").append(logInfo.blockCount);
			infos.append("|BR:").append(info.bitrate);
			infos.append("|FMT:").append(info.format);
			infos.append("|CACHE:").append(info.online ? 0 : 1);
			infos.append("|LSRC:").append(logInfo.list.getName());
			infos.append("|FISIZE:").append(logInfo.music.fileSize);
			infos.append("|SPEED:").append(info.speed);
			infos.append("|ENDTYPE:").append(logInfo.endType);
			infos.append("|MEM:").append(DeviceUtils.TOTAL_MEM);

			String infostr = infos.toString();

			// Every play is recorded under PLAY_MUSIC with code 0.
			ServiceLevelLogger.sendLog(LogDef.LogType.PLAY_MUSIC.name(), infostr, 0);
			// The end type is also broadcast, so outside receivers learn how the song ended.
			KwCarPlay.sendPlayEndBroadcast(App.getInstance(),logInfo.endType);
			// Failures are also sent as a PLAY record carrying the error code, except for the five
			// codes that come from device or network conditions: no space, Wi-Fi only, download
			// while playing, no network and no SD card.
			if (logInfo.endType == 2
					&& logInfo.errorCode != PlayDelegate.ErrorCode.NO_SPACE
							.ordinal()
					&& logInfo.errorCode != PlayDelegate.ErrorCode.ONLYWIFI
							.ordinal()
					&& logInfo.errorCode != PlayDelegate.ErrorCode.DOWNWHENPLAY
							.ordinal()
					&& logInfo.errorCode != PlayDelegate.ErrorCode.NO_NETWORK
							.ordinal()
					&& logInfo.errorCode != PlayDelegate.ErrorCode.NO_SDCARD
							.ordinal()) {
				ServiceLevelLogger.sendLog(LogDef.LogType.PLAY.name(), infostr,
						logInfo.errorCode);
			}
		} catch (Exception e) {
			// Any exception while building or sending is swallowed, so resetLogInfo below still
			// runs.
			e.printStackTrace();
		}

		resetLogInfo();
	}

	/**
	 * Returns a value from the generator reduced modulo n. For values other than MIN_VALUE,
	 * abs(rd) % n lies in 0..n-1. MIN_VALUE is handled apart because Math.abs cannot make it
	 * positive.
	 */
	private int randomIndex(int n) {
		if (random == null)
			random = new Random(System.currentTimeMillis());
		int rd = random.nextInt();
		if (Integer.MIN_VALUE != rd)
			return Math.abs(rd) % n;
		else
			return Integer.MIN_VALUE % n;
	}

	/**
	 * Plays the song at the next slot of the shuffle permutation. A new permutation is drawn once
	 * all slots are used, so each song plays once per round.
	 */
	void playRandomNext() {
		if (playList == null || playList.size() == 0) {
			LogMgr.d("PlayControlImpl", "randPlayCurList,curlist == 0");
		}
		// The order is regenerated when it is missing or exhausted; for example, with 4 songs,
		// randomPos 4 triggers a fresh shuffle starting at slot 0.
		if (randomOrder == null || randomPos >= randomOrder.length) {
			generateRandomOrder(playList.size());
		}
		if (randomOrder != null && randomPos < randomOrder.length) {
			int listPosition = randomOrder[randomPos];
			if (listPosition >= 0) {
				playMusicListAt(playList, listPosition);
				// The slot is consumed even if the song fails to start, so a failing song is not
				// picked again until the next round.
				randomPos++;
			}
		}
	}

	/**
	 * Restores play mode, list, position, duration and progress from config and announces the song
	 * as ready without playing it. It runs once lists are available, from initComplete or after
	 * login.
	 */
	void loadSavedState() {
		// Defaults to mode 2 (repeat list) when nothing was saved.
		playMode = (int) ConfMgr.getLongValue("PlayControl", "PlayMode_v2",
				2L);
		
		String listName = ConfMgr.getStringValue("PlayControl", "CurListName", "");
		LogMgr.i("升级","curlist:"+listName);
		KwCarPlay.sendPlayerModeBroadcast(App.getInstance(), playMode);
		// An empty saved name means nothing was queued; only the mode is restored then.
		if (!TextUtils.isEmpty(listName)) {
			playList = ModMgr.getListMgr().getList(listName);
			if (playList == null) {
				dataLoaded = true;
				return;
			}
			// loadCurMusic turns an out-of-range saved position into -1 and a null song, for
			// example position 12 in a list that now holds 10.
			curIndex = (int) ConfMgr.getLongValue("PlayControl", "CurMusicPos", -1L);
			loadCurMusic();
			if (curMusic == null) {
				dataLoaded = true;
				return;
			}
			// The current values serve as defaults, so a missing key keeps the initial 0.
			duration = (int) ConfMgr.getLongValue("PlayControl", "CurDuration",
					(long) duration);
			progress = (int) ConfMgr.getLongValue("PlayControl", "CurProgress",
					(long) progress);

				// ReadyPlay, not Play: the song is shown as current, and playback waits until
				// isPlaying or play is called.
				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
						new IPlayControlObserverCaller() {

							@Override
							public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_ReadyPlay(curMusic);

							}
						});
		}
		// dataLoaded is also set before either early return, so saving resumes even when the saved
		// list or its song is gone.
		dataLoaded = true;
	}

	/**
	 * Despite the parameter name, the value is stored as progress; playMusic passes it to the
	 * player as the start position while the status is INIT.
	 */
	@Override
	public void seekTo(int percentage) {
		// Before anything played there is no player: the position is kept for the first play.
		if (getStatus() == PlayProxy.Status.INIT)
			progress = percentage;
		else if (serviceReady)
			MainService.getPlayProxy().seek(percentage);
	}

	/**
	 * Passes the Wi-Fi flag on to observers before the current song actually starts.
	 */
	@Override
	public void onPreStart(final boolean wifi) {
		if (isFM()) { PlayFMImpl.getInstance().onPreStart(wifi); return; }
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_PreSart(curMusic, wifi);
					}
				});

	};

	/**
	 * Keeps curMusic and curIndex valid when the current list's songs change. A moved song gets
	 * its new index; a removed song causes playback to stop and continue at another song, or the
	 * list is cleared if it is now empty.
	 */
	@Override
	public void IListObserver_updateMusic(String name, List oldlist, List listNew) {
		if (playList != null && playList.getName().equals(name)) {
			// Positions changed, so any shuffle permutation is stale.
			if (playMode == 3)
				resetRandomOrder();

			if (curMusic != null) {
				// The exact object is looked up first and then a matching song, so an edited entry
				// that represents the same song stays current.
				int newIndex = playList.indexOfSong(curMusic);
				if (newIndex == -1) {
					newIndex = playList.indexOfSameSong(curMusic);
				}
				if (newIndex != -1) {// current music is still in the list
					curMusic = playList.get(newIndex);
					curIndex = newIndex;
				} else {// current music was removed
					int removePos = -1;
					try {
						// The old list is searched to find the removed song's former position; if
						// it is not there, the song belonged elsewhere and only an error is
						// logged.
						removePos = oldlist.indexOf(curMusic);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (removePos != -1) {
						stopPlayback();
						if (playList.isEmpty()) {
							clearCurList();
						} else {
							// Shuffle picks the next random song, except for the list named 电台,
							// which always continues by position.
							if (!"电台".equals(playList
									.getName())
									&& playMode == 3) {
								playRandomNext();
							} else {
								// The next position is curIndex minus the removed position,
								// wrapped to 0 past the end; for example, curIndex 5 with
								// removePos 2 gives 3.
								int nextPos = curIndex - removePos;
								if (nextPos >= playList.size())
									nextPos = 0;
								curIndex = nextPos;
								loadCurMusic();
								playMusicListAt(playList, curIndex);
							}

						}
					} else {// the music no longer belongs to this list
						LogMgr.e(
								"PlayControlImpl",
								"List change,current music missed,next music can't be find!");
					}

				}
			}
		}
	}

	/**
	 * Stops the player and forgets the list and song; observers are told the current list changed.
	 */
	void clearCurList() {
		stopPlayback();
		playList = null;
		curMusic = null;
		curIndex = -1;
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_ChangeCurList();
					}
				});
	}

	@Override
	public void IListObserver_startLoad() {

	}

	/**
	 * endType and errorCode are not cleared here because each caller sets them right before
	 * logPlayEnd.
	 */
	void resetLogInfo() {
		logInfo.music = null;
		logInfo.list = null;
		logInfo.blockCount = 0;
		logInfo.blockTime = 0;
		logInfo.delay = 0L;
	}

	/**
	 * Called when audio actually begins. It records the start delay, ends retrying for this song,
	 * and either starts a pending ad or prefetches the next song.
	 */
	@Override
	public void onRealStart(long time) {
		if (isFM()) { PlayFMImpl.getInstance().onRealStart(time); return; }
		failCount = 0;
		// Delay in ms from the song switch to sound, for example a startTime of 1000 and a time of
		// 1350 give 350.
		logInfo.delay = time - logInfo.startTime;
		// After a real start, later failures of this song go to the give-up path instead of being
		// retried.
		retryCount = 3;
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {

						((IPlayControlObserver) ob).IPlayControlObserver_RealPlay(curMusic);
					}
				});
		// Prefetching is skipped when an ad starts, since the ad now occupies the player.
		if (!adMgr.startAd())
			prefetchNext();
	}

	/**
	 * Handles a playback error: ad failures just move on, while song failures are logged with
	 * endType 2 and then retried or skipped.
	 */
	@Override
	public void onFailed(final PlayDelegate.ErrorCode errcode, boolean canRetry) {
		if (isFM()) { PlayFMImpl.getInstance().onFailed(errcode, canRetry); return; }
		// If the ad manager claims the error as its own, the ad is dropped and the next song
		// plays.
		if (adMgr.onPlayError(errcode)) {
			playNextAuto();
			return;
		}
		if (curMusic != null) {
			logInfo.endType = 2;
			logInfo.errorCode = errcode.ordinal();
			logPlayEnd();
			// Only these four errors are retried; all others set retryCount to 3 so that the song
			// is given up at once.
			if (errcode != PlayDelegate.ErrorCode.DECODE_FAILE
					&& errcode != PlayDelegate.ErrorCode.NO_DECODER
					&& errcode != PlayDelegate.ErrorCode.UNKNOWN
					&& errcode != PlayDelegate.ErrorCode.IO_ERROR)
				retryCount = 3;
			// Trace: playMusic set the count to 0, and decode failures retry at counts 0, 1 and 2.
			// The fourth failure reaches the else branch and the song is marked failed.
			if (retryCount < 3) {
				LogMgr.d("PlayControlImpl", "play fail,retry times:" + retryCount);
				retryCount++;
				if (playList != null
						&& "电台".equals(playList.getName())) {
					// Retries restart at position 0; the flag passed is true only for the list
					// named 电台, matching playMusic.
					MainService.getPlayProxy().play(curMusic, true, 0);
				} else {
					MainService.getPlayProxy().play(curMusic, false, 0);
				}
				LogMgr.d("PlayControlImpl", "play music:" + curMusic.name);
			} else {
				// The failed mark also stops repeat-one mode from replaying this song in
				// playNextAuto.
				curMusic.playFailed = true;
				failCount++;
				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
						new IPlayControlObserverCaller() {

							@Override
							public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_PlayFailed(errcode, false);
							}
						});
				// Auto-advance stops after 5 failures in a row, or once every song has failed; for
				// example, a 3-song list stops at its third failure.
				if (failCount >= 5 || playList != null && playList.size() <= failCount) {// too many failures in a row, stop playing
					LogMgr.d("PlayControlImpl", "play fail num >= 5, stopplay");
				} else {
					LogMgr.d("PlayControlImpl", "play fail,next music");
					playNextAuto();
				}

			}

		}
	}

	/**
	 * Hands a song to the player and returns whether it was accepted. Callers such as
	 * playMusicListAt commit the song as current only on true.
	 */
	boolean playMusic(Music music) {
		if (music == null)
			return false;
		// a song asked for while an ad plays skips the ad
		adMgr.onAdSkip();
		retryCount = 0;
		music.playFailed = false;
		PlayProxy.ErrorCode err;
		// A player still in INIT has never played, so the stored progress (restored or set by
		// seekTo) becomes the start position; otherwise the song starts at 0.
		PlayProxy.Status status = getStatus();
		if (playList != null
				&& "电台".equals(playList.getName())) {
			if (status == PlayProxy.Status.INIT) {
				err = MainService.getPlayProxy().play(music, true, progress);
			} else {
				err = MainService.getPlayProxy().play(music, true, 0);
			}
		} else {
			if (status == PlayProxy.Status.INIT) {
				err = MainService.getPlayProxy().play(music, false, progress);
			} else {
				err = MainService.getPlayProxy().play(music, false, 0);
			}
		}

		LogMgr.d("PlayControlImpl", "play music:" + music.name + " path:" + music.filePath);
		// Any prefetch in progress is cancelled, since the song it fetched may not be the one now
		// playing.
		stopMusicService();
		// The two refusals return false so that no state is committed; all other error codes count
		// as accepted.
		if (err == PlayProxy.ErrorCode.TOOFAST) {
			LogMgr.e("PlayControlImpl", "play click too fast");
			return false;
		}
		if (err == PlayProxy.ErrorCode.NOCOPYRIGHT) {
			LogMgr.e("PlayControlImpl", "play no copyright");
			return false;
		}
		// An ad is requested for each accepted song; it is played after the song ends, in onStop.
		adMgr.requestAd(music);
		return true;
	}

	@Override
	public void setVolume(int volume) {
		if (serviceReady)
			MainService.getPlayProxy().setVolume(volume);
	}

	@Override
	public void onVolumeChanged(final int volume) {
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {
					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_SetVolumn(volume);
					}
				});
	}

	@Override
	public int getPosition() {
		return curIndex;
	}

	@Override
	public MusicList getPlayList() {
		return playList;
	}

	/**
	 * For a restored song not yet played, the saved duration is returned, because the player has
	 * none yet.
	 */
	@Override
	public int getDuration() {
		if (!serviceReady)
			return 0;
		if (getStatus() == PlayProxy.Status.INIT && curMusic != null) {
			return this.duration;
		}
		return MainService.getPlayProxy().getDuration();
	}

	@Override
	public int getPlayedPercent() {
		// 0 before the service is ready; otherwise the player's own figure is returned unchanged.
		if (!serviceReady)
			return 0;
		return MainService.getPlayProxy().getPlayedPercent();
	}

	@Override
	public Music getCurrentMusic() {
		return curMusic;
	}

	@Override
	public int getPlayIndex() {
		return playMode;
	}

	/**
	 * Derives curMusic from curIndex, resetting both to null and -1 when there is no list or the
	 * index falls outside it.
	 */
	void loadCurMusic() {
		LogMgr.e("艾迦号","curPlayList size: " + (playList == null ? 0 : playList.size()));
		if (playList == null || curIndex >= playList.size()||curIndex<=-1) {
			curMusic = null;
			curIndex = -1;
		} else {
			curMusic = playList.get(curIndex);
		}
	}

	/**
	 * Despite its name, this starts playback. A paused player resumes; INIT or STOP replays the
	 * current position from the start of playMusicListAt; an already playing or buffering player
	 * returns true.
	 */
	@Override
	public boolean isPlaying() {
		if (!serviceReady)
			return false;
		if (curMusic == null) {
			// With no current song, a toast is shown and nothing starts.
			ToastUtil.show("当前无歌曲播放");
			return false;
		}
		if (getStatus() == PlayProxy.Status.PAUSE) {
			return MainService.getPlayProxy().resume();
		} else if (getStatus() == PlayProxy.Status.INIT || getStatus() == PlayProxy.Status.STOP) {
			return playMusicListAt(playList, curIndex);
		} else if (getStatus() == PlayProxy.Status.PLAYING
				|| getStatus() == PlayProxy.Status.BUFFERING) {
			return true;
		}
		return false;
	}

	/**
	 * Despite its name, this advances to the next song: the next shuffled slot in mode 3 (except
	 * for the 电台 list), otherwise the next position, wrapping around.
	 */
	@Override
	public boolean isPaused() {
		if (!serviceReady)
			return false;
		if (playList == null || playList.size() == 0) {

			ToastUtil.show("当前无歌曲播放");
			return false;
		}
		if (playMode == 3
				&& !"电台".equals(playList.getName())) {
			playRandomNext();

		} else {
			int index = getPosition();
			if (index > -1 && index < playList.size()) {
				// Wraps from the last song to the first, for example index 4 in a 5-song list
				// gives 0.
				int nextIndex = index == playList.size() - 1 ? 0 : index + 1;
				playMusicListAt(playList, nextIndex);
			}
		}
		return true;
	}

	/**
	 * Despite its name, this goes to the previous song. The list named 电台 only moves forward,
	 * through isPaused.
	 */
	@Override
	public boolean hasNext() {
		if (!serviceReady)
			return false;
		if (playList == null || playList.size() == 0) {

			ToastUtil.show("当前无歌曲播放");
			return false;
		}
		if ("电台".equals(playList.getName())) {
			isPaused();
		} else {
			if (playMode == 3
					&& !"电台".equals(playList.getName())) {
				playRandomNext();
			} else {
				int index = getPosition();
				if (index > -1 && index < playList.size()) {
					// Wraps from the first song to the last, for example index 0 in a 5-song list
					// gives 4.
					int preIndex = index == 0 ? playList.size() - 1 : index - 1;

					playMusicListAt(playList, preIndex);
				}
			}
		}
		return true;
	}

	@Override
	public void stop() {
		if (serviceReady)
			MainService.getPlayProxy().pause();
	}

	/**
	 * Actually stops the player; used before switching lists, songs or content.
	 */
	public void stopPlayback() {
		if (serviceReady) {
			MainService.getPlayProxy().stop();
		}

	}

	/**
	 * Despite its name, this returns the current play position from the player, or the saved
	 * progress for a restored song not yet played.
	 */
	@Override
	public int getPlayMode() {
		if (!serviceReady)
			return 0;
		if (getStatus() == PlayProxy.Status.INIT && curMusic != null) {
			return this.progress;
		}

		return MainService.getPlayProxy().getCurrentPos();
	}

	/**
	 * Returns the player's maximum volume.
	 */
	@Override
	public int getListSize() {
		if (!serviceReady)
			return 0;
		return MainService.getPlayProxy().getMaxVolume();
	}

	@Override
	public boolean isBuffering() {
		if (!serviceReady)
			return false;
		return MainService.getPlayProxy().isBuffering();
	}

	@Override
	public int getBufferPosition() {
		if (!serviceReady)
			return 0;
		return MainService.getPlayProxy().getBufferPos();
	}

	/**
	 * Returns the player's buffer percentage.
	 */
	@Override
	public int getNextIndex() {
		if (!serviceReady)
			return 0;
		return MainService.getPlayProxy().getBufferPercent();
	}

	/**
	 * Looks up curMusic in the list again; a song no longer found stops being current.
	 */
	void refreshCurIndex() {
		if (playList != null) {
			curIndex = playList.indexOfSong(curMusic);
			if (curIndex == -1)
				curMusic = null;
		} else {
			curMusic = null;
			curIndex = -1;
		}
	}

	/**
	 * Chooses what plays after a song ends or fails, by play mode.
	 */
	void playNextAuto() {
		if (playList == null || playList.size() == 0) {
			LogMgr.e("PlayControlImpl", "autoPlayNext current list error");
			return;
		}
		// playMusicListAt resets failCount, so it is saved and restored here to keep counting
		// consecutive failures across the automatic skips started by onFailed.
		int failBack = failCount;
		// The list named 电台 plays in order and stops after its last song regardless of mode.
		if ("电台".equals(playList.getName())) {
			int index = getPosition();
			if (index > -1 && index < playList.size() - 1) {
				playMusicListAt(playList, index + 1);
			}
		} else if (playMode == 0) {
			// Repeat-one replays the song only if it did not fail; this stops endless retries of a
			// broken song.
			if (!curMusic.playFailed) {
				playMusicListAt(playList, curIndex);
			}
		} else if (playMode == 1) {
			int index = getPosition();
			if (index > -1 && index < playList.size() - 1) {
				playMusicListAt(playList, index + 1);
			} else if (index == playList.size() - 1 && playList.size() != 0) {
				curMusic = playList.get(0);
				refreshCurIndex();
				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
						new IPlayControlObserverCaller() {

							@Override
							public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_ReadyPlay(curMusic);

							}
						});
				KwCarPlay.sendPlayerStatusBroadcast(App.getInstance(),PlayProxy.Status.STOP.ordinal(),curMusic);
			}
		} else if (playMode == 2) {
			int index = getPosition();
			if (index > -1 && index < playList.size()) {
				int nextIndex = index == playList.size() - 1 ? 0 : index + 1;
				playMusicListAt(playList, nextIndex);
			}
		} else if (playMode == 3) {
			playRandomNext();
		}
		failCount = failBack;
	}

	/**
	 * A song or ad has ended. The end is logged with endType 0, observers are told, and if the end
	 * was successful a prepared ad plays first, otherwise the next song.
	 */
	@Override
	public void onStop(final boolean succ, String url, int content) {
		if (isFM()) { PlayFMImpl.getInstance().onStop(succ, url, content); return; }
		// The ad manager hears every stop, so it can tell when its own ad has finished.
		adMgr.onAdFinished(succ);
		logInfo.endType = 0;
		logPlayEnd();
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_PlayStop(succ);
					}
				});
		// A successful end with an ad ready puts the ad between songs; the next song follows only
		// when no ad plays.
		if (succ && adMgr.prepareAd()) {
			MainService.getPlayProxy().playAd(adMgr.getAdMusic(), 0);
		} else if (succ) {
			playNextAuto();
		}
	}

	/**
	 * Drops the shuffle permutation; a prefetch already made from it is cancelled.
	 */
	void resetRandomOrder() {
		if (randomOrder != null) {
			stopMusicService();
		}
		randomOrder = null;
	}

	/**
	 * Fills 0..size-1 and swaps each slot with a random one. For example, size 3 starts as
	 * [0,1,2], and swaps 0↔2, 1↔1 and 2↔0 give [0,1,2] again. Size 0 leaves the old array
	 * untouched.
	 */
	void generateRandomOrder(int size) {
		if (size == 0)
			return;
		randomOrder = new int[size];
		randomPos = 0;
		for (int i = 0; i < size; i++) {
			randomOrder[i] = i;
		}
		for (int i = 0; i < size; i++) {
			int randPos = randomIndex(size);
			int temp = randomOrder[i];
			randomOrder[i] = randomOrder[randPos];
			randomOrder[randPos] = temp;
		}

	}

	/**
	 * Prefetches the song that playNextAuto would choose next, so that it is ready when the
	 * current one ends.
	 */
	void prefetchNext() {
		Music next = null;
		if (playMode == 1
				|| playList != null
				&& "电台".equals(playList.getName())) {
			int index = getPosition();
			// In-order mode and the 电台 list never wrap, so nothing is prefetched at the last song.
			if (index > -1 && index < playList.size() - 1) {
				if (playList.size() > 1) {
					next = playList.get(index + 1);
				}
			}
		} else if (playMode == 2) {
			int index = getPosition();
			if (index > -1 && index < playList.size()) {
				int nextIndex = index < playList.size() - 1 ? index + 1 : 0;
				next = playList.get(nextIndex);
			}
		} else if (playMode == 3) {
			// playRandomNext has already advanced randomPos past the song it started, so this slot
			// holds the next shuffled song; an index beyond a list that has shrunk is skipped.
			if (randomOrder != null && randomPos < randomOrder.length
					&& randomOrder[randomPos] < playList.size()) {
				next = playList.get(randomOrder[randomPos]);
			}
		}
		if (next != null && next.rid != 0) {// music without a resource id is not prefetched
			MainService.getPlayProxy().prefetch(next);
			LogMgr.d("PlayControlImpl", "prefetch music :" + next.name);
		}
	}

	/**
	 * Only cancels the current prefetch; playback continues.
	 */
	void stopMusicService() {
		MainService.getPlayProxy().cancelPrefetch();
	}

	@Override
	public void onDownloadFinished(String path, Music music) {
		// store the local file path in the music data
		if (music != null && !TextUtils.isEmpty(path)
				&& path.indexOf(DirUtils.getDirectory(2)) == 0) {
			music.filePath = path;
			ModMgr.getLocalMgr().updateMusic(music);
		}
	}

	/**
	 * Per-song play data, filled in as the song starts, buffers and ends, and sent by logPlayEnd.
	 */
	static class LogInfo {
		Music music;
		// list the music was played from
		MusicList list;
		// time the song was switched to
		long startTime;
		/**
		 * blockCount counts buffering stalls, and blockTime sums their length in ms.
		 */
		int blockCount;
		int blockTime;
		/**
		 * How the song ended: 0 by a normal stop, 1 by switching to another song, 2 by failure.
		 */
		int endType;
		int errorCode;
		long bufferStart;
		long delay;
		// play length in ms; estimated when the song did not say
		int duration;
		boolean durationEstimated;
		// when the current wait for buffering began
		long waitStart;
	}

	/**
	 * Counts a stall and stamps its start; onWaitForBufferingFinish adds the stall length to the
	 * total.
	 */
	@Override
	public void onWaitForBuffering() {
		if (isFM()) { PlayFMImpl.getInstance().onWaitForBuffering(); return; }
		logInfo.blockCount++;
		logInfo.bufferStart = System.currentTimeMillis();
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBuffering();
					}
				});
	}

	@Override
	public void onWaitForBufferingFinish() {
		if (isFM()) { PlayFMImpl.getInstance().onWaitForBufferingFinish(); return; }
		long bufferEnd = System.currentTimeMillis();
		// Accumulates across stalls; for example, bufferStart 1000, an end at 1500 and a previous
		// blockTime of 200 give 700.
		logInfo.blockTime = (int) (bufferEnd - logInfo.bufferStart + logInfo.blockTime);
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {

					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBufferingFinish();
					}
				});
	}

	@Override
	public void IListObserver_insertOverflow(String listName) {

	}

	@Override
	public void IListObserver_changeName(String oldName, String newName) {
	}

	public void onConfItemChanged(final String key, final String value) {
		
	}

	/**
	 * Despite its name, this saves the playback state to config. Without force, a call within 1000
	 * ms of the last save is skipped; for example, a save at 5000 makes a call at 5800 do nothing.
	 */
	@Override
	public void setRepeat(boolean force) {
		long now = System.currentTimeMillis();
		// Nothing is written before loadSavedState has run, so an empty startup state cannot
		// overwrite what was saved.
		if (!dataLoaded)
			return;
		if (!force && now - lastSaveTime < 1000)
			return;
		LogMgr.e("PlayControlImpl", "saveData");
		lastSaveTime = now;
		// A list without a name cannot be found again by getList, so it is saved as no list.
		if (playList == null || TextUtils.isEmpty(playList.getName())) {
			ConfMgr.setStringValue("PlayControl", "CurListName", "", false);
			ConfMgr.setLongValue("PlayControl", "CurMusicPos", (long)-1, false);
			ConfMgr.setLongValue("PlayControl", "CurDuration", (long)0, false);
			ConfMgr.setLongValue("PlayControl", "CurProgress", (long)0, false);
		} else {
			ConfMgr.setStringValue("PlayControl", "CurListName", playList.getName(), false);
			// The position, duration and progress are stored only when a song is current;
			// otherwise defaults are stored, so that loading gives no song.
			if (curIndex != -1 && curMusic != null) {
				ConfMgr.setLongValue("PlayControl", "CurMusicPos", (long)curIndex, false);
				ConfMgr.setLongValue("PlayControl", "CurDuration", (long)duration, false);
				ConfMgr.setLongValue("PlayControl", "CurProgress", (long)progress, false);
			} else {
				ConfMgr.setLongValue("PlayControl", "CurMusicPos", (long)-1, false);
				ConfMgr.setLongValue("PlayControl", "CurDuration", (long)0, false);
				ConfMgr.setLongValue("PlayControl", "CurProgress", (long)0, false);
			}
		}
		
		ConfMgr.setLongValue("PlayControl", "PlayMode_v2", (long)playMode, false);
	}

	/**
	 * The saved state is loaded as soon as lists are ready, unless a stored login sid means
	 * login-dependent lists will arrive later.
	 */
	@Override
	public void IListObserver_initComplete() {

		String sid = ConfMgr.getStringValue("", "login_sid", "");
		if (!TextUtils.isEmpty(sid)) {
			autoLogin = true;
		}
		if(!autoLogin){
				loadSavedState();
				LogMgr.e("艾迦号","IListObserver_initComplete load data");
		}
	}

	@Override
	public void IListObserver_insertList(String listName) {
	}

	@Override
	public void IListObserver_deleteList(String listName) {

		if (playList != null && playList.getName().equals(listName)) {
			clearCurList();
		}
	}

	/**
	 * After auto-login, the saved state is loaded once the user is logged in and only if nothing
	 * was queued meanwhile.
	 */
	@Override
	public void IListObserver_loadComplete() {
		if (autoLogin) {
			if (ModMgr.getUserInfoMgr().getLoginStatus() != UserInfo.LOGIN_STATUS_NOT_LOGIN) {
				autoLogin = false;
				if (playList == null) {
					LogMgr.e("艾迦号",
							"IListObserver_loadComplete load data");
					loadSavedState();
				}
			}
		}

	}

	@Override
	public void IUserInfoMgrObserver_OnReg(boolean hasWarn, String message, String sid) {
	}

	@Override
	public void IUserInfoMgrObserver_OnSendRegSms(boolean success, String msg, String extra) {
	}

	@Override
	public void IUserInfoMgrObserver_OnUserStatusChange(boolean hasWarn, String message) {
	}

	@Override
	public void IUserInfoMgrObserver_OnAutoLogin(boolean success, String msg, String extra) {
	}

	/**
	 * autoLogin is updated from config. A login with a warning, and no auto-login, drops a current
	 * favorite-type list.
	 */
	@Override
	public void IUserInfoMgrObserver_OnLogin(boolean hasWarn, String message, String sid) {
		autoLogin = ConfMgr.getBooleanValue("", "login_auto_login", false);
		if (!autoLogin && playList != null && hasWarn
				&& ListType.favoriteTypes.contains(playList.getType())) {
			clearCurList();
		}
	}

	@Override
	public void IUserInfoMgrObserver_OnLogout(boolean hasErr, String message, int code) {
		if (playList != null && hasErr
				&& ListType.favoriteTypes.contains(playList.getType())) {
			clearCurList();
		}
	}

	@Override
	public void onMuteChanged(final boolean mute) {
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {
						@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_SetMute(mute);
					}
				});
	}

	public void onConfUpdated(boolean hasErr, String key, String value) {
	}

	@Override
	public void IConfigMgrObserver_ItemChanged(String key, String value) {
	}

	@Override
	public void IConfigMgrObserver_UpdateFinish(boolean isSucess) {
	}

	/**
	 * A shake advances to the next song, but only while the player is actually playing.
	 */
	@Override
	public void onShake(int count) {
		LogMgr.d("PlayControlImpl", "shake ");
		if (this.getStatus() == PlayProxy.Status.PLAYING) {
			isPaused();
		}
	}

	@Override
	public PlayProxy.Status getStatus() {
		// Before the service is ready, the status is always INIT, which makes duration and
		// position read the saved values.
		return serviceReady ? MainService.getPlayProxy().getStatus() : PlayProxy.Status.INIT;
	}

	// 当前播放的内容：歌曲或电台
	private PlayDelegate.PlayContent playContent = PlayDelegate.PlayContent.MUSIC;

	@Override
	public void init() {
		registerObservers();
	}

	@Override
	public void release() {
		unregisterObservers();
		// FM is released only if prepare set it up.
		if (initialized) {
			PlayFMImpl.getInstance().release();
		}
	}

	/**
	 * Sets the FM side up the first time; force sets it up again. When an FM list played last, it
	 * is what plays again.
	 */
	@Override
	public void prepare(boolean force) {
		if (initialized && !force) {
			return;
		}
		initialized = true;
		PlayFMImpl fm = PlayFMImpl.getInstance();
		fm.init();
		// The FM side can switch the content itself, for example when it starts playing.
		fm.setPlayContentListener(new IPlayRemoteListener.OnPlayContentChangedListener() {
			@Override
			public void onPlayContentChanged(PlayDelegate.PlayContent content) {
				switchContent(content);
			}
		});
		// If FM was the last content played, it becomes current again.
		if (fm.isPlayFMList()) {
			switchContent(PlayDelegate.PlayContent.FM);
		}
	}

	/**
	 * Makes content the one that plays; the FM side is active only while FM plays.
	 */
	final void switchContent(PlayDelegate.PlayContent content) {
		if (playContent == content) {
			return;
		}
		if (content == PlayDelegate.PlayContent.FM) {
			// Entering FM stops song playback; leaving FM only pauses FM.
			stopPlayback();
		} else {
			PlayFMImpl.getInstance().pause();
		}
		playContent = content;
		PlayFMImpl.getInstance().setActive(content == PlayDelegate.PlayContent.FM);
	}

	@Override
	public PlayDelegate.PlayContent getPlayContent() {
		return playContent;
	}

	/**
	 * Decides which side handles each player callback and control.
	 */
	private boolean isFM() {
		return playContent == PlayDelegate.PlayContent.FM;
	}

	@Override
	public Music getNowPlayingMusic() {
		return getCurrentMusic();
	}

	@Override
	public MusicList getCurrentList() {
		return getPlayList();
	}

	@Override
	public MusicList getNowPlayingList() {
		return getPlayList();
	}

	@Override
	public MusicList getCurrentMusicList() {
		return getPlayList();
	}

	@Override
	public MusicList getNowPlayingMusicList() {
		return getPlayList();
	}

	@Override
	public int getCurrentIndex() {
		return getPosition();
	}

	@Override
	public int getCurrentPosition() {
		// Reads the play position, because getPlayMode returns the position.
		return getPlayMode();
	}

	@Override
	public int getVolume() {
		return serviceReady ? MainService.getPlayProxy().getVolume() : 0;
	}

	@Override
	public void setPlayMode(int mode) {
		setPlayIndex(mode);
	}

	@Override
	public void seek(int position) {
		seekTo(position);
	}

	@Override
	public boolean play(MusicList list, int index, int loadUrl) {
		// Content is switched before playing; playMusicListAt also does this.
		switchContent(PlayDelegate.PlayContent.MUSIC);
		return playMusicListAt(list, index);
	}

	@Override
	public boolean playList(MusicList list, int index, int loadUrl) {
		return play(list, index, loadUrl);
	}

	/**
	 * Plays the FM list from index; source is the page it was started from.
	 */
	@Override
	public boolean play(List fmList, int index, String source) {
		return playFmList(fmList, index, source);
	}

	@Override
	public boolean playFmList(List fmList, int index, String source) {
		// FM is set up on first use if it is not yet initialized.
		prepare(false);
		return PlayFMImpl.getInstance().setPlayList(fmList, index, source);
	}

	/**
	 * Starts or resumes what plays now: the FM content or the current song.
	 */
	@Override
	public boolean play() {
		// Resuming music goes through isPlaying, which starts or resumes the current song.
		if (isFM()) {
			return PlayFMImpl.getInstance().playOrResume();
		}
		return isPlaying();
	}

	@Override
	public boolean continuePlay() {
		return play();
	}

	@Override
	public boolean resume() {
		return play();
	}

	@Override
	public void pause() {
		if (isFM()) {
			PlayFMImpl.getInstance().pause();
		} else {
			stop();
		}
	}

	@Override
	public boolean playNext() {
		if (isFM()) {
			return PlayFMImpl.getInstance().playNext();
		}
		// Songs advance through isPaused, which plays the next song.
		return isPaused();
	}

	@Override
	public boolean next() {
		return playNext();
	}

	@Override
	public boolean playPrevious() {
		// No previous step exists for FM; only songs go back, through hasNext.
		if (isFM()) {
			return false;
		}
		return hasNext();
	}

	@Override
	public boolean playPre() {
		return playPrevious();
	}

	@Override
	public FMContent getCurrentFm() {
		// Returns null until FM has been prepared, so that PlayFMImpl is not touched before init.
		return initialized ? PlayFMImpl.getInstance().getCurrentContent() : null;
	}

	@Override
	public FMContent getCurrentFmContent() {
		return getCurrentFm();
	}

	/**
	 * Switches to FM and plays its current content.
	 */
	@Override
	public boolean playFm() {
		prepare(false);
		switchContent(PlayDelegate.PlayContent.FM);
		return PlayFMImpl.getInstance().playOrResume();
	}

	@Override
	public boolean nextFm() {
		prepare(false);
		switchContent(PlayDelegate.PlayContent.FM);
		return PlayFMImpl.getInstance().playNext();
	}

	/**
	 * The song at index could not be had (not paid, no network); it is not played.
	 */
	@Override
	public void onMusicUnavailable(int index) {
		// Only a toast is shown; playback state stays as it is.
		ToastUtil.show("该歌曲暂时无法播放");
	}

	/**
	 * Songs whose files were deleted: the current song among them stops and is no longer current.
	 */
	@Override
	public void removeMusics(List songs) {
		// Uses the list's contains, so a song counts as deleted when it equals curMusic; any other
		// deletion is ignored.
		if (songs == null || curMusic == null || !songs.contains(curMusic)) {
			return;
		}
		stopPlayback();
		curMusic = null;
		curIndex = -1;
		MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL,
				new IPlayControlObserverCaller() {
					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_ChangeCurList();
					}
				});
	}
}
