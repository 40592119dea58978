/*
 * Routes clicks from the lyric screen's playback controls, by view id, to the player module from
 * ModMgr, the fragment manager, the now-playing panel and its controller's moreView. With no
 * current song, only the play-mode, more-menu and volume buttons get through; every other id shows
 * a toast instead. An accepted click is debounced by nanoTime and dispatched by id. After a play
 * or play-mode change, it asks the controller to refresh the matching button.
 */
package cn.zenrevik.ui;

import android.view.View;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.playcontrol.IPlayControl;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.LyricFragment;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;

	class LyricFragmentPlayController$1 implements View.OnClickListener {
		/**
		 * Owner of moreView and of the update methods called after play and play-mode changes.
		 */
		LyricFragmentPlayController controller;
		/**
		 * nanoTime of the last accepted click, starting at 0.
		 */
		private long lastClickTime;

		LyricFragmentPlayController$1() {
		}

		public void onClick(final View v) {
			// Read once per click: it decides the gate below, and the download and like cases act
			// on it.
			Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
			if ((curMusic != null) || (v.getId() == R.id.iv_playmode) ||
					(v.getId() == R.id.layout_more) ||
					(v.getId() == R.id.tvMore) ||
					(v.getId() == R.id.iv_volume_down) ||
					(v.getId() == R.id.iv_volume_up)) {
				// A click arriving within 500 milliseconds of the last accepted one, measured
				// with System.nanoTime, is ignored.
				if (System.nanoTime() - this.lastClickTime >= 500000000L) {
					// Recorded before dispatch, so the 500 ms window counts from when the click
					// was accepted, not from when its action finishes.
					this.lastClickTime = System.nanoTime();
					switch (v.getId()) {
						case R.id.iv_background:
							// Toggles the lyric page: if a LyricFragment is on top of the fragment
							// stack it is popped, otherwise a new one is pushed.
							if (KwFragmentManager.getInstance().getTopFragment() instanceof LyricFragment)
								KwFragmentManager.getInstance().popFragment();
							else {
								KwFragmentManager.getInstance().pushFragment("LyricFragment", LyricFragment.class, null);
							}
							break;
						case R.id.iv_download:
							MusicListUtils.downloadMusic(curMusic);
							break;
						case R.id.iv_like:
							MusicListUtils.toggleLoveMusic(curMusic);
							break;
						case R.id.iv_pause_play:
							IPlayControl playControl = ModMgr.getPlayControl();
							if (playControl.getStatus() == PlayProxy.Status.PLAYING) {
								playControl.stop();
							} else {
								playControl.isPlaying();
							}
							// Runs after either branch, so the icon reflects the status the player
							// reports after the call.
							controller.updatePlayButton();
							break;
						case R.id.iv_playmode:
							// Cycles the play-mode index through 0..3, matching playModeNames;
							// from 3, the next index 4 exceeds length - 1 = 3 and wraps to 0, and
							// the toast then shows the name at index 0.
							int playModeIdx = ModMgr.getPlayControl().getPlayIndex() + 1;
							if (playModeIdx > (LyricFragmentPlayController.playModeNames.length - 1)) {
								playModeIdx = 0;
							}
							ModMgr.getPlayControl().setPlayIndex(playModeIdx);
							controller.updatePlayModeButton();
							ToastUtil.showDefault(LyricFragmentPlayController.playModeNames[playModeIdx]);
							break;
						case R.id.iv_pre:
							IPlayControl playControl2 = ModMgr.getPlayControl();
							playControl2.hasNext();
							break;
						case R.id.iv_next:
							IPlayControl playControl3 = ModMgr.getPlayControl();
							playControl3.isPaused();
							break;
						case R.id.iv_playlist:
							// Hides the more menu before opening the now-playing panel, so both
							// are not left showing.
							if (controller.moreView != null) {
								controller.moreView.setVisibility(View.GONE);
							}
							NowPlayingPanelUtils.getInstance().show();
							break;
						case R.id.tvMore:
							// Toggles moreView between VISIBLE and GONE; any other state, such as
							// INVISIBLE, becomes VISIBLE.
							if ((controller.moreView != null)
									&& (controller.moreView.getVisibility() == View.VISIBLE))
								controller.moreView.setVisibility(View.GONE);
							else if (controller.moreView != null) {
								controller.moreView.setVisibility(View.VISIBLE);
							}
							break;
						case R.id.layout_more:
							controller.moreView.setVisibility(View.GONE);
							break;
						case R.id.iv_volume_down:
							//减
							int newbufferPosition = ModMgr.getPlayControl().getVolume() - 1;
							ModMgr.getPlayControl().setVolume(newbufferPosition);
							ToastUtil.showVolumeToast(ModMgr.getPlayControl().getVolume(), ModMgr.getPlayControl().getListSize());

							break;
						case R.id.iv_volume_up:
							// getListSize is the ceiling here: with a ceiling of 15 and a current
							// volume of 15, the new value 16 is clamped back to 15.
							int maxVolumn = ModMgr.getPlayControl().getListSize();
							//加
							int newbufferPosition2 = ModMgr.getPlayControl().getVolume() + 1;
							if ((newbufferPosition2 > maxVolumn)) {
								newbufferPosition2 = maxVolumn;
							}
							ModMgr.getPlayControl().setVolume(newbufferPosition2);
							ToastUtil.showVolumeToast(ModMgr.getPlayControl().getVolume(), maxVolumn);
							break;
					}
				}
			} else
				ToastUtil.show("当前没有播放的歌曲");
		}
	}
