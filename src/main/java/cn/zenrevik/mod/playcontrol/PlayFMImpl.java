/*
 * Keeps one FM radio play list, its current index and the selected content, and hands the chosen
 * item to the main play proxy. setPlayList copies the list, notifies the content listener and
 * starts playback; if the size changed, it also saves list and index on a worker thread. init
 * restores them from the database when the stored flag says an FM list was playing, and must run
 * first because it creates playList. Each playContent first logs the previous session, then starts
 * a new one. Play proxy callbacks are passed on as play-control observer messages, and isActive
 * gates status, pause and resume.
 */
package cn.zenrevik.mod.playcontrol;

import android.text.TextUtils;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.log.sevicelevel.ServiceLogMgr;
import cn.zenrevik.base.log.sevicelevel.bean.PlayFMLog;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.core.observers.ext.AppObserver;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.kwplayer.PlayManager;
import cn.zenrevik.ui.rmradio.FMRecentDataBaseUtils;
import cn.zenrevik.ui.rmradio.FMTemporaryDataBaseUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayFMImpl implements IPlayRemoteListener {
	/**
	 * Item that playOrResume restarts. getCurrentContent exposes it only while active, and
	 * clearPlayList nulls it.
	 */
	private FMContent currentContent;
	/**
	 * Item whose play session has not been logged yet. logPlayStat reads it and then nulls it, so
	 * each session is logged at most once.
	 */
	private FMContent playingContent;

	private IPlayRemoteListener.OnPlayContentChangedListener playContentListener;
	
	/**
	 * Replaced, copied and restored under synchronized(this). It stays null until init creates it.
	 */
	List playList;
	int playIndex;
	private boolean isPlayFMList;

	/**
	 * While false, getStatus reports INIT, getCurrentContent returns null, and pause and
	 * playOrResume do nothing.
	 */
	private boolean isActive = false;

	private static PlayFMImpl instance;

	private PlayFMImpl() {
	}

	protected static PlayFMImpl getInstance() {
		if (instance == null) {
			instance = new PlayFMImpl();
		}
		return instance;
	}

	/**
	 * Last non-empty source given to setPlayList. playContent copies it into playSource for the
	 * session log.
	 */
	private String source;

	/**
	 * Null content is ignored. Without network a toast is shown, yet playback is still attempted.
	 */
	private void startPlayContent(FMContent fmContent) {
		if (fmContent == null)
			return;
		else if (!NetworkStateUtil.isAvaliable())
			ToastUtil.show("没有网络，请稍后重试");
		playContent(fmContent);

	}

	private void playContent(FMContent fmContent) {
		PlayManager.getInstance().isPauseFaild = false;

		// Must run before the fields below are overwritten, because it logs the previous session
		// from playingContent, playSource and playStartTime.
		logPlayStat();
		playSource = source;
		playStartTime = System.currentTimeMillis();
		currentContent = fmContent;
		playingContent = fmContent;

		MainService.getPlayProxy().play(fmContent);

		// Cleared here and by onRealStart, and set by onFailed.
		playFailed = false;
		MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL,
				new MessageManager.Caller() {
					@Override
					public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_Play(null);
					}
				});

		// The recent-history insert runs on a worker thread, off the caller's thread.
		insertRecent(fmContent);
	}

	private void insertRecent(final FMContent fmContent) {
		KwThreadPool.runThread(new Runnable() {

			@Override
			public void run() {
				FMRecentDataBaseUtils.insert(fmContent);
			}
		});
	}

	private void reset() {

	}

	/**
	 * Saves the index and the list on a worker thread. The list and index are copied when this
	 * method is called, not when that thread runs.
	 */
	private void saveFMListToDatabase() {
		final List savedList;
		final int savedIndex;
		synchronized (this) {
			savedList = new ArrayList(playList);
			savedIndex = playIndex;
		}
		KwThreadPool.runThread(new Runnable() {

			@Override
			public void run() {
				// These config and database entries are the ones loadFromDatabase reads back.
				ConfMgr.setIntValue("fm_radio", "cur_fm_position", savedIndex, false);
				FMTemporaryDataBaseUtils.saveInfoToDatabase(savedList);
			}
		});
	}

	private boolean playNextInList() {
		boolean result = false;
		// With a single item the method shows a toast and returns false. playNext already rejects
		// an empty list.
		if (playList.size() == 1) {
			ToastUtil.show("该分类下没有其他广播了");
		} else {
			// The index wraps around. For example, with size 3, index 2 becomes 0, an out-of-range
			// -1 also becomes 0, and 0 becomes 1.
			if (playIndex < playList.size() - 1 && playIndex >= 0) {
				playIndex++;
			} else {
				playIndex = 0;
			}
			currentContent = (FMContent) playList.get(playIndex);
			playContent(currentContent);
			result = true;
		}
		return result;
	}

	private String playSource;
	private long playStartTime;
	private long pauseTime;

	/**
	 * Builds one pipe-separated record (NA, RID, optional PSRC, PT, SUBTYPE) for the pending
	 * session and sends it. It does nothing when no session is pending.
	 */
	private void logPlayStat() {
		if (playingContent != null) {
			// If there was no pause, the session ends now.
			if (pauseTime == 0)
				pauseTime = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder(2048);
			sb.append("NA:").append(playingContent.getTitle2());
			sb.append("|RID:").append(playingContent.getTime());

			String psrc = null;
			if (playSource != null) {
				psrc = SourceType.join(playSource, playingContent.getTitle2(), true);
				sb.append("|PSRC:").append(psrc);
			}
			// Seconds played, using integer division. For example, a start at 10000 and a pause at
			// 75500 give 65500 / 1000 = 65.
			sb.append("|PT:").append((pauseTime - playStartTime) / 1000);
			sb.append("|SUBTYPE:FM");

			PlayFMLog log = new PlayFMLog();
			log.setInfo(sb.toString());
			ServiceLogMgr.sendLog(log);

			// Clearing these makes the next call a no-op until playContent starts a new session.
			playSource = null;
			pauseTime = 0;
			playStartTime = 0;
			playingContent = null;
		}
	}

	// 设置回调
	protected void setPlayContentListener(IPlayRemoteListener.OnPlayContentChangedListener listener) {
		playContentListener = listener;
	}

	// 设置是否活跃（活跃则成为播放器）；记下是否在播电台列表，下次启动时据此恢复
	protected void setActive(boolean active) {
		isActive = active;
		ConfMgr.setBooleanValue("fm_radio", "is_play_fm_list", active, false);
	}

	// 设置播放列表
	protected boolean setPlayList(List list, int index, String source) {
		// The list must be non-null and non-empty and the index in range. Otherwise the method
		// returns false and nothing changes.
		boolean result = false;
		if (list != null && !list.isEmpty() && index >= 0 && index < list.size()) {
			// A null or empty source keeps the previous one.
			if (!TextUtils.isEmpty(source)) {
				this.source = source;
			}
			boolean listChanged;
			FMContent fmContent;
			synchronized (this) {
				// Only a change in size counts here, so a same-size replacement is not saved
				// below.
				listChanged = (list.size() != (playList.size()));
				playList.clear();
				playList.addAll(list);

				// The content is taken inside the lock so that it matches the index just stored.
				fmContent = (FMContent) playList.get(index);
				playIndex = index;
			}

			// 执行接口中的回调
			if (playContentListener != null) {
				playContentListener.onPlayContentChanged(PlayDelegate.PlayContent.FM);
			}
			// 播放
			startPlayContent(fmContent);
			if (listChanged) {
				saveFMListToDatabase();
			}
			result = true;
		}
		return result;
	}

	// 初始化
	protected void init() {
		// release detaches this observer again.
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_APP, appObserver);
		if (playList == null) {
			playList = new ArrayList();
		} else {
			playList.clear();
		}
		// This flag is written by setActive.
		isPlayFMList = ConfMgr.getBooleanValue("fm_radio", "is_play_fm_list", false);
		// The restore runs on a worker thread. Because of loadFromDatabase's emptiness check, a
		// list set by setPlayList in the meantime is kept.
		if (isPlayFMList)
			KwThreadPool.runThread(new Runnable() {

				@Override
				public void run() {
					loadFromDatabase();
				}
			});

	}

	public boolean isPlayFMList() {
		return isPlayFMList;
	}

	/**
	 * Fills playList only if it is still empty. A saved position outside the loaded list falls back
	 * to index 0 without selecting any content.
	 */
	protected void loadFromDatabase() {
		List saved = new ArrayList();
		// The database read happens outside the lock.
		saved.addAll(FMTemporaryDataBaseUtils.loadFMFromDatabase());
		int pos = ConfMgr.getIntValue("fm_radio", "cur_fm_position", 0);
		boolean selected = false;
		synchronized (this) {
			// The list is already filled, so the loaded data is discarded.
			if (!playList.isEmpty())
				return;
			playList.addAll(saved);
			if (pos >= 0 && pos < playList.size()) {
				currentContent = (FMContent) playList.get(pos);
				playIndex = pos;
				reset();
				selected = true;
			} else {
				playIndex = 0;
			}
		}
		// ReadyPlay is sent outside the lock, and only when a saved position selected content.
		if (selected)
			registerPlayControlObserver();
	}

	public void registerPlayControlObserver() {
		MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
			@Override
			public void call() {
				((IPlayControlObserver) ob).IPlayControlObserver_ReadyPlay(null);
			}
		});
	}

	protected void clearPlayList() {
		if (playList != null)
			playList.clear();
		currentContent = null;
		// playingContent is separate from currentContent, so the pending session is still logged.
		logPlayStat();
	}

	protected void release() {
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_APP, appObserver);
		saveFMListToDatabase();
	}

	protected PlayProxy.Status getStatus() {
		if (!isActive)
			return PlayProxy.Status.INIT;
		// A null proxy also reports INIT.
		return MainService.getPlayProxy() != null ? MainService.getPlayProxy().getStatus() : PlayProxy.Status.INIT;
	}

	protected FMContent getCurrentContent() {
		return isActive ? currentContent : null;
	}

	/*
	 * 播放相关
	 * 
	 * @return true for playable
	 */
	protected boolean playNext() {
		// Relies on init having created playList.
		if (playList.size() <= 0)
			return false;
		return playNextInList();
	}

	protected void pause() {
		if (isActive) {
			// Marks the session end that logPlayStat reports, unless a new play begins first.
			pauseTime = System.currentTimeMillis();
			MainService.getPlayProxy().pause();

		}
	}

	/**
	 * Returns true when playback was restarted or is already playing or buffering. PAUSE, INIT or
	 * STOP with content restarts through playContent, which logs a new session. It returns false
	 * when inactive, when there is no content, or for other states.
	 */
	protected boolean playOrResume() {
		boolean result = false;
		PlayManager.getInstance().isPauseFaild = false;

		if (isActive) {
			PlayProxy.Status status = getStatus();
			if ((status == PlayProxy.Status.PAUSE) || (status == PlayProxy.Status.INIT)
					|| (status == PlayProxy.Status.STOP)) {
				if (currentContent != null) {
					playContent(currentContent);
					result = true;
				}
			} else if ((getStatus() == PlayProxy.Status.PLAYING)
					|| (getStatus() == PlayProxy.Status.BUFFERING)) {
				result = true;
			}
		}
		return result;
	}

	private boolean playFailed = false;

	public boolean isPlayFailed() {
		return playFailed;
	}

	@Override
	public void onBeforeChangePlayContent() {
	}

	@Override
	public void onDownloadFinished(String path, Music music) {
	}

	@Override
	public void onFailed(final PlayDelegate.ErrorCode errorCode, boolean canRetry) {

		// Failures are handled only while content is selected.
		if (currentContent != null) {
			logPlayStat();
			if ((errorCode == PlayDelegate.ErrorCode.DECODE_FAILE) || (errorCode == PlayDelegate.ErrorCode.NO_DECODER) || (errorCode == PlayDelegate.ErrorCode.UNKNOWN) || (errorCode == PlayDelegate.ErrorCode.IO_ERROR)) {
			}

			MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
				@Override
				public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_PlayFailed(errorCode, false);
							}
					});
			// Observers are told first, then the proxy is stopped. playFailed stays true until the
			// next playContent or onRealStart.
			MainService.getPlayProxy().stop();
			playFailed = true;
		}
	}

	@Override
	public void onMusicChanged(Music oldMusic) {

	}

	@Override
	public void onOnRestart() {
		MessageManager.Runner run = new MessageManager.Runner() {
			@Override
			public void call() {
			}
		};
		MessageManager.getInstance().postDelayed(2000, run);
	}

	private AppObserver appObserver = new AppObserver() {
		@Override
		public void IAppObserver_NetworkStateChanged(boolean avaliable, boolean wifi) {
		}
	};

	@Override
	public void onPlayProgress(final int duration, final int pastTime, final int percent) {

		MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
			@Override
			public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_Progress(pastTime, duration);
					}
			});
	}

	@Override
	public void onPreStart(final boolean immediately) {
		if (currentContent != null) {
			MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
				@Override
				public void call() {
							((IPlayControlObserver) ob).IPlayControlObserver_PreSart(null, immediately);
						}
				});
		}
	}

	@Override
	public void onRealStart(long bufferingTime) {
		if (currentContent != null) {
			playFailed = false;
			MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
				@Override
				public void call() {
							((IPlayControlObserver) ob).IPlayControlObserver_RealPlay(null);
						}
				});
		}
	}

	@Override
	public void onStop(final boolean stopped, final String cause, final int contenttype) {
		// contenttype is an ordinal of PlayContent. A value outside that range throws
		// ArrayIndexOutOfBoundsException.
		PlayDelegate.PlayContent type = PlayDelegate.PlayContent.values()[contenttype];

		// Stops for other content types are neither logged nor relayed.
		if (type == PlayDelegate.PlayContent.FM) {
			logPlayStat();

			MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
				@Override
				public void call() {
								((IPlayControlObserver) ob).IPlayControlObserver_PlayStop(stopped);
							}
					});
		}
	}

	@Override
	public void onWaitForBuffering() {
		MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
			@Override
			public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBuffering();
					}
			});

	}

	@Override
	public void onWaitForBufferingFinish() {
		MessageManager.getInstance().send(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller() {
			@Override
			public void call() {
						((IPlayControlObserver) ob).IPlayControlObserver_WaitForBufferingFinish();
					}
			});

	}

}
