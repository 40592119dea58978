/*
 * Binds a list of ItemBean rows into a RecyclerView. Each row wraps either a MusicList or a
 * LocalItem, plus background and icon drawable ids. MusicList rows show the list's display name
 * and song count, and user-created lists also show edit and delete buttons. LocalItem rows show
 * only a name. Each bind writes the row position into the button tags, and one shared click
 * listener reads it back to call the registered OnItemOperationListener.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.LocalItem;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class MineAdapter extends KwBaseAdapter {
    private Context context;
    /**
     * Raw list whose elements must be ItemBean; getItemBean casts on every access, so any other
     * element type fails when the row is bound.
     */
    private List items;
    /**
     * Receives edit and delete clicks; while it is null, button clicks are ignored by
     * clickListener.
     */
    OnItemOperationListener onItemOperationListener;

    public MineAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // Both layouts are handed to the base adapter, and createItemViewHolder inflates through
        // inflateItem instead of naming a layout itself.
        setNormalLayout(R.layout.item_mine);
        setMirrorLayout(R.layout.item_mine_mirror);
    }

    public KwBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MineViewHolder(inflateItem(context));
    }

    public ItemBean getItemBean(int position) {
        return (ItemBean) items.get(position);
    }

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener;
    }

    public void setItems(List items) {
        // Keeps the caller's list reference as is and redraws every row, so later changes to that
        // list show up only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public ItemBean getItem(int position) {
        return getItemBean(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder always returns a MineViewHolder built by
        // createItemViewHolder.
        onBindViewHolder((KwBaseViewHolder) viewHolder, position);
    }

    @Override
    public void onBindViewHolder(KwBaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MineViewHolder mineViewHolder = (MineViewHolder) viewHolder;
        ItemBean item = getItemBean(position);
        mineViewHolder.bgImage.setImageResource(item.getBgRes());
        mineViewHolder.iconImage.setImageResource(item.getIconRes());

        // The MusicList branch is checked first, so a bean holding both a list and a local item is
        // shown as a list. A bean with neither leaves name, count and button visibility as the
        // recycled view last had them.
        if (item.getMusicList() != null) {
            MusicList musicList = item.getMusicList();
            mineViewHolder.nameText.setText(musicList.getDisplayName());
            // For LIST_DOWNLOAD_MV rows the count comes from the list returned by ModMgr.getMVDownloadMgr().getMusicList(),
            // while the name still comes from the bean's list. The type check below then runs on
            // that returned list.
            if (musicList.getType() == ListType.LIST_DOWNLOAD_MV) {
                musicList = ModMgr.getMVDownloadMgr().getMusicList();
                mineViewHolder.countText.setText(musicList.size() + "首歌");
            } else {
                // The count is the size followed by a fixed suffix, e.g. a list of 12 songs shows
                // 12首歌.
                mineViewHolder.countText.setText(musicList.size() + "首歌");
            }
            // Only user-created lists show edit and delete; every other type hides both, which
            // also resets a recycled holder.
            if (musicList.getType() == ListType.LIST_USER_CREATE) {
                mineViewHolder.editButton.setVisibility(View.VISIBLE);
                mineViewHolder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                mineViewHolder.editButton.setVisibility(View.GONE);
                mineViewHolder.deleteButton.setVisibility(View.GONE);
            }
        } else if (item.getLocalItem() != null) {
            mineViewHolder.nameText.setText(item.getLocalItem().getName());
            mineViewHolder.countText.setText("");
            mineViewHolder.editButton.setVisibility(View.GONE);
            mineViewHolder.deleteButton.setVisibility(View.GONE);
        }
        // Tags are rewritten on every bind so a recycled holder reports its current position to
        // the shared listener.
        mineViewHolder.editButton.setTag(position);
        mineViewHolder.deleteButton.setTag(position);
        mineViewHolder.editButton.setOnClickListener(clickListener);
        mineViewHolder.deleteButton.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * One listener is shared by all rows. It parses the view tag back into an int, and a missing
     * or non-numeric tag leaves -1 so the click is dropped. The view id chooses edit or delete,
     * and any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemOperationListener == null) return;
            int position = -1;
            try {
                position = Integer.parseInt("" + v.getTag());
            } catch (Exception e) {
            }
            if (position >= 0) {
                switch (v.getId()) {
                    case R.id.ivEdit:
                        onItemOperationListener.onItemEditClick(MineAdapter.this, position);
                        break;
                    case R.id.ivDelete:
                        onItemOperationListener.onItemDeleteClick(MineAdapter.this, position);
                        break;
                }
            }
        }
    };

    public interface OnItemOperationListener {
        void onItemEditClick(MineAdapter adapter, int position);

        void onItemDeleteClick(MineAdapter adapter, int position);
    }

    /**
     * Row model read by onBindViewHolder, which checks musicList first and then localItem; bgRes
     * and iconRes are drawable ids applied to the two image views.
     */
    public static class ItemBean {
        private MusicList musicList;
        private LocalItem localItem;
        private int bgRes;
        private int iconRes;


        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setLocalItem(LocalItem localItem) {
            this.localItem = localItem;
        }


        public void setMusicList(MusicList musicList) {
            this.musicList = musicList;
        }

        public int getBgRes() {
            return bgRes;
        }

        public void setBgRes(int bgRes) {
            this.bgRes = bgRes;
        }

        public MusicList getMusicList() {
            return musicList;
        }

        public LocalItem getLocalItem() {
            return localItem;
        }
    }

    /**
     * Looks up the row views by id once per inflated item, so binding does not search the view
     * tree again.
     */
    public static class MineViewHolder extends KwBaseViewHolder {
        ImageView bgImage;
        ImageView iconImage;
        TextView nameText;
        TextView countText;
        View deleteButton;
        View editButton;

        public MineViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.imgBg);
            iconImage = (ImageView) itemView.findViewById(R.id.imgIcon);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            countText = (TextView) itemView.findViewById(R.id.tvCount);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            editButton = itemView.findViewById(R.id.ivEdit);
        }
    }
}
