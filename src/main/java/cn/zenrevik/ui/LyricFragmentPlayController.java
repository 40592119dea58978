/*
 * Keeps the lyric screen's play/pause and play-mode icons in step with the player module's status,
 * play-mode index and playlist. attach must run first; until then, both update methods do nothing.
 * The click handler reads moreView and playModeNames and calls these methods after changing player
 * state.
 */
package cn.zenrevik.ui;

import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;

public class LyricFragmentPlayController {
	private boolean isAttached;

	private static String slogan = "听音乐，用示例音乐";
	private static String emptyText = "";
	View moreView;
	private ImageView playModeButton;
	private ImageView playPauseButton;

	/**
	 * Indexed by the player's play-mode index 0..3. updatePlayModeButton maps the same indexes to
	 * the single, order, circle and random icons, and the click handler wraps its cycle at this
	 * array's length.
	 */
	static final String[] playModeNames = {
			"单曲播放", "顺序播放", "循环播放", "随机播放"
	};

	void attach(ImageView playPauseButton, ImageView playModeButton) {
		this.playPauseButton = playPauseButton;
		this.playModeButton = playModeButton;
		this.isAttached = true;
	}

	final void updatePlayButton() {
		final PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
		if (this.isAttached) {
			// INIT, BUFFERING, STOP and PAUSE show the play icon; any other status, PLAYING
			// included, shows the pause icon.
			if ((status == PlayProxy.Status.INIT) || (status == PlayProxy.Status.BUFFERING)
					|| (status == PlayProxy.Status.STOP) || (status == PlayProxy.Status.PAUSE)) {

				this.playPauseButton.setImageResource(R.drawable.btn_play);

			} else {

				this.playPauseButton.setImageResource(R.drawable.btn_puase);
			}
		}
	}

	public void updatePlayModeButton() {
		if (this.isAttached) {
			MusicList musicList = ModMgr.getPlayControl().getPlayList();
			// A playlist whose name equals LIST_RADIO's key shows the random icon and disables the
			// button, so the mode cannot be cycled from there; isMirror picks the icon variant.
			if (musicList != null && musicList.getName().equals(ListType.LIST_RADIO.getKey())) {
				if(DeviceUtils.isMirror()){
					this.playModeButton.setImageResource(R.drawable.btn_more_playmod_random);
				}
				else{
					this.playModeButton.setImageResource(R.drawable.btn_playmod_random);
				}
				this.playModeButton.setEnabled(false);
			} else {
				this.playModeButton.setEnabled(true);
				// An index outside 0..3 leaves the previous icon in place.
				int idx = ModMgr.getPlayControl().getPlayIndex();
				if(DeviceUtils.isMirror()){
					if (idx == 0) {
						this.playModeButton.setImageResource(R.drawable.btn_more_playmod_single);
					} else if (idx == 1) {
						this.playModeButton.setImageResource(R.drawable.btn_more_playmod_order);
					} else if (idx == 2) {
						this.playModeButton.setImageResource(R.drawable.btn_more_playmod_circle);
					} else if (idx == 3) {
						this.playModeButton.setImageResource(R.drawable.btn_more_playmod_random);
					}
				}
				else{
					if (idx == 0) {
						this.playModeButton.setImageResource(R.drawable.btn_playmod_single);
					} else if (idx == 1) {
						this.playModeButton.setImageResource(R.drawable.btn_playmod_order);
					} else if (idx == 2) {
						this.playModeButton.setImageResource(R.drawable.btn_playmod_circle);
					} else if (idx == 3) {
						this.playModeButton.setImageResource(R.drawable.btn_playmod_random);
					}
				}
			}
		}
	}
}
