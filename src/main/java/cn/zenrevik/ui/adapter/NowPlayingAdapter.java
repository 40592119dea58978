/*
 * Lists the songs of the MusicList given to update and marks the one whose position equals the
 * play control's current index. The highlight is decided only at bind time, so the marker moves
 * only after update or another notify rebinds the rows. getItem and getItemCount treat a null list
 * as empty, and the base class tags each row with its position for clicks.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

/**
 * The songs of the list being played on the now-playing page; the current song is highlighted.
 */
public class NowPlayingAdapter extends BaseKuwoAdapter {

    private Context context;
    /**
     * The list shown; it is read directly on every count and bind.
     */
    private MusicList musicList;

    public NowPlayingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the given list (null shows nothing) and redraws the highlight.
     */
    public void update(MusicList list) {
        this.musicList = list;
        notifyDataSetChanged();
    }

    @Override
    public Music getItem(int position) {
        if (musicList == null || position < 0 || position >= musicList.size()) {
            return null;
        }
        return musicList.get(position);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_now_playing, parent, false);
        return new NowPlayingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        NowPlayingViewHolder viewHolder = (NowPlayingViewHolder) holder;
        Music music = getItem(position);
        // getItem returns null for a position outside the list, and the row is then left as it
        // was.
        if (music == null) {
            return;
        }
        // This compares positions, not songs, so the highlight matches only while this adapter
        // shows the list the play control indexes into.
        boolean isCurrent = position == ModMgr.getPlayControl().getCurrentIndex();
        int color = SkinMgr.getInstance().getSkinColor(isCurrent ? R.color.text_color_highlight : R.color.text_color);
        viewHolder.nameView.setText(music.name);
        viewHolder.nameView.setTextColor(color);
        viewHolder.artistView.setText(music.artist);
        viewHolder.artistView.setTextColor(color);
        // INVISIBLE rather than GONE keeps the icon's space, so current and other rows keep the
        // same layout.
        viewHolder.playingView.setVisibility(isCurrent ? View.VISIBLE : View.INVISIBLE);
    }

    static class NowPlayingViewHolder extends BaseKuwoViewHolder {
        TextView nameView;
        TextView artistView;
        ImageView playingView;

        NowPlayingViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_name);
            artistView = (TextView) itemView.findViewById(R.id.text_artist);
            playingView = (ImageView) itemView.findViewById(R.id.iv_playing);
        }
    }
}
