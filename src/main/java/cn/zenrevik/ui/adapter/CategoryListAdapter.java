/*
 * Binds category items for BaseQuickAdapter, which calls convert once per row with that row's
 * item. Each row gets the item's name, a rounded cover image loaded by Glide, and a background
 * coloured from the image by GlidePalette. For skins of any type other than 1, the skin's cover
 * drawable is also set behind the cover. The Glide options are built once and reused for every
 * row.
 */
package cn.zenrevik.ui.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CategoryListAdapter extends BaseQuickAdapter<BaseQukuItem,BaseViewHolder> {

    public CategoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void convert(BaseViewHolder holder, BaseQukuItem item) {
        SkinPack currentSkin = SkinMgr.getInstance().getCurrentSkin();
        // A failed drawable lookup or cast is only logged, and the rest of the row still binds.
        if (currentSkin != null && currentSkin.getType() != 1) {
            BitmapDrawable backgroun = null;
            try {
                backgroun = (BitmapDrawable) SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover);
                holder.getView(R.id.layout_cover).setBackground(backgroun);  //背景
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.setText(R.id.tv_item_name, item.getName());
        String url = item.getImageUrl();
        ImageView iv = (ImageView) holder.getView(R.id.iv_item_cover);
        // The palette listener takes a colour from the loaded image and applies it to
        // background_relative without a crossfade.
        Glide.with(mContext)
                .load(url)
                .apply(getRequestOptions())
                .listener(GlidePalette.with(url)
                        .use(0)
                        .intoBackground(holder.getView(R.id.background_relative))
                        .crossfade(false)
                )
                .into(iv);
    }

    private RequestOptions options;
    /**
     * Builds the options on first use, once mContext is available, and returns the same instance
     * afterwards. They use a loading placeholder for both the pending and error states and round
     * the corners by x8.
     */
    protected RequestOptions getRequestOptions(){
        if(options==null){
            options = new RequestOptions()
                    .placeholder(R.drawable.lyric_cover_loading)
                    .error(R.drawable.lyric_cover_loading)
                    .transform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.x8)));
        }
        return options;
    }
}
