/*
 * Binds the first, wider recommendation card: a dated cover on the left and a palette-tinted panel
 * on the right. The adapter sets the left and right widths before reMeasure. reMeasure then lays
 * out the image and background strip at the left width, the panel at the right width, and the
 * cover container across both. The bind method here replaces the parent's instead of extending it.
 * Only ivPlay's icon is set, and this bind never changes the visibility of either play button.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.DailyRecommendInfo;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.RootItemView;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.BitmapPalette$CallBack;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.mod.skin.SkinHighColorUtil;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlineRecommendAdapter$RecommendViewHolder extends OnlineRecommendAdapter$BaseQukuViewHolder {
    /**
     * Widths in pixels. Both are 0 until their setters run, so they must be set before reMeasure.
     */
    private int leftItemSize;
    private int rightItemSize;
    private TextView tvDay;
    protected View tuijian_relative;
    private View leftLayout;

    public OnlineRecommendAdapter$RecommendViewHolder(View itemView, int w, int h, RequestOptions options) {
        super(itemView, w, h, options);
        this.tvDay = (TextView) itemView.findViewById(R.id.tv_day);
        this.tuijian_relative = itemView.findViewById(R.id.tuijian_relative);
        this.leftLayout = itemView.findViewById(R.id.left_layout);
    }

    @Override
    protected void onBindViewHolder(BaseQukuItem item, final Context context) {
        long qukuId = item.getId();
        try {
            // The item is cast to DailyRecommendInfo and its timestamp is shown as month and day.
            // A failed cast or format is caught and printed, and tvDay is left unchanged.
            this.tvDay.setText(new SimpleDateFormat("MM月dd日").format(new Date(((DailyRecommendInfo) item).getTimestamp())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The current-item check uses PlayMusicHelper only, without the radio-list position
        // comparison that the parent makes.
        if (PlayMusicHelper.isPlayCurrent(qukuId)) {
            PlayProxy.Status t = ModMgr.getPlayControl().getStatus();
            // Playing or buffering shows pause. Any other state, or a different item being
            // current, shows play.
            if (t == PlayProxy.Status.PLAYING || t == PlayProxy.Status.BUFFERING) {
                this.ivPlay.setImageResource(R.drawable.pause_mini);
            } else {
                this.ivPlay.setImageResource(R.drawable.play_mini);
            }
        } else {
            this.ivPlay.setImageResource(R.drawable.play_mini);
        }
        String url = item.getImageUrl();
        String str = url;
        // The palette callback tints the panel background with the image's vibrant colour, or with
        // RootItemView's default colour when no palette arrives. It then sets
        // background_relative's radii to zero except the last argument, which gets the x6
        // dimension; this cast requires that view to be a RootItemView.
        Glide.with(context).load(str).apply(this.requestOptions).listener(GlidePalette.with(str).use(0).intoCallBack(new BitmapPalette$CallBack() {
            @Override
            public void onPaletteLoaded(@Nullable Palette palette) {
                SkinHighColorUtil.getInstance().applyColorFilter(OnlineRecommendAdapter$RecommendViewHolder.this.tuijian_relative.getBackground(), palette != null ? palette.getVibrantColor(RootItemView.getDefoutColor()) : RootItemView.getDefoutColor());
                ((RootItemView) OnlineRecommendAdapter$RecommendViewHolder.this.background_relative).setRadius(0.0f, 0.0f, 0.0f, context.getResources().getDimension(R.dimen.x6));
            }
        }).intoBackground(this.background_relative).crossfade(false)).into(this.imageCover);
    }

    @Override
    protected OnlineRecommendAdapter$RecommendViewHolder reMeasure() {
        // The cover container spans itemWidth, which is the sum of both columns; for example, left
        // 220 and right 240 give 460. Every view is itemHeight tall except the strip.
        ViewGroup.LayoutParams layoutParams = this.layoutCover.getLayoutParams();
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        this.layoutCover.setLayoutParams(layoutParams);
        layoutParams = this.leftLayout.getLayoutParams();
        layoutParams.width = this.leftItemSize;
        layoutParams.height = this.itemHeight;
        this.leftLayout.setLayoutParams(layoutParams);
        layoutParams = this.imageCover.getLayoutParams();
        layoutParams.width = this.leftItemSize;
        layoutParams.height = this.itemHeight;
        this.imageCover.setLayoutParams(layoutParams);
        layoutParams = this.background_relative.getLayoutParams();
        layoutParams.width = this.leftItemSize;
        layoutParams.height = this.backgroundRelativeHeight;
        this.background_relative.setLayoutParams(layoutParams);
        layoutParams = this.tuijian_relative.getLayoutParams();
        layoutParams.width = this.rightItemSize;
        layoutParams.height = this.itemHeight;
        this.tuijian_relative.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Called by the adapter before reMeasure; the value takes effect only at the next reMeasure.
     */
    public void setLeftItemSize(int size) {
        this.leftItemSize = size;
    }

    public void setRightItemSize(int size) {
        this.rightItemSize = size;
    }
}
