/*
 * Decides whether a song may be played or downloaded under the charge rules. When local checks
 * can't settle it, it builds charge data and hands it, with the user's identity, to a
 * MusicChargeTask on the thread pool. checkChargeList answers the play question at once.
 * onCheckFinished makes the same choices for a picked index and starts playback or a dialog
 * itself. checkCharge routes downloads through downloadMusicInternal. Every task is given the one
 * listener set at construction.
 */
package cn.zenrevik.mod.vipnew;

import android.content.Context;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.DownloadChargeData;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.QualityUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccar.KwCarPlay;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.mod.vipnew.MusicChargeConstant.AuthType;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.DownloadProxy.Quality;

import java.util.ArrayList;
import java.util.List;

public class MusicChargeCheckImpl implements MusicChargeCheck {

	private MusicChargeTaskListener taskListener;

	protected MusicChargeCheckImpl(MusicChargeTaskListener listener) {
		this.taskListener = listener;
	}

	/**
	 * The identity comes from the logged-in user when a login mode is set, else from the locally
	 * stored user (flagged isLocalUserInfo), else uid -1 with a null session. With a login mode
	 * but no user info, no task is started at all.
	 */
	private void runChargeTask(MusicChargeData chargeData, int retryCount) {

		int userId = -1;
		String sid = null;
		boolean isLocalUserInfo = false;
		if (ModMgr.getUserInfoMgr().getLoginMode() != UserInfo.MODE_NONE) {
			UserInfo ui = ModMgr.getUserInfoMgr().getUserInfo();
			if (ui == null) {
				return;
			}
			userId = ui.getUid();
			sid = ui.getSessionId();
		} else {
			UserInfo ui = MusicChargeUtils.getLocalUserInfo();
			if (ui != null) {
				userId = ui.getUid();
				sid = ui.getSessionId();
				isLocalUserInfo = true;
			}
		}
		MusicChargeTask task = new MusicChargeTask(userId, sid, chargeData,
				taskListener, isLocalUserInfo, retryCount);
		// The task runs on the pool, so callers learn nothing about its outcome here.
		KwThreadPool.runThread(JobType.IMMEDIATELY, task);
	}

	@Override
	public boolean checkCharge(final Context context, final Music music,
			final boolean downloadAllStrategy, final int pos) {

		return downloadMusicInternal(context, music, downloadAllStrategy, pos,
				false);
	}

	@Override
	public boolean checkChargeList(List<Music> musicList, int index,
			final int pos, boolean toast, Quality quality, int retryCount) {
		// Returns true when playback may go on now. Example: charging off or index -1 gives true;
		// index 5 of a 3-song list gives false.
		boolean ret = false;
		if (MusicChargeUtils.isChargeOpen()) {
			if (index == -1) {
				ret = true;
			} else if (musicList != null && index > -1
					&& index < musicList.size()) {
				Music music = musicList.get(index);
				if (music == null) {
					ret = false;
				} else {
					if (music.isCarPaySong()) {
						if(MusicChargeUtils.isCarVip()) {
							ret = true;
						} else {
							KwCarPlay.sendPaySongAction(MainActivity.getInstance(), music, 1);
							MusicChargeDialogUtils.postCarListenDialog(music, MainActivity
									.getInstance());
							ret = false;
						}
					} else {
						boolean ok = MusicChargeUtils.isMusicAuthorized(music, AuthType.PLAY);
						// Counts as no network only when the network is down and no encrypted copy
						// of the song exists.
						boolean noNet = !NetworkStateUtil.isAvaliable()
								&& !VipEncryptUtil.hasEncryptedFile(music);
						if (ok && !noNet) {
							ret = true;
						} else if ((toast || !music.userSelectedQuality)
								&& !noNet
								&& selectAvailableQuality(music, quality)) {
							ret = true;
						} else {
							// Offline, the song is let through instead of starting a charge
							// request.
							if (!NetworkStateUtil.isAvaliable()) {
								ret = true;
							} else {
								List<Music> list = new ArrayList<Music>(1);
								list.add(music);
								// With toast, the play control is told the song is unavailable;
								// otherwise a single-song charge task starts with the whole list
								// attached. Both return false.
								if (toast) {
									ModMgr.getPlayControl().onMusicUnavailable(index);
									ret = false;
								} else {
									MusicChargeData chargeData = new MusicChargeData(
											"play",
											MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN,
											quality, list, musicList);
									runChargeTask(chargeData, retryCount);
									ret = false;
								}
							}
						}
					}
				}
			}
		} else {
			ret = true;
		}

		return ret;
	}

