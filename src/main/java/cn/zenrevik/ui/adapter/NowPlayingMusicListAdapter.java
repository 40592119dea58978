/*
 * Shows the songs of one MusicList with name and artist. The current song is marked with an icon
 * and a frame animation that runs only while playback is playing or buffering. setCurrentMusic and
 * setMusicList update the shared state and redraw, and isPlaying asks ModMgr's play control at
 * bind time. Each delete button carries its row position in its tag, and one shared click listener
 * passes that position to the OnItemDeleteListener.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.service.PlayProxy;

public class NowPlayingMusicListAdapter extends KwBaseAdapter {
    /**
     * Compared with each row through isSameMusic; stays null until setCurrentMusic runs while a
     * list is present.
     */
    public Music currentMusic;
    OnItemDeleteListener deleteListener;
    private Context context;
    private MusicList musicList;
    /**
     * Index of currentMusic as reported by indexOfSong, starting at -1 before any song is set.
     */
    private int playingIndex = -1;

    public NowPlayingMusicListAdapter(Context context, MusicList musicList) {
        this.musicList = musicList;
        this.context = context;
    }

    public Music getMusic(int position) {
        // Returns null when there is no list; otherwise the list's own get decides how
        // out-of-range positions behave.
        return musicList == null ? null : musicList.get(position);
    }


    public MusicList getMusicList() {
        return musicList;
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MusicListViewHolder(View.inflate(context, R.layout.item_nowplaylist, null));
    }

    public void setCurrentMusic(Music currentMusic) {
        // Without a list the call is dropped entirely, so currentMusic is not stored either.
        if (musicList == null) return;
        this.currentMusic = currentMusic;
        playingIndex = musicList.indexOfSong(currentMusic);
        notifyDataSetChanged();
    }

    /**
     * When the same instance is passed, the name and size checks compare the list with itself and
     * cannot differ. A swap therefore happens only when no list was held or a different instance
     * arrives. A null argument differs from a held list and simply clears it, after which
     * getItemCount returns 0.
     */
    public void setMusicList(MusicList musicList) {
        // Swaps the list when there is none yet, when another instance is passed, or when a() or
        // the size differs. Example: passing the current instance again with the same a() and
        // size keeps it and skips the refresh. A null argument throws once a list exists.
        if (this.musicList == null
                || this.musicList != musicList
                || !this.musicList.getName().equals(musicList.getName())
                || this.musicList.size() != musicList.size()) {
            this.musicList = musicList;
            notifyDataSetChanged();
        }
    }

    public void setOnItemDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    public boolean isPlaying() {
        // Buffering counts as playing, so the marker animation runs during buffering too.
        return ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING || ModMgr.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((KwBaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MusicListViewHolder musicListViewHolder = (MusicListViewHolder) viewHolder;
        Music item = getMusic(position);
        musicListViewHolder.nameText.setText(item.name);
        musicListViewHolder.artistText.setText(item.artist);
        if (item.isSameMusic(currentMusic)) {
            // Both marker views switch together, and INVISIBLE rather than GONE keeps the same
            // space reserved in every row.
            musicListViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            musicListViewHolder.selectedAnim.setVisibility(View.VISIBLE);
            // The layout must give selectedAnim an AnimationDrawable, or this cast throws. Start
            // or stop is reapplied on each bind because isPlaying can change between binds.
            AnimationDrawable animn = (AnimationDrawable) musicListViewHolder.selectedAnim.getDrawable();
            if (isPlaying()) {
                animn.start();
            } else {
                animn.stop();
            }
        } else {
            musicListViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            musicListViewHolder.selectedAnim.setVisibility(View.INVISIBLE);
        }
        // The position tag is refreshed on every bind so recycled holders report the right index.
        musicListViewHolder.deleteButton.setTag(position);
        musicListViewHolder.deleteButton.setOnClickListener(clickListener);

        // Even positions are white (#ffffff) and odd ones #f9f9f9.
        if (position % 2 == 0) {
            musicListViewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            musicListViewHolder.itemView.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Shared by every row. A tag that fails to parse leaves -1 and the click is ignored, and so is
     * any click while no delete listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            int position = -1;
            try {
                position = Integer.parseInt("" + tag);
            } catch (Exception e) {
            }
            if (position != -1 && deleteListener != null) {
                deleteListener.onItemDelete(NowPlayingMusicListAdapter.this, position);
            }
        }
    };

    public interface OnItemDeleteListener {
        void onItemDelete(NowPlayingMusicListAdapter adapter, int index);
    }

    /**
     * Looks up the item_nowplaylist row views once per inflated item.
     */
    public static class MusicListViewHolder extends KwBaseViewHolder {
        TextView nameText;
        TextView artistText;
        ImageView selectedIcon;
        ImageView selectedAnim;
        View deleteButton;

        public MusicListViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            artistText = (TextView) itemView.findViewById(R.id.tvArtist);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivSelected);
            selectedAnim = (ImageView) itemView.findViewById(R.id.ivSelectedAnim);
            deleteButton = itemView.findViewById(R.id.ivDelete);
        }
    }
}
