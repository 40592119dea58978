/*
 * Refreshes the now-playing adapter through notifyDataSetChanged when the delete dialog reports
 * completion; cancelling leaves the list untouched.
 */
package cn.zenrevik.ui;

import cn.zenrevik.ui.adapter.NowPlayingMusicListAdapter;
import cn.zenrevik.ui.bese.MusicListUtils;

	class NowPlayingPanelUtils$1$1
			implements MusicListUtils.OnOperationCompeleteListener
	{
		final NowPlayingPanelUtils$1 parent;
		final NowPlayingMusicListAdapter adapter;

		NowPlayingPanelUtils$1$1(NowPlayingPanelUtils$1 parent, NowPlayingMusicListAdapter adapter)
		{
			this.parent = parent;
			this.adapter = adapter;
		}

		public void onOperationCancel()
		{
		}

		public void onOperationCompelete()
		{
			adapter.notifyDataSetChanged();
		}
	}
