/*
 * Seeks playback when the user releases the seek bar. onProgressChanged keeps the last position
 * dragged by the user, or -1 after a programmatic change, and onStopTrackingTouch seeks only when
 * the stored value is non-negative.
 */
package cn.zenrevik.ui;

import android.widget.SeekBar;

import cn.zenrevik.core.modulemgr.ModMgr;

	class LyricFragmentPlayController$2 implements SeekBar.OnSeekBarChangeListener {
		private int progress;

		LyricFragmentPlayController$2() {
		}

		public void onProgressChanged(SeekBar bar, int pos, boolean fromUser) {
			if (fromUser)
				this.progress = pos;
			else
				this.progress = -1;
		}

		public void onStartTrackingTouch(SeekBar bar) {
		}

		public void onStopTrackingTouch(SeekBar bar) {
			if (this.progress >= 0)
				ModMgr.getPlayControl().seekTo(this.progress);
		}
	}
