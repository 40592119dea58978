/*
 * Singleton controller for the now-playing playlist panel in an activity's layout. setupPanel must
 * run before show, hide, isShowing or refresh, because they use the views it looks up; it also
 * builds the list adapter and wires the delete and item-click listeners. refresh re-syncs the
 * title, count, scroll position and current-song highlight from the player module, and it hides
 * the panel when there is no playlist. A click on the panel background hides it.
 */
package cn.zenrevik.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.adapter.NowPlayingMusicListAdapter;
import cn.zenrevik.ui.view.KwRecyclerView;

public class NowPlayingPanelUtils implements View.OnClickListener {
	public static final NowPlayingPanelUtils instance = new NowPlayingPanelUtils();
	private KwRecyclerView playlistView;
	private View panelView;
	/**
	 * Playlist index last scrolled to by refresh; because it starts at -1, the first refresh
	 * scrolls whenever indexOfSong returns anything other than -1.
	 */
	private int playingIndex = -1;
	private TextView playlistNameView;
	private TextView countView;
	private NowPlayingMusicListAdapter adapter = null;
	/**
	 * Playing state seen by the previous refresh, used to detect a play/pause change on the same
	 * song.
	 */
	private boolean wasPlaying = false;

	public static NowPlayingPanelUtils getInstance() {
		return instance;
	}

	public void refresh() {
		boolean bPlaying = false;
		Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
		MusicList list = ModMgr.getPlayControl().getPlayList();
		if (list != null) {
			int idx = list.indexOfSong(curMusic);
			// Scrolls only when the playing index changes, so repeated refreshes do not keep
			// pulling the list back to the current song.
			if (this.playingIndex != idx) {
				this.playlistView.scrollToPosition(idx);
				this.playingIndex = idx;
			}
			this.playlistNameView.setText(list.getDisplayName());
			this.countView.setText("(" + list.size() + "首)");
			if (this.adapter != null)
				this.adapter.setMusicList(list);
		} else {
			// With no playlist the panel is hidden, but the playing-state check below still runs.
			hide();
		}
		bPlaying = (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) || (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING);
		if (this.adapter != null) {
			boolean update = false;
			// The highlight is reset when the song differs or the playing state has flipped. For
			// example, the same song going from PLAYING to PAUSE gives bPlaying false against
			// wasPlaying true, so it updates. A null current song never updates, yet wasPlaying is
			// still recorded.
			if (curMusic != null && (!(curMusic.isSameMusic(this.adapter.getCurrentMusic())) || (bPlaying != this.wasPlaying))) {
				update = true;
			}
			if (update) {
				this.adapter.setCurrentMusic(curMusic);
			}
			this.wasPlaying = bPlaying;
		}
	}



	private NowPlayingPanelUtils() {
	}

	public void reset() {
	}

	public void setupPanel(Activity activity) {
		this.panelView = activity.findViewById(R.id.layoutNowPlaying);
		this.panelView.setOnClickListener(this);
		this.playlistView = ((KwRecyclerView) activity.findViewById(R.id.rcNowplayList));
		this.playlistNameView = ((TextView) activity.findViewById(R.id.tvCurrentPlaylistName));
		this.countView = ((TextView) activity.findViewById(R.id.tvMusicCount));
		MusicList list = ModMgr.getPlayControl().getPlayList();
		if (list != null) {
			this.playlistNameView.setText(list.getDisplayName());
			this.countView.setText("(" + list.size() + "首)");
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.playlistView.setLayoutManager(linearLayoutManager);
		// The adapter is built even when the playlist is null; the title and count are then left
		// unset.
		this.adapter = new NowPlayingMusicListAdapter(activity, list);
		this.adapter.setOnItemDeleteListener(new NowPlayingPanelUtils$1(this));
		this.playlistView.setAdapter(adapter);
		this.playlistView.setVerticalScrollBarEnabled(true);
		this.playlistView.setVerticalFadingEdgeEnabled(true);
		Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
		// Scrolls to the player's position rather than to indexOfSong as refresh does, and does
		// not update playingIndex.
		int idx = ModMgr.getPlayControl().getPosition();
		this.playlistView.scrollToPosition(idx);
		this.adapter.setCurrentMusic(curMusic);
		this.adapter.setOnItemClickListener(new NowPlayingPanelUtils$2(this));
	}

	public void show() {
		MusicList list = ModMgr.getPlayControl().getPlayList();
		// A missing or empty playlist only shows a toast, and a radio playlist shows its display
		// name in a toast instead of opening the panel.
		if ((list != null) && (list.size() != 0)) {
			if (list.getName().equals(ListType.LIST_RADIO.getKey())) {
				ToastUtil.show("正在播放电台"+list.getDisplayName());
			} else {
				this.panelView.setVisibility(View.VISIBLE);
				int idx = ModMgr.getPlayControl().getPosition();
				this.playlistView.scrollToPosition(idx);
			}
		} else
			ToastUtil.show("暂无播放的歌曲");
	}

	public void hide() {
		this.panelView.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return this.panelView.getVisibility() == View.VISIBLE;
	}

	public void onClick(View v) {
		hide();
	}

}
