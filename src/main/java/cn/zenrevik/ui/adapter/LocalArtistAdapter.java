/*
 * Shows a list of MusicList objects as grid cells with the list's name, a count line and a
 * circular image. setMusicLists swaps the whole list and redraws it. Each bind first lets the base
 * class apply selection, tag and click handling, then fills the cell from the MusicList at that
 * position.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.image.ImageLoader;
import cn.zenrevik.base.image.ListImageLoader;
import cn.zenrevik.base.imageloader.AsyncImageLoader;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.view.CircleImageView;

import java.util.List;

public class LocalArtistAdapter extends KwBaseAdapter {
	private ImageLoader imageLoader = new ListImageLoader();
	private Context context;
	/**
	 * Raw list whose elements are cast to MusicList on read; it is null until setMusicLists is
	 * called.
	 */
	private List musicLists;

	public LocalArtistAdapter(Context context) {
		this.context = context;
	}

	public void setMusicLists(List musicLists) {
		this.musicLists = musicLists;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getMusicList(position);
	}

	public MusicList getMusicList(int position) {
		return (MusicList) musicLists.get(position);
	}

	public KwBaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attach set to false resolves the item root's layout params
		// against the RecyclerView and leaves attaching to it.
		View v = LayoutInflater.from(context).inflate(R.layout.item_base_grid_musicinfo, parent, false);
		LocalArtistViewHolder viewholder = new LocalArtistViewHolder(v);
		return viewholder;
	}

	@Override
	public void onBindViewHolder(KwBaseViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		LocalArtistViewHolder vh = (LocalArtistViewHolder) holder;
		MusicList musicList = getMusicList(position);
		vh.nameText.setText(musicList.getName());
		// Download-MV lists show the MV download manager's total instead of their own size, e.g.
		// "3个视频" rather than "12首歌曲".
		if (musicList.getType() != ListType.LIST_DOWNLOAD_MV) {
			vh.artistText.setText(musicList.size() + "首歌曲");
		} else {
			vh.artistText.setText(ModMgr.getMVDownloadMgr().getMvCount() + "个视频");
		}
		// When the loader returns null, the placeholder drawable is set here; otherwise the icon
		// is left to the loader.
		if (AsyncImageLoader.getInstance().loadImage(vh.imageIcon, musicList, true, true) == null) {
			vh.imageIcon.setImageResource(R.drawable.localmusic_singer_loading);
		}

	}

	@Override
	public int getItemCount() {
		// A null or empty list gives zero rows, so getMusicList is never reached before
		// setMusicLists.
		if (musicLists != null && musicLists.size() != 0)
			return musicLists.size();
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

	public static class LocalArtistViewHolder extends KwBaseAdapter.KwBaseViewHolder {
		public CircleImageView imageIcon;
		public TextView nameText;
		public TextView artistText;

		public LocalArtistViewHolder(View itemView) {
			super(itemView);
			imageIcon = (CircleImageView) itemView.findViewById(R.id.img_icon);
			nameText = (TextView) itemView.findViewById(R.id.text_name);
			artistText = (TextView) itemView.findViewById(R.id.text_artist);
		}
	}
}