	@Override
	public void onCheckFinished(int index, List<Music> musicList,
			Quality quality, int retryCount) {

		if (musicList == null || index >= musicList.size()) {
			return;
		}
		// Authorization is checked over the whole list; only when charging is open and the list
		// fails does the chosen song get its own decision, else it plays directly.
		boolean ok = MusicChargeUtils.isListAuthorized(musicList, AuthType.PLAY);
		if (MusicChargeUtils.isChargeOpen() && !ok) {
			Music music = musicList.get(index);
			if (music.isCarPaySong() && MusicChargeUtils.isCarVip()) {
				PlayMusicHelper.singlePlayMusics(musicList, index, retryCount);
			} else if (music.isCarPaySong() && !MusicChargeUtils.isCarVip()) {
				MusicChargeDialogUtils.postCarListenDialog(music, MainActivity
						.getInstance());
			} else if (MusicChargeUtils.isMusicAuthorized(music, AuthType.PLAY)
					|| !music.userSelectedQuality && selectAvailableQuality(music, quality)) {
				PlayMusicHelper.singlePlayMusics(musicList, index, retryCount);
			} else {
				List<Music> list = new ArrayList<Music>(1);
				list.add(music);
				MusicChargeData chargeData = new MusicChargeData("play",
						MusicChargeConstant.MusicChargeEntrance.SINGLE_LISTEN,
						quality, list, musicList);
				runChargeTask(chargeData, retryCount);
			}
		} else {
			PlayMusicHelper.singlePlayMusics(musicList, index, retryCount);
		}
	}

	/**
	 * Walks ordinals from the requested quality down to 1, stopping at the first the song has and
	 * storing it in fallbackQuality. Example: requested 3, song has only 1, so it checks 3, 2, 1
	 * and sets 1. Ordinal 0 is not checked; fixed-quality songs return false.
	 */
	private boolean selectAvailableQuality(Music music, Quality quality) {
		boolean ret = false;
		if (!music.isQualityFixed()) {
			for (int i = quality.ordinal(); i > 0; i--) {
				if (music.hasQuality(QualityUtils.downloadQualityToMusicQuality(DownloadProxy.Quality.values()[i]))) {
					music.fallbackQuality = i;
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Downloads directly when charging is off, or when the song is free (payFlag 0 and
	 * canFreeDownload) and goonDown is false. Otherwise it starts a download charge task at Q_LOW
	 * with retry 0. ret is never set, so the result is false on every path.
	 */
	public boolean downloadMusicInternal(final Context context,
			final Music music, final boolean listener, final int pos,
			boolean goonDown) {

		boolean ret = false;
		boolean isCharge = MusicChargeUtils.isChargeOpen();
		List<Music> list = new ArrayList<Music>(1);
		list.add(music);
		if (!isCharge) {
			MusicListUtils.downloadMusicInner(context, music, listener, null, -1);
		} else if (music != null && music.payFlag == 0 && music.canFreeDownload()
				&& !goonDown) {
			 MusicListUtils.downloadMusicInner(context, music, listener, null, -1);
		} else {

			DownloadChargeData chargeData = new DownloadChargeData("download",
					MusicChargeConstant.MusicChargeEntrance.SINGLE_DOWNLOAD,
					Quality.Q_LOW, list, listener, pos);
			runChargeTask(chargeData, 0);
		}
		return ret;
	}
}
