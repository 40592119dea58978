/*
 * Binds quku items into a card that shows either a radio frame or an album frame, with a play or
 * pause button and a cover image. The button icon depends on the now-playing list and the player
 * status. The cover is loaded with Glide, and GlidePalette colours the background view from it.
 * getItemCount can cap the row count at maxCount. getRequestOptions builds one set of
 * rounded-corner options lazily, and subclasses reuse it.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.service.PlayProxy.Status;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommonQuickAdapter<T extends BaseQukuItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Zero means no cap; any other value limits getItemCount to at most this many rows, whatever
     * the data holds.
     */
    protected int maxCount = 0;
    /**
     * Created on the first getRequestOptions call and then reused for every bind.
     */
    private RequestOptions options;

    public CommonQuickAdapter(int layoutResId) {
        super(layoutResId);

    }

    public CommonQuickAdapter(int layoutResId, int maxCount) {
        super(layoutResId);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item == null) {
            return;
        }
        // The default icon is play; it switches to pause only when this item matches what is
        // playing and the player is PLAYING or BUFFERING.
        int resId = R.drawable.play_mini;
        MusicList list = ModMgr.getPlayControl().getNowPlayingList();
        if (list != null) {
            long id = item.getId();
            boolean isPlaying = false;
            // For a radio list, the list's position is compared with the item id, so a match marks
            // this radio as the one playing.
            if (list.getType() == ListType.LIST_RADIO && id == list.getPosition()) {
                isPlaying = true;
            }
            // A billboard is matched by the id of its first tab instead of its own id; with an
            // empty tab list it keeps the item id.
            if (item instanceof BillboardInfo) {
                List list1 = ((BillboardInfo) item).getTabs();
                if (list1.size() > 0) {
                    TabInfo tInfo = (TabInfo) list1.get(0);
                    id = tInfo.getId();
                }

            }
            // Example: item id 5 in a non-radio list; if isPlayCurrent(5) is true and the status
            // is BUFFERING, resId becomes pause_mini.
            boolean isCurrent = PlayMusicHelper.isPlayCurrent(id);
            if (isPlaying || isCurrent) {
                Status status = ModMgr.getPlayControl().getStatus();
                if (status == Status.PLAYING || status == Status.BUFFERING) {
                    resId = R.drawable.pause_mini;
                }
            }
        }
        boolean isShowBtn = false;
        // Items whose kind is "list" hide the play button; any other kind, including a null kind,
        // shows it.
        if (!"list".equals(item.getKind())) {
            isShowBtn = true;
        } else {
            isShowBtn = false;
        }

        // In BaseViewHolder, setGone(id, true) makes the view visible, so radio items show
        // radio_fl and hide album_ll, and other items do the reverse, each with its own name view
        // and button.
        if (item instanceof RadioInfo) {
            helper.setGone(R.id.album_ll, false);
            helper.setGone(R.id.radio_fl, true);
            helper.setText(R.id.tv_item_name2, item.getName());
            // Registering the button as a child click lets the host's item-child click listener
            // handle play taps separately from row taps.
            helper.addOnClickListener(R.id.iv_play2);
            helper.setImageResource(R.id.iv_play2, resId);
            helper.setGone(R.id.iv_play2, isShowBtn);
        } else {
            helper.setGone(R.id.album_ll, true);
            helper.setGone(R.id.radio_fl, false);
            helper.setText(R.id.tv_item_name1, item.getName());
            helper.addOnClickListener(R.id.iv_play1);
            helper.setImageResource(R.id.iv_play1, resId);
            helper.setGone(R.id.iv_play1, isShowBtn);
        }

        String url = item.getImageUrl();
        View rl = helper.getView(R.id.background_relative);
        ImageView backImage = helper.getView(R.id.iv_item_cover);
        // The palette listener reads colours from the bitmap loaded for this url and paints them
        // into rl, without a crossfade.
        Glide.with(mContext).load(url).apply(getRequestOptions())
                .listener(GlidePalette.with(url).use(0).intoBackground(rl).crossfade(false))
                .into(backImage);

    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        // Example: maxCount 6 with 10 items reports 6; with 4 items it reports 4; with maxCount 0
        // it reports all 10.
        if (maxCount != 0 && itemCount >= maxCount) {
            itemCount = maxCount;
        }
        return itemCount;
    }

    protected RequestOptions getRequestOptions() {
        if (options == null) {
            // The corner radius comes from dimen x8 and needs mContext, which the adapter has set
            // by the time binding calls this.
            options = new RequestOptions()
                    .placeholder(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading)
                    .transform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.x8)));
        }
        return options;
    }

}
