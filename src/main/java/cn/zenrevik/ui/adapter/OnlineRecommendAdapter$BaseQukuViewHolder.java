/*
 * Binds one catalogue tile: it sizes the cover views, loads the cover image through Glide and
 * picks which play button shows and which icon it carries. A palette listener on the image load
 * paints colours from the picture into background_relative. The adapter calls reMeasure and then
 * onBindViewHolder on each bind, and the icon reflects the player state read from ModMgr at that
 * moment. Radio items use ivPlayRadio, every other item uses ivPlay, and the button that is not
 * used is hidden.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class OnlineRecommendAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    protected View background_relative;
    /**
     * Height in pixels of the palette-coloured strip, read once from the y160 dimension; reMeasure
     * applies it in place of itemHeight.
     */
    protected int backgroundRelativeHeight;
    protected ImageView ivPlay;
    private ImageView ivPlayRadio;
    protected View layoutCover;
    protected ImageView imageCover;
    /**
     * Pixel size of the cover, supplied by the adapter and applied by reMeasure.
     */
    protected int itemHeight;
    protected int itemWidth;
    public RequestOptions requestOptions;
    protected TextView textName;

    public OnlineRecommendAdapter$BaseQukuViewHolder(View itemView, int w, int h, RequestOptions options) {
        super(itemView);
        this.itemWidth = w;
        this.itemHeight = h;
        this.backgroundRelativeHeight = ResourceUtils.getDimensionPixelSize(itemView.getContext(), R.dimen.y160);
        this.requestOptions = options;
        this.layoutCover = itemView.findViewById(R.id.layout_cover);
        this.background_relative = itemView.findViewById(R.id.background_relative);
        this.imageCover = (ImageView) itemView.findViewById(R.id.iv_item_cover);
        this.textName = (TextView) itemView.findViewById(R.id.tv_item_name);
        this.ivPlay = (ImageView) itemView.findViewById(R.id.iv_play1);
        this.ivPlayRadio = (ImageView) itemView.findViewById(R.id.iv_play2);
    }

    protected void onBindViewHolder(BaseQukuItem item, Context context) {
        boolean play = false;
        String url = item.getImageUrl();
        String str = url;
        // The palette listener takes colours from the loaded bitmap and paints them into
        // background_relative with no cross-fade, while the image itself lands in imageCover.
        Glide.with(context).load(str).apply(this.requestOptions).listener(GlidePalette.with(str).use(0).intoBackground(this.background_relative).crossfade(false)).into(this.imageCover);
        boolean isRadio = item instanceof RadioInfo;
        if (isRadio) {
            // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two play buttons is
            // shown.
            this.ivPlay.setVisibility(8);
            this.ivPlayRadio.setVisibility(0);
        } else {
            this.ivPlay.setVisibility(0);
            this.ivPlayRadio.setVisibility(8);
        }
        MusicList playingList = ModMgr.getPlayControl().getNowPlayingList();
        long qukuId = item.getId();
        // A null playing list leaves play false, so the tile falls through to the idle icon.
        if (playingList != null) {
            // For a radio list the list's position is compared with the item id; for example,
            // position 42 marks only the tile whose id is 42 as current.
            if (playingList.getType() == ListType.LIST_RADIO) {
                if (qukuId == playingList.getPosition()) {
                    play = true;
                }
            } else {
                play = PlayMusicHelper.isPlayCurrent(qukuId);
            }
        }
        // For the current item, each branch sets an icon and returns so the default below does not
        // overwrite it; buffering counts as playing, so a loading item already shows pause.
        if (play) {
            PlayProxy.Status t = ModMgr.getPlayControl().getStatus();
            if (t == PlayProxy.Status.PLAYING || t == PlayProxy.Status.BUFFERING) {
                if (isRadio) {
                    this.ivPlayRadio.setImageResource(R.drawable.home_radio_suspen_selector);
                    return;
                } else {
                    this.ivPlay.setImageResource(R.drawable.pause_mini);
                    return;
                }
            } else if (isRadio) {
                this.ivPlayRadio.setImageResource(R.drawable.home_radio_play_selector);
                return;
            } else {
                this.ivPlay.setImageResource(R.drawable.play_mini);
                return;
            }
        }
        // Reached when the item is not current or there is no playing list: show the play icon.
        if (isRadio) {
            this.ivPlayRadio.setImageResource(R.drawable.home_radio_play_selector);
        } else {
            this.ivPlay.setImageResource(R.drawable.play_mini);
        }
    }

    /**
     * Forces the cover container and image to itemWidth by itemHeight, and the background strip to
     * itemWidth by backgroundRelativeHeight; it returns this so holder creation can chain it.
     */
    protected OnlineRecommendAdapter$BaseQukuViewHolder reMeasure() {
        ViewGroup.LayoutParams layoutParams = this.layoutCover.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        this.layoutCover.setLayoutParams(layoutParams);
        layoutParams = this.imageCover.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        this.imageCover.setLayoutParams(layoutParams);
        layoutParams = this.background_relative.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.backgroundRelativeHeight;
        this.background_relative.setLayoutParams(layoutParams);
        return this;
    }
}
