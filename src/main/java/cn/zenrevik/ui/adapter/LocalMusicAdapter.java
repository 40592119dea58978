/*
 * Shows the songs of one MusicList as rows with name, artist, album, a selection checkbox, a
 * delete button, an on-device marker and a playing animation. Selection goes through
 * BaseSelectionAdapter via onBindItemSelection and setItemSelected, and delete clicks go to
 * OnItemDeleteClickListener. The playing song, the animating flag and hideStatusIcon are shared by
 * all rows. Changing any of them refreshes the affected rows so that the next bind redraws them.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.viewholder.MusicListViewHolder;

import java.io.File;
import java.util.LinkedList;

public class LocalMusicAdapter extends BaseSelectionAdapter {
	private boolean navVisible;
	private Context context;
	/**
	 * When false, the animation view stays hidden even on the playing song's row.
	 */
	private boolean animating = false;
	private boolean hideStatusIcon = false;
	private MusicList musicList;
	OnItemDeleteClickListener onItemDeleteClickListener;
	private LinkedList<Integer> selectedItems2;
	// 保存当前正在播放的music
	private Music playingMusic;

	public LocalMusicAdapter(Context context,MusicList musicList) {
		this.context = context;
		this.musicList = musicList;
		selectedItems2 = new LinkedList<Integer>();
	}

	/**
	 * Null arguments are ignored and the stored song is kept. The previous and the new playing
	 * song's rows are refreshed here.
	 */
	public void setPlayingMusic(Music playingMusic) {
		if(playingMusic!=null && musicList!=null) { // 可能playingMusic 或 musicList已经为null，这样可避免显示异常
			// The old index is looked up before the field is replaced, because afterwards only the
			// new song could be found. For example, an old song at 3 and a new one at 7 refresh
			// rows 3 and 7, and a song not in the list (-1) refreshes nothing.
			int oldIndex = this.playingMusic != null ? musicList.indexOfSong(this.playingMusic) : -1;
			this.playingMusic = playingMusic;
			if (oldIndex >= 0) {
				notifyItemChanged(oldIndex);
			}
			int newIndex = musicList.indexOfSong(playingMusic);
			if (newIndex >= 0) {
				notifyItemChanged(newIndex);
			}
		}
	}

    public void setMusicList(MusicList musicList) {
    	// A null list is ignored and the current one kept; otherwise selectAll runs before the
    	// redraw and dispatchDataChanged.
    	if(musicList!=null){
            this.musicList = musicList;
            selectAll();
            notifyDataSetChanged();
            dispatchDataChanged();
    	}
    }

    @Override
    protected void onBindItemSelection(KwBaseViewHolder holder, int position, boolean isSelectedItem) {
        // The base handling runs first, then the checkbox image is swapped to show the selected or
        // unselected state.
        super.onBindItemSelection(holder, position, isSelectedItem);
        MusicListViewHolder vh = (MusicListViewHolder) holder;
        if (isSelectedItem) {
            vh.checkbox.setImageResource(R.drawable.new_list_sel_down);
        } else {
            vh.checkbox.setImageResource(R.drawable.new_list_sel);
        }
    }


	public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
		this.onItemDeleteClickListener = onItemDeleteClickListener;
	}

	public void setHideStatusIcon(boolean hideStatusIcon) {
		this.hideStatusIcon = hideStatusIcon;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getMusic(position);
	}

	public KwBaseViewHolder newViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(context).inflate(R.layout.item_local_music_adapter, parent, false);
		MusicListViewHolder viewholder = new MusicListViewHolder(v);
		return viewholder;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(KwBaseViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		MusicListViewHolder vh = (MusicListViewHolder) holder;
		final Music music = getMusic(position);
		vh.musicName.setText(music.name);
		vh.singerName.setText(music.artist);
		vh.albumName.setText(music.album);
		// Position 0 is the first row, so even positions take the odd-row colour: rows 0, 2 and 4
		// are the 1st, 3rd and 5th.
		if (position % 2 == 0) {
			vh.layout.setBackgroundResource(R.color.music_list_odd_number_bg);
		} else {
			vh.layout.setBackgroundResource(R.color.music_list_even_number_bg);
		}
        // Fresh listeners are attached on every bind and capture this bind's position, replacing
        // those from the row the view showed before.
        vh.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position, !isSelected(position));
            }
        });
		vh.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemDeleteClickListener != null) {
					onItemDeleteClickListener.onItemDeleteClick(LocalMusicAdapter.this, position);
				}
			}
		});
		if (!hideStatusIcon) {
			// A song counts as local if it is in the all-local list, or else if its filePath names
			// a file that exists; the disk check runs on each bind.
			if (ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey()).indexOfSong(music) >= 0) {
				vh.localIcon.setVisibility(View.VISIBLE);
			} else if (!TextUtils.isEmpty(music.filePath)) {
				File file = new File(music.filePath);
				if (file.exists()) {
					vh.localIcon.setVisibility(View.VISIBLE);
				} else { // 图标透明
					// INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned.
					vh.localIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				vh.localIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			vh.localIcon.setVisibility(View.INVISIBLE);
		}

		if (music.isSameMusic(playingMusic)) {
			if (animating) {
				vh.playingAnim.setVisibility(View.VISIBLE);
				// The image's drawable must be an AnimationDrawable; it is started only if not
				// already running, so rebinding the playing row does not restart it.
				AnimationDrawable frameAnimDrawable = (AnimationDrawable) vh.playingAnim.getDrawable();
				if (!frameAnimDrawable.isRunning()) {
					frameAnimDrawable.start();
				}
			} else {
				vh.playingAnim.setVisibility(View.INVISIBLE);
			}
		} else {
			vh.playingAnim.setVisibility(View.INVISIBLE);
		}
		// Read on each bind with a default of true; GONE removes the checkbox along with its
		// space.
		if (KwSettingMgr.getInstance().getBoolean("showOPs", true)) {
			vh.checkbox.setVisibility(View.VISIBLE);
		} else {
			vh.checkbox.setVisibility(View.GONE);
		}
	}

	/**
	 * There is no range or null check here; getItemCount returns 0 for a null list, so
	 * RecyclerView binds nothing before a list is set.
	 */
	public Music getMusic(int position) {
		return musicList.get(position);
	}

	/**
	 * The local song pages show their own operation row for the list (see
	 * BaseMusicListFragment's operation panel) instead of the page's top buttons.
	 */
	public void setNavVisible(boolean visible) {
		navVisible = visible;
	}

	@Override
	public int getItemCount() {
		if (musicList != null && musicList.size() != 0)
			return musicList.size();
		return 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		onBindViewHolder((KwBaseViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	public MusicList getMusicList() {
		return musicList;
	}

	public interface OnItemDeleteClickListener {
		void onItemDeleteClick(LocalMusicAdapter adapter, int position);
	}
}
