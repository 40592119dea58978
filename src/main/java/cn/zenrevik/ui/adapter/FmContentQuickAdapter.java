/*
 * Replaces the CommonQuickAdapter bind for FMContent items with a simpler one: only a title from
 * getTitle2 and a cover whose palette colours the background. The cover uses the parent's shared
 * request options, and the maxCount row cap is inherited. getFmData returns the current items
 * typed as FMContent.
 */
package cn.zenrevik.ui.adapter;

import android.widget.ImageView;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FmContentQuickAdapter extends CommonQuickAdapter {
    public FmContentQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public FmContentQuickAdapter(int layoutResId, int maxCount) {
        super(layoutResId, maxCount);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseQukuItem item) {
        // Every item must be an FMContent; any other BaseQukuItem fails this cast.
        FMContent fmContent = (FMContent) item;
        helper.setText(R.id.tv_item_name, fmContent.getTitle2());
        String url = fmContent.getArtist();
        ImageView backImage = helper.getView(R.id.iv_item_cover);
        Glide.with(mContext).load(url).apply(getRequestOptions())
                .listener(GlidePalette.with(url).use(0).intoBackground(helper.getView(R.id.background_relative)).crossfade(false))
                .into(backImage);
    }


    /**
     * Builds a new list on each call, so changing it does not touch the adapter's data; it is
     * empty when there is no data.
     */
    public List getFmData(){
        List<FMContent> data = new ArrayList<FMContent>();
        if (getData() != null && getData().size() > 0) {
            for (BaseQukuItem fmContent : (List<BaseQukuItem>) getData()) {
                data.add((FMContent) fmContent);
            }
        }
        return data;
    }
}
