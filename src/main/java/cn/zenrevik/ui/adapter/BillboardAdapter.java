/*
 * Shows a grid of chart or playlist covers, each with a name and a play button that reflects
 * whether that item is what the player is currently playing. Items are added with
 * setBaseQukuItems, which also builds the shared Glide options, so it should run before any row
 * binds. Each bind asks ModMgr's play control for the current list and status to choose the play
 * or pause icon. A tap on the play button is passed to the registered OnPlayClickListener.
 * setUpdate redraws either just the current track's row or everything.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.RootItemView;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.service.PlayProxy.Status;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BillboardAdapter extends BaseKuwoAdapter {
    /**
     * Side length in pixels of the square cover area, computed once in the constructor and applied
     * to every row.
     */
    private int with;
    private View parent = null;
    private Context context;
    /**
     * Grows only: setBaseQukuItems appends to it, and nothing shown here clears it.
     */
    private List baseQukuItems = new ArrayList();
    OnPlayClickListener onPlayClickListener;
    /**
     * Rounded-corner Glide options, null until setBaseQukuItems has run.
     */
    private RequestOptions options;

    public BillboardAdapter(Context context) {
        this.context = context;
        // With a known screen height, the cover gets half of what is left after the top bar, a
        // y144 block and two y48 margins. For example, with a height of 720 and those dimensions
        // at 80, 144 and 48 px, the side is (720 - 80 - 144 - 96) / 2 = 200.
        if (DeviceUtils.HEIGHT > 0) {
            with = (DeviceUtils.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height) - context.getResources().getDimensionPixelSize(R.dimen.y144) - context.getResources().getDimensionPixelSize(R.dimen.y48) * 2) / 2;
        } else {
            // Fallback when the screen height is not yet known (zero or negative).
            with = context.getResources().getDimensionPixelOffset(R.dimen.y200);
        }
    }

    @Override
    public BaseQukuItem getItem(int position) {
        return (BaseQukuItem) baseQukuItems.get(position);
    }

    @Override
    public int getItemCount() {
        return baseQukuItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routes the generic RecyclerView call to the BaseKuwoViewHolder overload, so the base
        // adapter's binding also runs.
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder vholder, final int position) {
        super.onBindViewHolder(vholder, position);
        BaseQukuViewHolder holder = (BaseQukuViewHolder) vholder;
        final BaseQukuItem item = getItem(position);
        SkinPack currentSkin = SkinMgr.getInstance().getCurrentSkin();
        // For skins of any type other than 1, the skin's cover drawable becomes the cover
        // background. A failed cast or lookup is only logged, so the row still binds.
        if (currentSkin != null && currentSkin.getType() != 1) {
            BitmapDrawable backgroun = null;
            try {
                backgroun = (BitmapDrawable) SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover);
                holder.layoutCover.setBackground(backgroun);  //背景
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        int padding = 0;
        // The same skin check adds x8 padding so the skin background shows as a frame around the
        // image.
        if (currentSkin != null && currentSkin.getType() != 1) {
            padding = context.getResources().getDimensionPixelOffset(R.dimen.x8);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layoutCover.getLayoutParams();
        layoutParams.width = with;
        layoutParams.height = with;
        holder.layoutCover.setLayoutParams(layoutParams);
        holder.layoutCover.setPadding(padding, padding, padding, padding);

        ImageView iv = holder.imageCover;
        //初始化播放相关
        holder.ivPlay.setVisibility(View.VISIBLE);
        holder.ivPlayRadio.setVisibility(View.GONE);
        boolean isCurrent = false;
        // Decides whether this row is the playing item. For radio lists, the list's position field
        // is compared with the item id; for other lists, PlayMusicHelper decides.
        MusicList currentList = ModMgr.getPlayControl().getPlayList();
        long currentId = item.getId();
        if (currentList != null) {
            if (currentList.getType() == ListType.LIST_RADIO) {
                if (currentId == currentList.getPosition()) {
                    isCurrent = true;
                }
            } else {
                isCurrent = PlayMusicHelper.isPlayCurrent(currentId);
            }
        }
        if (isCurrent) {
            Status currentStatus = ModMgr.getPlayControl().getStatus();
            // Only the current item, while playing or buffering, gets the pause icon; every other
            // case shows the play icon.
            if (currentStatus == Status.PLAYING || currentStatus == Status.BUFFERING) {
                holder.ivPlay.setImageResource(R.drawable.home_song_suspen_selector);
            } else {
                holder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
            }
        } else {
            holder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
        }
        // The adapter position is stored on the view so the shared click handler can read it back.
        holder.ivPlay.setTag(position);
        holder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int listIndex = -1;
                try {
                    // A tag that cannot be parsed leaves listIndex at -1, so no callback fires.
                    listIndex = Integer.parseInt(v.getTag() + "");
                } catch (Exception e) {
                }
                if (listIndex >= 0) {
                    MusicList currentList = ModMgr.getPlayControl().getPlayList();
                    long currentId = item.getId();
                    // Recomputes whether the item is current at click time using PlayMusicHelper
                    // for every list type, and reports false when there is no play list.
                    if (currentList != null) {
                        boolean isCurrent = PlayMusicHelper.isPlayCurrent(currentId);
                        if (onPlayClickListener != null)
                            onPlayClickListener.onPlayClick(BillboardAdapter.this, listIndex, isCurrent);
                    } else {
                        if (onPlayClickListener != null)
                            onPlayClickListener.onPlayClick(BillboardAdapter.this, listIndex, false);
                    }
                }
            }
        });
        holder.textName.setText(item.getName());
        String url = item.getImageUrl();
        // Loads the cover with the shared options and uses GlidePalette to colour the row
        // background from the loaded image without a crossfade.
        Glide.with(context)
                .load(url).apply(options)
                .listener(GlidePalette.with(url).use(0)
                        .intoBackground(holder.background_relative).crossfade(false))
                .into(iv);
    }

    @Override
    public BaseQukuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseQukuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_base_quku, parent, false));
    }

    public void setBaseQukuItems(List baseQukuItems) {
        // Appends to the existing items rather than replacing them, then redraws every row.
        this.baseQukuItems.addAll(baseQukuItems);
        options = new RequestOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        notifyDataSetChanged();
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * With true, only the row at the current track's position index is refreshed, and nothing is
     * refreshed when no music is loaded. With false, every row is redrawn.
     */
    public void setUpdate(boolean isRefreshPlayCurrent) {
        if (isRefreshPlayCurrent) {
            Music music = ModMgr.getPlayControl().getCurrentMusic();
            if (music != null) {
                notifyItemChanged(music.position);
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public interface OnPlayClickListener {
        /**
         * hasPlayCurrent is true when the tapped item was judged to be the one now playing, which
         * lets the receiver choose between toggling playback and starting the item.
         */
        void onPlayClick(BillboardAdapter billboardAdapter, int listIndex, boolean hasPlayCurrent);
    }

    public static class BaseQukuViewHolder extends BaseKuwoViewHolder {


        RootItemView background_relative;
        ImageView imageCover, ivPlay, ivPlayRadio;
        View layoutCover;
        TextView textName;
        public BaseQukuViewHolder(View itemView) {
            super(itemView);
            layoutCover = (ViewGroup) itemView.findViewById(R.id.layout_cover);

            background_relative = itemView.findViewById(R.id.background_relative);
            imageCover = itemView.findViewById(R.id.iv_item_cover);
            textName = itemView.findViewById(R.id.tv_item_name);

            ivPlay = itemView.findViewById(R.id.iv_play1);
            ivPlayRadio = itemView.findViewById(R.id.iv_play2);
        }
    }
}
