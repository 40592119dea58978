/*
 * Feeds a RecyclerView with square cover cards for a list of BaseQukuItem entries, each with a
 * cover image, a name and a play or pause button. setQukuItems stores the list, builds the shared
 * Glide options and refreshes the view. getItemCount limits how many cards appear, based on the
 * area id given to the constructor. onBindViewHolder sizes each cover from picHight, which the
 * constructor works out once, applies skin styling, reads the player state through ModMgr to pick
 * the button icon, and wires the button to the listener set through setOnPlayClickListener.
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

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Tab页 音频收听-内容
 */
public class TabAudioContentAdapter extends BaseKuwoAdapter {
    /**
     * Receives play-button clicks; while it is null, clicks are dropped.
     */
    TabAudioContentAdapter$OnPlayClickListener onPlayClickListener;
    private Context mContext;
    private List baseQukuItems;
    /**
     * Only the value 72 changes behaviour, in getItemCount, where it raises the item cap.
     */
    private long areaId = 0;
    private int picHight = 0;

    /**
     * Shared by every cover load; it is null until setQukuItems runs, which is also the first
     * moment the list can be non-null and items can be bound.
     */
    private RequestOptions options;

    public TabAudioContentAdapter(Context context, long areaId) {
        this.mContext = context;
        this.areaId = areaId;
        if (ScreenInfoUtil.HEIGHT > 0) {
            // Side length in pixels of the square cover: the screen height, minus twice the top
            // bar height and five fixed dimension resources, halved with integer division. It is
            // computed once, so a later change to ScreenInfoUtil.HEIGHT does not reach this
            // adapter.
            picHight = (ScreenInfoUtil.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height) * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.y30)
                    - context.getResources().getDimensionPixelSize(R.dimen.y26)
                    - context.getResources().getDimensionPixelSize(R.dimen.y23)
                    - context.getResources().getDimensionPixelSize(R.dimen.y81)
                    - context.getResources().getDimensionPixelSize(R.dimen.y32)) / 2;
        } else {
            // Fallback for when the screen height is not known (zero or negative): a fixed
            // dimension resource.
            picHight = (int) context.getResources().getDimensionPixelOffset(R.dimen.x150);
        }
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the view is empty.
        if (baseQukuItems == null) {
            return 0;
        }
        // Area 72 shows up to four items: a list of 3 shows 3, and a list of 10 shows 4.
        if (areaId == 72) {
            if (baseQukuItems != null && baseQukuItems.size() < 4) {
                return baseQukuItems.size();
            } else {
                return 4;
            }
        } else {
            // Other areas show a list shorter than four in full, and otherwise only two items.
            if (baseQukuItems != null && baseQukuItems.size() < 4) {
                return baseQukuItems.size();
            } else {
                return 2;
            }
        }
    }

    @Override
    public Object getItem(int pos) {
        // There is no bounds check; positions come from the RecyclerView and stay below
        // getItemCount, which never exceeds the list size.
        return baseQukuItems.get(pos);
    }

    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the layout's root layout parameters are
        // honoured; every position uses the same view type.
        return new TabAudioContentAdapter$BaseQukuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tab_audio_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload below, so the base adapter's own bind step runs before
        // this adapter's binding.
        onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder baseHoder, final int position) {
        super.onBindViewHolder(baseHoder, position);
        TabAudioContentAdapter$BaseQukuViewHolder baseQukuViewHolder = (TabAudioContentAdapter$BaseQukuViewHolder) baseHoder;
        final BaseQukuItem baseQukuItem = (BaseQukuItem) getItem(position);
        SkinPack sp = SkinMgr.getInstance().getCurrentSkin();
        // A current skin whose type is not 1 supplies its own cover background; if getting or
        // casting the drawable fails, the error is only logged and the background is left as it
        // was.
        if (sp != null && (sp.getType() != 1)) {
            try {
                BitmapDrawable d = (BitmapDrawable) SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover);
                baseQukuViewHolder.layoutCover.setBackground(d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Padding is set on every bind, so a recycled holder does not keep an inset left over from
        // another skin state.
        int padding = 0;
        if (sp != null && (sp.getType() != 1)) {
            padding = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.x8);
        }
        // The cast requires the cover frame's parent in item_tab_audio_content to be a
        // LinearLayout; width and height both take picHight, which makes the cover square.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) baseQukuViewHolder.layoutCover
                .getLayoutParams();
        mParams.width = picHight;
        mParams.height = picHight;
        baseQukuViewHolder.layoutCover.setLayoutParams(mParams);
        baseQukuViewHolder.layoutCover.setPadding(padding, padding, padding, padding);

        boolean isRadio = false;
        if (baseQukuItem instanceof RadioInfo) {
            isRadio = true;
        }

        final ImageView imageView = baseQukuViewHolder.imageCover;

        // In this adapter the main play button is always shown and the second button always
        // hidden.
        baseQukuViewHolder.ivPlay.setVisibility(View.VISIBLE);
        baseQukuViewHolder.ivPlayRadio.setVisibility(View.GONE);

        // Works out whether this item is the one playing: for a radio list the list's position
        // field is compared with the item id, and for other lists PlayMusicHelper.isPlayCurrent
        // checks the id.
        MusicList musicList = ModMgr.getPlayControl().getCurrentMusicList();
        long currId = baseQukuItem.getId();
        boolean isPlayMe = false;
        if (musicList != null) {
            if (musicList.getType() == ListType.LIST_RADIO) {
                isPlayMe = currId == musicList.getPosition();
            } else {
                isPlayMe = PlayMusicHelper.isPlayCurrent(currId);
            }
        }
        if (isPlayMe) {
            PlayProxy.Status status = ModMgr.getPlayControl().getStatus();
            // The home_song_suspen_selector icon is shown only when this item is current and the
            // player is PLAYING or BUFFERING; any other status, or any other item, gets the play
            // selector.
            if (status != PlayProxy.Status.PLAYING && status != PlayProxy.Status.BUFFERING) {
                baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
            } else {
                baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_suspen_selector);
            }
        } else {
            baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
        }
        // The position is stored as the view tag and read back in the click handler.
        baseQukuViewHolder.ivPlay.setTag(position);
        baseQukuViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the tag is missing or not a number, parsing fails, iTag stays -1 and the
                // click does nothing.
                int iTag = -1;
                try {
                    iTag = Integer.parseInt(v.getTag() + "");
                } catch (Exception ignored) {
                }
                if (iTag >= 0) {
                    // The current-item check is repeated at click time because playback may have
                    // changed since this card was bound.
                    MusicList musicList = ModMgr.getPlayControl().getCurrentMusicList();
                    boolean isPlayMe = false;
                    long currId = baseQukuItem.getId();
                    if (musicList != null) {
                        if (musicList.getType() == ListType.LIST_RADIO) {
                            isPlayMe = currId == musicList.getPosition();
                        } else {
                            isPlayMe = PlayMusicHelper.isPlayCurrent(currId);
                        }

                        if (onPlayClickListener != null) {
                            onPlayClickListener.onPlayClick(TabAudioContentAdapter.this, iTag, isPlayMe);
                        }
                    } else if (onPlayClickListener != null) {
                        onPlayClickListener.onPlayClick(TabAudioContentAdapter.this, iTag, false);
                    }


                }
            }
        });
        baseQukuViewHolder.textName.setText(baseQukuItem.getName());
        String imgUrl = baseQukuItem.getImageUrl();
        // Loads the cover with the shared rounded-corner options into the image view, while
        // GlidePalette takes a color from the same image and applies it to background_relative,
        // with crossfade turned off.
        Glide.with(mContext).load(imgUrl).apply(options).listener(GlidePalette.with(imgUrl)
                .use(0)
                .intoBackground(baseQukuViewHolder.background_relative)
                .crossfade(false)).into(imageView);
    }

    public void setOnPlayClickListener(TabAudioContentAdapter$OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
    }

    /**
     * Keeps the given list by reference, rebuilds the Glide options with a corner radius from the
     * x6 dimension, then refreshes every item.
     */
    public void setQukuItems(List infos) {
        this.baseQukuItems = infos;
        options = new RequestOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(mContext.getResources().getDimensionPixelOffset(R.dimen.x6)));
        notifyDataSetChanged();
    }
}
