/*
 * Feeds a RecyclerView with square cover images of BaseQukuItem entries, in one of two modes
 * chosen by the constructor flag. The flag decides both the square side picHight, computed once
 * from the screen height, and how many items getItemCount allows. setRadioLives must run before
 * the adapter is displayed: it stores the list and the Glide options that onBindViewHolder uses
 * for every image, then refreshes the view.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TabBillboardAdapter extends BaseKuwoAdapter {
    private Context mContext;
    private List mRadioLives;
    private int picHight = 0;
    /**
     * True shows the whole list; false caps it at nine items and uses a different size formula.
     */
    private boolean isBillboardPage;

    private RequestOptions options;

    public TabBillboardAdapter(Context context, boolean isBillboardPage) {
        this.isBillboardPage = isBillboardPage;
        mContext = context;
        if (ScreenInfoUtil.HEIGHT > 0) {
            if (isBillboardPage) {
                // Billboard mode: the screen height, minus one top bar height, one fixed dimension
                // and twice another, halved with integer division.
                picHight = (ScreenInfoUtil.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height) - context.getResources().getDimensionPixelSize(R.dimen.y144) - context.getResources().getDimensionPixelSize(R.dimen.y24) * 2) / 2;
            } else {
                // Other mode: the screen height, minus twice the top bar height and five fixed
                // dimensions, divided by three with integer division.
                picHight = (ScreenInfoUtil.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height) * 2 - context.getResources().getDimensionPixelSize(R.dimen.y30)
                        - context.getResources().getDimensionPixelSize(R.dimen.y48)
                        - context.getResources().getDimensionPixelSize(R.dimen.y23)
                        - context.getResources().getDimensionPixelSize(R.dimen.y81)
                        - context.getResources().getDimensionPixelSize(R.dimen.y32)) / 3;
            }
        } else if (isBillboardPage) {
            // Fallbacks for when the screen height is not known, one fixed dimension per mode.
            picHight = (int) context.getResources().getDimensionPixelOffset(R.dimen.y200);
        } else {
            picHight = (int) context.getResources().getDimensionPixelOffset(R.dimen.x90);
        }
    }

    @Override
    public int getItemCount() {
        if (isBillboardPage) {
            // Billboard mode shows every item; the list must already be set, because size() is
            // called on it directly.
            return mRadioLives.size();
        } else {
            // Otherwise at most nine items are shown: a list of 4 shows 4, and a list of 20 shows
            // 9.
            if (mRadioLives != null && mRadioLives.size() < 9) {
                return mRadioLives.size();
            } else {
                return 9;
            }
        }

    }

    @Override
    public Object getItem(int pos) {
        return mRadioLives.get(pos);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the root layout attributes of
        // item_billboard.
        return new TabBillboardAdapter$KSingRadioLiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_billboard, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseHoder, final int position) {
        super.onBindViewHolder(baseHoder, position);
        TabBillboardAdapter$KSingRadioLiveViewHolder viewHolder = (TabBillboardAdapter$KSingRadioLiveViewHolder) baseHoder;
        // Loads the image URL into iv_logo with the shared options, while GlidePalette applies a
        // color from the same image to iv_logo's own background.
        Glide.with(mContext).load(( (BaseQukuItem) mRadioLives.get(position) ).getImageUrl()).apply(options)
                .listener(GlidePalette.with(((BaseQukuItem) mRadioLives.get(position)).getImageUrl())
                        .use(0)
                        .intoBackground(viewHolder.iv_logo)
                        .crossfade(false)).into(viewHolder.iv_logo);
        // The cast needs iv_logo to sit inside a RelativeLayout; the image is then forced to a
        // picHight square.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) viewHolder.iv_logo.getLayoutParams();
        mParams.width = picHight;
        mParams.height = picHight;
        viewHolder.iv_logo.setLayoutParams(mParams);
    }

    /**
     * Keeps the given list by reference, rebuilds the rounded-corner options and refreshes all
     * items.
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
