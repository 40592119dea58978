/*
 * Runs bulk actions on the songs selected in a MusicListAdapter: play, like, unlike, add to a list
 * and download. Every action rebuilds the selection from the adapter by calling
 * getSelectMusicList. Actions that need at least one song show a toast and return when nothing is
 * selected. Dialog-driven actions pass listener objects that hold a reference back to this helper.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.ui.adapter.MusicListAdapter;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表选择操作辅助类
 */
public class MusicInfoHelper {
	private MusicListAdapter mAdapter;
	private List mMusicInfoList;

	public MusicInfoHelper(MusicListAdapter adapter, List musicInfos) {
		mAdapter = adapter;
		mMusicInfoList = musicInfos;
	}

	/**
	 * 获取选择的列表
	 */
	public List<Music> getSelectMusicList() {
		// Walks every adapter position in order, so the result keeps display order. For example,
		// if positions 0 and 3 are selected, the result is [music0, music3].
		List<Music> musics = new ArrayList<Music>();

		for (int i = 0; i < mAdapter.getItemCount(); i++) {
			if (mAdapter.isSelected(i))
				musics.add(mAdapter.getMusicInfo(i).getMusic());
		}
		return musics;
	}

	/**
	 * Uses each item's checked flag rather than the adapter's selection. It collects the adapter's
	 * item objects, not Music.
	 */
	public List getCheckedMusics() {
		List musics = new ArrayList();

		for (int i = 0; i < mAdapter.getItemCount(); i++) {
			if (mAdapter.getMusicInfo(i).isChecked()) {
				musics.add(mAdapter.getItem(i));
			}
		}

		return musics;
	}

	/**
	 * 播放所有选定
	 */
	public void playSelect() {
		List<Music> list = getSelectMusicList();
		if (list.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}
		PlayMusicHelper.playMusic(list);
	}

	public void setAllSelect() {
		mAdapter.selectAll();
	}

	public void setAllCancelSelect() {
		mAdapter.clearSelection();
	}

	/**
	 * 判断被选中的所有歌曲是否已经在我喜欢中<BR>
	 * 在返回真，否则返回假
	 * 
	 * @return
	 */
	public boolean isAllLiked() {
		// An empty selection returns true, because the loop body never runs.
		List<Music> musics = getSelectMusicList();
		for (Music music : musics) {
			// A negative index means the song is absent from the favourites list, and the first
			// absent song ends the check.
			if (ModMgr.getListMgr().indexOfMusic(ListType.LIST_MY_FAVORITE.getKey(), music) < 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 将选中的歌曲添加到我喜欢听
	 */
	public void addLike() {
		List<Music> musics = getSelectMusicList();

		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}

		// The songs are added to the list looked up by this literal name.
		ModMgr.getListMgr().addMusics("我喜欢听", musics);
	}

	public void removeLike() {
		List<Music> musics = getSelectMusicList();

		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}

		ModMgr.getListMgr().removeMusics("我喜欢听", musics);
	}

	/**
	 * 添加所有选定到列表
	 */
	public void addSelect() {
		List<Music> musics = getSelectMusicList();
		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}
		// On success the add-to-list listener shows a toast. The second listener receives the
		// completion and cancel callbacks.
		MusicListUtils.showAddToListDialog(musics, new MusicInfoHelper$2(this),
				new MusicInfoHelper$3(this));
	}

	/**
	 * 打开下载确认
	 */
	public void downloadSelect() {
		List<Music> musics = getSelectMusicList();
		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}

		// Only the songs are passed to the download dialog. Confirmation and later steps happen in
		// the dialog.
		DialogFragmentUtils.downloadMusicList(musics, new MusicInfoHelper$1(this));
	}
}
