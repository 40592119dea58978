/*
 * Shows a list of MusicInfo entries as grid cells, each with a cover image, a name and an artist,
 * using the item_search_playlist layout. The list given to setMusicInfos becomes the backing list
 * itself. addMusicInfos appends to that same list, so the list must be mutable and already set.
 * Both calls refresh every row. onCreateViewHolder delegates to the public createGridViewHolder,
 * and onBindViewHolder fills that holder from the MusicInfo at the bound position, loading covers
 * through a ListImageLoader.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.image.ImageLoader;
import cn.zenrevik.base.image.ListImageLoader;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class BaseGridMusicInfoAdapter extends KwBaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, and null until setMusicInfos runs; getItemCount treats null
     * as an empty list.
     */
    private List musicInfos;
    private ImageLoader imageLoader = new ListImageLoader();

    public BaseGridMusicInfoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public KwBaseAdapter.KwBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createGridViewHolder(parent, viewType);
    }

    public KwBaseAdapter.KwBaseViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_search_playlist, parent, false);
        return new BaseGridMusicInfoAdapter.GridMusicInfoViewHolder(view);
    }

    public void setMusicInfos(List musicInfos) {
        this.musicInfos = musicInfos;
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing when no list has been set yet or moreInfos is null; with 10 items and 5 more,
     * the count becomes 15 and all rows rebind.
     */
    public void addMusicInfos(List moreInfos) {
        if (this.musicInfos != null && moreInfos != null) {
            this.musicInfos.addAll(moreInfos);
            this.notifyDataSetChanged();
        }

    }

    @Override
    public Object getItem(int position) {
        return this.getMusicInfo(position);
    }

    /**
     * Casts without checking, so the list must hold MusicInfo objects, and position must be below
     * getItemCount.
     */
    public MusicInfo getMusicInfo(int position) {
        return (MusicInfo)this.musicInfos.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return this.musicInfos != null && this.musicInfos.size() != 0?this.musicInfos.size():0;
    }

    @Override
    public void onBindViewHolder(KwBaseAdapter.KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because createGridViewHolder builds a GridMusicInfoViewHolder; an
        // override returning another holder type would fail here.
        BaseGridMusicInfoAdapter.GridMusicInfoViewHolder infoViewHolder = (BaseGridMusicInfoAdapter.GridMusicInfoViewHolder)holder;
        MusicInfo musicInfo = this.getMusicInfo(position);
        this.imageLoader.display(this.context, musicInfo.getImageUrl(), infoViewHolder.coverImage);
        infoViewHolder.nameText.setText(musicInfo.getName());
        infoViewHolder.artistText.setText(musicInfo.getArtist());
    }

    public static class GridMusicInfoViewHolder extends KwBaseAdapter.KwBaseViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView artistText;

        public GridMusicInfoViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_search_playlist, or the fields stay null and binding
            // fails.
            this.coverImage = (ImageView)itemView.findViewById(R.id.img_icon);
            this.nameText = (TextView)itemView.findViewById(R.id.text_name);
            this.artistText = (TextView)itemView.findViewById(R.id.text_artist);
        }
    }
}
