/*
 * Runs play, add, download, like and remove actions on the songs selected in a LocalMusicAdapter.
 * getSelectMusics turns the adapter's selection into a list of songs. Each action works only on
 * that list and shows a toast when it is empty. The remove action's listener refreshes the adapter
 * and clears its selection once deletion completes.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.ui.adapter.LocalMusicAdapter;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * tab 视图的相关操作的辅助类
 */
public class TabViewOperationUtils {
	/**
	 * Package-private so the remove completion listener can refresh and clear selection through
	 * it.
	 */
	LocalMusicAdapter mAdapter;

	public TabViewOperationUtils(LocalMusicAdapter adapter) {
		mAdapter = adapter;
	}

	private List<Music> getSelectMusics() {
		List<Music> musics = new ArrayList<Music>();
		// When all items are selected, every position is taken without checking each one. When
		// none are selected, the list stays empty. Otherwise only positions reported as selected
		// are kept, in display order.
		if (mAdapter.isAllSelected()) {
			for (int i = 0; i < mAdapter.getItemCount(); i++) {
				musics.add(mAdapter.getMusic(i));
			}
		} else if (!mAdapter.isNoneSelected()) {
			for (int i = 0; i < mAdapter.getItemCount(); i++) {
				if (mAdapter.isSelected(i)) {
					musics.add(mAdapter.getMusic(i));
				}
			}
		}
		return musics;
	}

	/**
	 * 选择播放
	 * 
	 * @param musicList
	 */
	public void play(MusicList musicList) {
		// With every item selected, musicList itself plays from its start; otherwise only the
		// selected songs play.
		List<Music> musics = getSelectMusics();
		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}

		if (mAdapter.isAllSelected()) {
			PlayMusicHelper.playItemMusic(musicList, 0);
		} else {
			PlayMusicHelper.play(musics, 0);
		}
	}

	public void add() {
		List<Music> musics = getSelectMusics();
		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}
		MusicListUtils.showAddToListDialog(musics, new TabViewOperationUtils$3(this),
				new TabViewOperationUtils$4(this));
	}

	public void download() {
		List<Music> musics = getSelectMusics();
		if (musics.size() == 0) {
			ToastUtil.show("还没有选中");
			return;
		}

		DialogFragmentUtils.downloadMusicList(musics, new TabViewOperationUtils$2(this));
	}

	public void like() {
		List<Music> musics = getSelectMusics();

		if (musics.size() > 0) {
			for (int i = 0; i < musics.size(); i++) {
				// The toggle is called once for each selected song, in list order.
				MusicListUtils.toggleLoveMusic((Music) musics.get(i));
			}
		} else {
			// This empty-selection message differs from the one the other actions show.
			ToastUtil.show("没有可添加列表");
		}
	}

	public void remove() {
		List<Music> musics = getSelectMusics();

		if (musics.size() > 0) {
			// The dialog receives both the adapter's full music list and the selected songs. The
			// listener refreshes the view only after the operation completes.
			MusicListUtils.showDeleteMusicDialog(mAdapter.getMusicList(), musics,
					new TabViewOperationUtils$1(this));
		} else {
			ToastUtil.show("还没有选中");
		}
	}
}
