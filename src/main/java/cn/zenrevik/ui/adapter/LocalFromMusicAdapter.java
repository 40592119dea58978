/*
 * Lists MusicList sources as rows showing a name, a song count and an icon. Data comes in through
 * setMusicLists, which redraws everything. Each bind runs the base selection and click wiring
 * first, then fills the row from the MusicList at that position.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class LocalFromMusicAdapter extends KwBaseAdapter {
	private Context context;
	/**
	 * Raw list cast to MusicList on read; it is null until setMusicLists is called.
	 */
	private List musicLists;

	public LocalFromMusicAdapter(Context context) {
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
		// Each row inflates fragment_local_from against the parent without attaching it, and
		// RecyclerView attaches it.
		View v = LayoutInflater.from(context).inflate(R.layout.fragment_local_from, parent, false);
		LocalFromMusicViewHolder viewholder = new LocalFromMusicViewHolder(v);
		return viewholder;
	}

	@Override
	public void onBindViewHolder(KwBaseViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		LocalFromMusicViewHolder vh = (LocalFromMusicViewHolder) holder;
		MusicList musicList = getMusicList(position);
		vh.nameText.setText(musicList.getName());
		vh.numText.setText(musicList.size() + "首歌曲");
		// The icon depends only on position, so whichever list comes first gets the download icon
		// and all the others get the file icon.
		if( position == 0) { // 下载的音乐
			vh.iconView.setImageResource(R.drawable.localmusic_icon_download);
		}else{
			vh.iconView.setImageResource(R.drawable.localmusic_icon_file);
		}
	}

	@Override
	public int getItemCount() {
		// A null or empty list gives zero rows, which keeps getMusicList from running on a null
		// list.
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

	public static class LocalFromMusicViewHolder extends KwBaseAdapter.KwBaseViewHolder {
		public ImageView iconView;
		public TextView nameText;
		public TextView numText;

		public LocalFromMusicViewHolder(View itemView) {
			super(itemView);
			iconView = (ImageView) itemView.findViewById(R.id.img_icon);
			nameText = (TextView) itemView.findViewById(R.id.text_name);
			numText = (TextView) itemView.findViewById(R.id.text_num);
		}
	}
}
