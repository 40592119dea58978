/*
 * Lists MusicInfo songs with name, artist and album, alternating row backgrounds and per-row
 * download, like and select controls. Favorite state is read at bind time from the default
 * favorite list, so toggling a like re-binds that row to refresh its icon. Selection state is kept
 * by BaseSelectionAdapter, read with isSelected and flipped with setItemSelected. Two settings
 * decide whether the checkbox and the download button appear.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.settings.KwSettingMgr;
import cn.zenrevik.ui.bese.MusicListUtils;
import cn.zenrevik.ui.viewholder.MusicListViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MusicListAdapter extends BaseSelectionAdapter {


    protected Context context;
    /**
     * Null until setItems is called; getItemCount treats that as empty, but getMusicInfo assumes a
     * list is present.
     */
    private List items;
    private boolean selectionEnabled = true;
    private LinkedList selectedPositions;

    public MusicListAdapter(Context context) {
        this.context = context;
        selectedPositions = new LinkedList();
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_list_adapter, parent, false);
        return new MusicListViewHolder(view);
    }

    public void setItems(List items) {
        // The RecyclerView is refreshed first, and then the base adapter is told through
        // dispatchDataChanged.
        this.items = items;
        this.notifyDataSetChanged();
        dispatchDataChanged();
    }

    @Override
    public Object getItem(int position) {
        return getMusicInfo(position);
    }

    public MusicInfo getMusicInfo(int position) {
        return (MusicInfo) items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested before setItems supplies data.
        if (items == null || items.size() == 0) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((KwBaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        MusicListViewHolder holder = (MusicListViewHolder) viewHolder;
        final MusicInfo musicInfo = getMusicInfo(position);
        holder.musicName.setText(musicInfo.getName());
        holder.singerName.setText(musicInfo.getArtist());
        holder.albumName.setText(musicInfo.getAlbum());

        // Even positions take music_list_odd_number_bg and odd ones the other colour: positions 0
        // and 2 share one colour, 1 and 3 the other.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.color.music_list_odd_number_bg);
        } else {
            holder.layout.setBackgroundResource(R.color.music_list_even_number_bg);
        }
        // 切换图标
        MusicList loveList = ModMgr.getListMgr().getDefaultList(ListType.LIST_MY_FAVORITE);
        // If no favorite list exists, the like icon keeps whatever image the recycled holder last
        // had.
        if (loveList != null) {
            if (loveList.indexOfSong(musicInfo.getMusic()) >= 0) { // 是否是喜爱的歌曲
                holder.likeIcon.setImageResource(R.drawable.new_list_operation_like_down);
            } else {
                holder.likeIcon.setImageResource(R.drawable.new_list_operation_like);
            }
        }
        // The checkbox follows the showOPs setting read through getInvertedBoolean with true as
        // default; visibility is set on every bind because holders are recycled.
        if (KwSettingMgr.getInstance().getInvertedBoolean("showOPs", true)) { // 设置项中是否显示选择按钮
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // The check image reflects BaseSelectionAdapter's state for this position.
        if (isSelected(position)) {
            holder.checkbox.setImageResource(R.drawable.new_list_sel_down);
        } else {
            holder.checkbox.setImageResource(R.drawable.new_list_sel);
        }
        // Each listener captures this bind's position and looks the song up again at click time
        // instead of reusing musicInfo.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicListUtils.downloadMusic(getMusicInfo(position).getMusic());
            }
        });
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicListUtils.toggleLoveMusic(getMusicInfo(position).getMusic());
                // Re-runs this bind for the row so the like icon re-reads the favorite list after
                // the toggle.
                notifyItemChanged(position);
            }
        });
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(position, !isSelected(position));
            }
        });
        // Same pattern as the checkbox, driven by the showDownload key.
        if (!KwSettingMgr.getInstance().getInvertedBoolean("showDownload", true)) { // 设置项是否显示，下载按钮
            holder.downloadIcon.setVisibility(View.GONE);
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
