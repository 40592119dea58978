/*
 * Feeds a RecyclerView of catalogue tiles from a LinkedList: position 0 is drawn as a wide
 * recommendation card and every other position as a square tile. onCreateViewHolder sizes each
 * holder from dimension resources and itemOffset. onBindViewHolder re-measures the holder, binds
 * the image and play state, applies skin padding and wires the play button. A tap becomes an
 * OnPlayClickListener call carrying the position and whether that item is the player's current
 * one. setItemOffset must run before the card holder is created for the card width to include it.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.GlideRoundCorners;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;
import java.util.List;

public class OnlineRecommendAdapter extends BaseKuwoAdapter {
    /**
     * Raw list of BaseQukuItem. Writes lock on it, and reads by position go through getItem.
     */
    private LinkedList baseQukuItems = new LinkedList();
    private Context context;
    private int itemOffset;
    OnlineRecommendAdapter$OnPlayClickListener onPlayClickListener;
    private RequestOptions options;
    private RequestOptions recommendOptions;
    private int with;

    public OnlineRecommendAdapter(Context context) {
        this.context = context;
        // Base tile size in pixels from the y220 dimension, used for both tile width and height.
        this.with = context.getResources().getDimensionPixelOffset(R.dimen.y220);
        int corner = context.getResources().getDimensionPixelOffset(R.dimen.x6);
        // Card covers use GlideRoundCorners with the x6 radius and its own corner arguments. Other
        // tiles use Glide's RoundedCorners, which rounds all four corners by that radius. Both
        // show the loading drawable while pending and on error.
        this.recommendOptions = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new GlideRoundCorners(corner, true, false, true, false));
        this.options = new RequestOptions().placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new RoundedCorners(corner));
    }

    /**
     * Prepends without notifying, so the caller must trigger a redraw.
     */
    public void addBaseQukuFirst(BaseQukuItem baseQukuItem) {
        synchronized (this.baseQukuItems) {
            this.baseQukuItems.addFirst(baseQukuItem);
        }
    }

    @Override
    public BaseQukuItem getItem(int postion) {
        return (BaseQukuItem) this.baseQukuItems.get(postion);
    }

    @Override
    public int getItemCount() {
        return this.baseQukuItems.size();
    }

    // Every position gets its own view type; position 0 is the recommendation card.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void notifyBaseQukuFirst(BaseQukuItem baseQukuItem) {
        synchronized (this.baseQukuItems) {
            // Swaps the first item in place and redraws only row 0. LinkedList.removeFirst throws
            // NoSuchElementException when the list is empty.
            this.baseQukuItems.removeFirst();
            this.baseQukuItems.addFirst(baseQukuItem);
        }
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineRecommendAdapter$BaseQukuViewHolder baseQukuViewHolder = (OnlineRecommendAdapter$BaseQukuViewHolder) holder;
        final BaseQukuItem item = getItem(position);
        // Sizes are reapplied before binding so the holder's views match this adapter's
        // dimensions.
        baseQukuViewHolder.reMeasure();
        baseQukuViewHolder.onBindViewHolder(item, this.context);
        int padding = 0;
        SkinPack skinPack = SkinMgr.getInstance().getCurrentSkin();
        // Skins whose type is not 1 get x8 padding and the skin's cover frame. Padding is set on
        // every bind, so under other skins it is reset to 0.
        if (skinPack != null && skinPack.getType() != 1) {
            padding = this.context.getResources().getDimensionPixelOffset(R.dimen.x8);
            try {
                baseQukuViewHolder.layoutCover.setBackground(SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        baseQukuViewHolder.layoutCover.setPadding(padding, padding, padding, padding);
        // The position travels in the tag. The click handler parses it back, and if parsing fails
        // it keeps -1 and ignores the tap.
        baseQukuViewHolder.ivPlay.setTag(Integer.valueOf(position));
        baseQukuViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = -1;
                boolean isPlay = false;
                try {
                    position = Integer.parseInt(v.getTag() + "");
                } catch (Exception e) {
                }
                if (position >= 0) {
                    MusicList playingList = ModMgr.getPlayControl().getNowPlayingList();
                    long qukuId = item.getId();
                    // Uses the same current-item rule as the holder: radio lists match on list
                    // position, and other lists ask PlayMusicHelper. With no playing list, the
                    // listener receives false.
                    if (playingList != null) {
                        if (playingList.getType() == ListType.LIST_RADIO) {
                            if (qukuId == playingList.getPosition()) {
                                isPlay = true;
                            }
                        } else {
                            isPlay = PlayMusicHelper.isPlayCurrent(qukuId);
                        }
                        if (OnlineRecommendAdapter.this.onPlayClickListener != null) {
                            OnlineRecommendAdapter.this.onPlayClickListener.onPlayClick(OnlineRecommendAdapter.this, position, isPlay);
                        }
                    } else if (OnlineRecommendAdapter.this.onPlayClickListener != null) {
                        OnlineRecommendAdapter.this.onPlayClickListener.onPlayClick(OnlineRecommendAdapter.this, position, false);
                    }
                }
            }
        });
        baseQukuViewHolder.textName.setText(item.getName());
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card width is left plus right. With with=220 and itemOffset=10, left is 220, right
        // is 240, and the card is 460 wide by 220 tall.
        if (viewType == 0) {
            int w = this.with;
            int w2 = this.with + (this.itemOffset * 2);
            OnlineRecommendAdapter$RecommendViewHolder recommendViewHolder = new OnlineRecommendAdapter$RecommendViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_base_recommend, parent, false), w2 + w, this.with, this.recommendOptions);
            recommendViewHolder.setLeftItemSize(w);
            recommendViewHolder.setRightItemSize(w2);
            return recommendViewHolder.reMeasure();
        }
        // Plain tiles are square, with by with, and use the all-corner rounding options.
        return new OnlineRecommendAdapter$BaseQukuViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_base_quku, parent, false), this.with, this.with, this.options).reMeasure();
    }

    public void setBaseQukuItems(List baseQukuItemlist) {
        synchronized (this.baseQukuItems) {
            // Appends to the items already held, then redraws all rows.
            this.baseQukuItems.addAll(baseQukuItemlist);
        }
        notifyDataSetChanged();
    }

    public void setItemOffset(int offset) {
        this.itemOffset = offset;
    }

    public void setOnPlayClickListener(OnlineRecommendAdapter$OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * Redraws every row so the play icons re-read the player state.
     */
    public void setUpdate(boolean isCurrentPlay) {
        notifyDataSetChanged();
    }
}
