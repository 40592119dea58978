/*
 * Handles taps on now-playing rows: tapping a row other than the player's current position plays
 * that playlist entry, while tapping the current row toggles playback.
 */
package cn.zenrevik.ui;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.adapter.KwBaseAdapter.OnItemClickListener;

	class NowPlayingPanelUtils$2 implements KwBaseAdapter.OnItemClickListener {
		final NowPlayingPanelUtils panelUtils;

		NowPlayingPanelUtils$2(NowPlayingPanelUtils panelUtils) {
			this.panelUtils = panelUtils;
		}

		public void onItemClick(KwBaseAdapter adapter, int position) {
			int curPosition = ModMgr.getPlayControl().getPosition();
			if (position != curPosition) {
				ModMgr.getPlayControl().playMusicListAt(ModMgr.getPlayControl().getPlayList(), position);
			} else {
				// Buffering counts as playing here, so a tap on the current row while it loads
				// takes the stop branch.
				boolean isPlaying = ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING || ModMgr.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING;
				if (isPlaying)
					ModMgr.getPlayControl().stop();
				else
					ModMgr.getPlayControl().isPlaying();
			}
		}
	}
