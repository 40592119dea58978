/*
 * Shows artists from a search result in the shared grid music-info cell. For each artist it loads
 * the cover image by URL and shows the name, and it hides the artist line that the layout also
 * provides. Results are set with setItems and appended with addItems, and each of these refreshes
 * the whole adapter. getItem and getArtist both cast list elements to ArtistInfo.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.image.ImageLoader;
import cn.zenrevik.base.image.ListImageLoader;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class SearchArtistMusicAdapter extends KwBaseAdapter {

    private List items;
    private Context context;
    /**
     * One loader per adapter, shared by all rows for their cover images.
     */
    private ImageLoader imageLoader = new ListImageLoader();

    public static class GridMusicInfoViewHolder extends KwBaseViewHolder {

        public ImageView coverView;
        public TextView nameView;
        public TextView artistView;

        public GridMusicInfoViewHolder(View view) {
            super(view);
            coverView = (ImageView) view.findViewById(R.id.img_icon);
            nameView = (TextView) view.findViewById(R.id.text_name);
            artistView = (TextView) view.findViewById(R.id.text_artist);
        }

    }

    public SearchArtistMusicAdapter(Context context) {
        this.context = context;
    }

    /**
     * A non-ArtistInfo element fails this cast, and an out-of-range position throws from List.get.
     */
    public ArtistInfo getArtist(int position) {
        ArtistInfo info = (ArtistInfo) items.get(position);
        return info;
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewtype) {
        // Inflating with the parent and attachToRoot false keeps the RecyclerView's layout params
        // on the cell without adding it to the parent; RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_base_grid_musicinfo, parent, false);
        return new GridMusicInfoViewHolder(view);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getArtist(position);
    }

    /**
     * Silently drops itemList when no list has been set yet or itemList is null; otherwise the
     * current list is modified in place.
     */
    public void addItems(List itemList) {
        if (null != items && null != itemList) {
            items.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((KwBaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        GridMusicInfoViewHolder viewHolder = (GridMusicInfoViewHolder) holder;
        ArtistInfo info = getArtist(position);
        // The URL goes to the loader as-is, with no empty check here.
        imageLoader.display(context, info.getImageUrl(), viewHolder.coverView);
        viewHolder.nameView.setText(info.getName());
        // Artist rows show only the name, and GONE removes the artist line from the layout
        // entirely rather than leaving a blank gap.
        viewHolder.artistView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
