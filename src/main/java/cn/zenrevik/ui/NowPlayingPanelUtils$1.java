/*
 * Turns a delete request from a now-playing row into the shared delete dialog. The one song at the
 * tapped position is wrapped in a list and passed with the adapter's playlist, and the adapter is
 * refreshed when the dialog completes.
 */
package cn.zenrevik.ui;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.ui.adapter.NowPlayingMusicListAdapter;

import cn.zenrevik.ui.bese.MusicListUtils;

import java.util.ArrayList;
import java.util.List;

	class NowPlayingPanelUtils$1 implements NowPlayingMusicListAdapter.OnItemDeleteListener
	{
		final NowPlayingPanelUtils panelUtils;

		NowPlayingPanelUtils$1(NowPlayingPanelUtils panelUtils)
		{
			this.panelUtils = panelUtils;
		}

		public void onItemDelete(final NowPlayingMusicListAdapter adapter, final int position)
		{
			List<Music> ml = new ArrayList();
			ml.add(adapter.getMusic(position));
			MusicListUtils.showDeleteMusicDialog(adapter.getMusicList(), ml, new NowPlayingPanelUtils$1$1(this, adapter));
		}
	}
