/*
 * Shows a grid of library items with a cover, a name and an optional artist line, using the
 * GridMusicInfoViewHolder from SearchArtistMusicAdapter. setItems replaces the list by reference
 * and addItems appends to it; both redraw all rows. Subclasses change only the text under the
 * name, by overriding getArtist.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.image.ImageLoader;
import cn.zenrevik.base.image.ListImageLoader;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

/**
 * Songs of a library sub list, each with cover, name and artist. Every item must be a MusicInfo.
 */
public class SublistAdapter extends KwBaseAdapter {

    private List items;
    private Context context;
    /**
     * One loader serves all rows for the life of the adapter.
     */
    private ImageLoader imageLoader = new ListImageLoader();

    public SublistAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        // The caller's list is kept as is, and addItems later appends to that same object, so the
        // caller sees those additions in its own list.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appending needs a list already set through setItems. Otherwise the call does nothing.
     */
    public void addItems(List itemList) {
        if (null != items && null != itemList) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // No null or range check, so items must be set and position must be in range.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_base_grid_musicinfo, parent, false);
        return new SearchArtistMusicAdapter.GridMusicInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SearchArtistMusicAdapter.GridMusicInfoViewHolder viewHolder = (SearchArtistMusicAdapter.GridMusicInfoViewHolder) holder;
        // Read straight from the list, so the element must be a BaseQukuItem for this cast and a
        // MusicInfo for the default getArtist.
        BaseQukuItem info = (BaseQukuItem) items.get(position);
        imageLoader.display(context, info.getImageUrl(), viewHolder.coverView);
        viewHolder.nameView.setText(info.getName());
        String artist = getArtist(info);
        // An item without an artist shows none.
        viewHolder.artistView.setVisibility(artist != null && artist.length() > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a null or empty artist also clears the previous
        // row's text.
        viewHolder.artistView.setText(artist);
    }

    /** The text under the name. */
    protected String getArtist(BaseQukuItem item) {
        return ((MusicInfo) item).getArtist();
    }
}
