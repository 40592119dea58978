/*
 * Binds the entries of the mine page into RecyclerView rows. setItems replaces the entries and
 * redraws every row. onCreateViewHolder inflates whichever layout was set last. onBindViewHolder
 * first lets the base class tag the row with its position for click reporting, then fills the name
 * and song count in the skin's text colour. Entries are built through the static getItem factories
 * of KuwoLocalItem, which fix the type, and the count comes from getSongCount, so only song list
 * entries show a number.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the "mine" page: song lists (type 1) and fixed entries such as skin, sound effect or
 * download management, told apart by their type. Rows use the layout set with
 * setLayoutResourceId (text_name, text_count).
 */
public class KuwoLocalAdapter extends BaseKuwoAdapter {

    private Context context;
    private List<KuwoLocalItem> items = new ArrayList<>();
    /**
     * Read on each onCreateViewHolder call, so setLayoutResourceId only affects rows created after
     * the call; recycled rows keep the layout they were made with.
     */
    private int layoutResourceId = R.layout.item_kuwo_local;

    public KuwoLocalAdapter(Context context) {
        this.context = context;
    }

    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public void setItems(List<KuwoLocalItem> items) {
        // Keeps the caller's list reference, so later changes to it show only after another
        // notify. Null is swapped for an empty list so getItemCount never sees null.
        this.items = items != null ? items : new ArrayList<KuwoLocalItem>();
        notifyDataSetChanged();
    }

    @Override
    public KuwoLocalItem getItem(int position) {
        // No range check here, so position must lie in 0..size-1.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        return new LocalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        // Must run first: it tags the row with its position and installs the shared click handler.
        super.onBindViewHolder(holder, position);
        LocalViewHolder viewHolder = (LocalViewHolder) holder;
        KuwoLocalItem item = getItem(position);
        // The colour is looked up on every bind, so a skin change shows once the rows are bound
        // again.
        int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        // The null checks let a layout set through setLayoutResourceId leave out text_name or
        // text_count.
        if (viewHolder.nameView != null) {
            viewHolder.nameView.setText(item.getName());
            viewHolder.nameView.setTextColor(color);
        }
        if (viewHolder.countView != null) {
            int count = item.getSongCount();
            // A count of -1 (any entry that is not a song list) shows an empty string; 0 shows
            // "0首歌" and 12 shows "12首歌".
            viewHolder.countView.setText(count >= 0 ? count + "首歌" : "");
            viewHolder.countView.setTextColor(color);
        }
    }

    static class LocalViewHolder extends BaseKuwoViewHolder {
        TextView nameView;
        TextView countView;

        LocalViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.text_name);
            countView = (TextView) view.findViewById(R.id.text_count);
        }
    }

    /**
     * One entry of the "mine" page. Type 1 is a song list, 13 the user's own lists; the other
     * types are the fixed entries the page handles by number.
     */
    public static class KuwoLocalItem {
        public static final int TYPE_MUSIC_LIST = 1;
        public static final int TYPE_USER_LISTS = 13;

        private int type;
        private String name;
        private MusicList musicList;
        private List<MusicList> musicLists;

        /**
         * Only type and name are set here, so getMusicList and getMusicLists return null and
         * getSongCount returns -1.
         */
        public static KuwoLocalItem getItem(int type, String name) {
            KuwoLocalItem item = new KuwoLocalItem();
            item.type = type;
            item.name = name;
            return item;
        }

        public static KuwoLocalItem getItem(MusicList musicList, String name) {
            // The type is fixed to TYPE_MUSIC_LIST; a null musicList still gives -1, so the row
            // shows no count.
            KuwoLocalItem item = getItem(TYPE_MUSIC_LIST, name);
            item.musicList = musicList;
            return item;
        }

        public static KuwoLocalItem getItem(List<MusicList> musicLists) {
            // The name is fixed to the user lists title. The lists are kept as given and are not
            // counted in the row.
            KuwoLocalItem item = getItem(TYPE_USER_LISTS, "我的歌单");
            item.musicLists = musicLists;
            return item;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public MusicList getMusicList() {
            return musicList;
        }

        public List<MusicList> getMusicLists() {
            return musicLists;
        }

        /**
         * Songs in a song list entry, -1 for the other entries.
         */
        public int getSongCount() {
            if (musicList != null) {
                return musicList.size();
            }
            return -1;
        }
    }
}
