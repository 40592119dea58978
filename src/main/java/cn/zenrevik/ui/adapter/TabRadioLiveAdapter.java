/*
 * Feeds a RecyclerView with at most two live-radio cards built from KSingRadioLive entries, each a
 * square cover image with a title and a second text line. The constructor fixes the square side
 * picHight from the screen height. setRadioLives stores the list and the Glide options, then
 * refreshes the view. onBindViewHolder loads the image, fills the texts and applies the size.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zenrevik.base.bean.quku.KSingRadioLive;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TabRadioLiveAdapter extends BaseKuwoAdapter {
    private Context mContext;
    private List mRadioLives;
    private int picHight = 0;

    private RequestOptions options;

    public TabRadioLiveAdapter(Context context) {
        mContext = context;
        if (ScreenInfoUtil.HEIGHT > 0) {
            // The screen height, minus twice the top bar height and five fixed dimensions, halved
            // with integer division.
            picHight = (ScreenInfoUtil.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height) * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.y30)
                    - context.getResources().getDimensionPixelSize(R.dimen.y27)
                    - context.getResources().getDimensionPixelSize(R.dimen.y23)
                    - context.getResources().getDimensionPixelSize(R.dimen.y81)
                    - context.getResources().getDimensionPixelSize(R.dimen.y32)) / 2;
        } else {
            // Used when the screen height is not yet known.
            picHight = (int) context.getResources().getDimensionPixelOffset(R.dimen.x150);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero; otherwise the list size is capped at two, so 1 item shows 1 and
        // 5 items show 2.
        return mRadioLives == null ? 0 : (mRadioLives.size() < 2 ? mRadioLives.size() : 2);
    }

    @Override
    public Object getItem(int pos) {
        return mRadioLives.get(pos);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the item layout's root layout
        // attributes.
        return new TabRadioLiveAdapter$KSingRadioLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ksradiolive, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseHoder, final int position) {
        super.onBindViewHolder(baseHoder, position);
        TabRadioLiveAdapter$KSingRadioLiveViewHolder viewHolder = (TabRadioLiveAdapter$KSingRadioLiveViewHolder) baseHoder;
        // Every list entry must be a KSingRadioLive, or this cast throws.
        KSingRadioLive mKSingRadioLive = (KSingRadioLive) mRadioLives.get(position);
        String imageUrl = mKSingRadioLive.getImageUrl();
        // Uses the rounded-corner options from setRadioLives, while GlidePalette colors the image
        // view's background from the loaded picture.
        Glide.with(mContext).load(imageUrl).apply(options)
                .listener(GlidePalette.with(imageUrl)
                        .use(0)
                        .intoBackground(viewHolder.iv_logo)
                        .crossfade(false)).into(viewHolder.iv_logo);
        viewHolder.tv_singer.setText(mKSingRadioLive.picUrl);
        viewHolder.tv_title.setText(mKSingRadioLive.getTitle());
        // The cast needs iv_logo's parent to be a RelativeLayout; width and height both get
        // picHight.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) viewHolder.iv_logo.getLayoutParams();
        mParams.width = picHight;
        mParams.height = picHight;
        viewHolder.iv_logo.setLayoutParams(mParams);
    }

    /**
     * The options are built here and are in place before any item can bind, because a null list
     * gives a count of zero.
     */
    public void setRadioLives(List mRadioLives) {
        this.mRadioLives = mRadioLives;
        options = new RequestOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.x6)));
        notifyDataSetChanged();
    }
}
