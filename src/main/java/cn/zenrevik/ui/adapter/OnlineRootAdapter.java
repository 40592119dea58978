/*
 * Binds a list of library items, songs or radio stations, to square cover cells. Items arrive
 * through setBaseQukuItems, which also builds the Glide options that every bind uses.
 * onBindViewHolder sizes and skins the cover frame and picks the song or radio button. It shows
 * pause or play art by comparing the item with the play control's current list and status, then
 * loads the cover and a palette-coloured background. Taps on the song button reach the registered
 * listener with the position and whether that item is current, and setUpdate redraws one cell or
 * all of them.
 */
package cn.zenrevik.ui.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.palette.GlidePalette;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.skin.SkinPack;
import cn.zenrevik.service.PlayProxy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class OnlineRootAdapter extends BaseKuwoAdapter {
    /**
     * Raw list of BaseQukuItem objects. setBaseQukuItems appends to it rather than replacing it,
     * so repeated calls add to whatever is already there.
     */
    private List baseQukuItems;
    OnlineRootAdapter$OnPlayClickListener onPlayClickListener;
    /**
     * Side length in pixels of the square cover frame. It is fixed once in the constructor and
     * applied to both width and height on every bind.
     */
    private int coverSize;
    private Context context;
    private View parent = null;

    public OnlineRootAdapter(Context context) {
        this.baseQukuItems = new ArrayList();
        this.context = context;
        // When the screen height is known, the height left after root_top_height, y144 and two y48
        // gaps is halved. For example, a height of 720 with 100, 144 and 48 gives (720 - 100 - 144
        // - 96) / 2 = 190 pixels.
        if (DeviceUtils.HEIGHT > 0) {
            this.coverSize = (DeviceUtils.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.root_top_height)
                    - context.getResources().getDimensionPixelSize(R.dimen.y144)
                    - context.getResources().getDimensionPixelSize(R.dimen.y48) * 2) / 2;
        } else {
            // Fallback used while DeviceUtils.HEIGHT is not positive, so the cover never gets a
            // size worked out from a zero or negative height.
            this.coverSize = context.getResources().getDimensionPixelOffset(R.dimen.y200);
        }

    }

    public BaseQukuItem getItem(int position) {
        return (BaseQukuItem) this.baseQukuItems.get(position);
    }

    public int getItemCount() {
        return this.baseQukuItems.size();
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OnlineRootAdapter$BaseQukuViewHolder baseQukuViewHolder = (OnlineRootAdapter$BaseQukuViewHolder) holder;
        final BaseQukuItem item = this.getItem(position);
        SkinPack currentSkin = SkinMgr.getInstance().getCurrentSkin();
        // Skins of any type other than 1 get the skin's cover background, plus x8 padding below.
        // Type 1 or no skin clears the background and keeps zero padding, so a recycled cell never
        // keeps the previous skin's frame.
        if(currentSkin != null && currentSkin.getType() != 1){
            // The skin lookup or the cast to BitmapDrawable can throw. The exception is only
            // printed, and the frame keeps whatever background it had.
            try {
                BitmapDrawable coverBackgroud = (BitmapDrawable) SkinMgr.getInstance().getSkinDrawable(R.drawable.skin_home_cover);
                baseQukuViewHolder.layoutCover.setBackground(coverBackgroud);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            baseQukuViewHolder.layoutCover.setBackground(null);
        }
        int padding = 0;
        if(currentSkin != null && currentSkin.getType() != 1) {
            padding = this.context.getResources().getDimensionPixelOffset(R.dimen.x8);
        }
        // The casts require the cover frame's parent in item_base_quku to be a LinearLayout. Width
        // and height both become coverSize, which makes the cover square.
        ViewGroup.LayoutParams params = baseQukuViewHolder.layoutCover.getLayoutParams();
        ((LinearLayout.LayoutParams) params).width = (coverSize);
        ((LinearLayout.LayoutParams) params).height = coverSize;
        baseQukuViewHolder.layoutCover.setLayoutParams(params);
        baseQukuViewHolder.layoutCover.setPadding(padding, padding, padding, padding);
        // Radio items show the second play button and hide the first; every other item does the
        // reverse, so each cell shows exactly one button.
        boolean isRadio = item instanceof RadioInfo;
        ImageView cover = baseQukuViewHolder.imageCover;
        if (isRadio) {
            baseQukuViewHolder.ivPlay.setVisibility(View.GONE);
            baseQukuViewHolder.ivPlayRadio.setVisibility(View.VISIBLE);
        } else {
            baseQukuViewHolder.ivPlay.setVisibility(View.VISIBLE);
            baseQukuViewHolder.ivPlayRadio.setVisibility(View.GONE);
        }
        MusicList currentList = ModMgr.getPlayControl().getCurrentList();
        long id = item.getId();
        boolean isCurrent = false;
        // For a radio list, the item id is compared with the list's getPosition() value; for other
        // lists PlayMusicHelper decides. With no current list, nothing counts as current.
        if (currentList != null) {
            if (currentList.getType() == ListType.LIST_RADIO) {
                isCurrent = id == currentList.getPosition();
            } else {
                isCurrent = PlayMusicHelper.isPlayCurrent(id);
            }
        }
        // Only the current item gets the pause selector, and only while playing or buffering. A
        // paused or stopped current item, and every other item, gets the play selector, which also
        // resets a recycled cell.
        if (isCurrent) {
            PlayProxy.Status playStatus = ModMgr.getPlayControl().getStatus();
            if (playStatus == PlayProxy.Status.PLAYING || playStatus == PlayProxy.Status.BUFFERING) {
                if (isRadio) {
                    baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.home_radio_suspen_selector);
                } else {
                    baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_suspen_selector);
                }
            } else if (isRadio) {
                baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.home_radio_play_selector);
            } else {
                baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
            }
        } else if (isRadio) {
            baseQukuViewHolder.ivPlayRadio.setImageResource(R.drawable.home_radio_play_selector);
        } else {
            baseQukuViewHolder.ivPlay.setImageResource(R.drawable.home_song_play_selector);
        }
        // The position is stored as the view's tag and parsed back on click. A tag that fails to
        // parse leaves pos at -1, and the click is ignored.
        baseQukuViewHolder.ivPlay.setTag(Integer.valueOf(position));
        baseQukuViewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int pos = -1;

                try {
                    pos = Integer.parseInt(v.getTag() + "");
                } catch (Exception ignored) {
                }

                // Current state is worked out again at click time, because playback may have
                // changed since the cell was drawn. Without a current list, the listener is told
                // the item is not current.
                if (pos >= 0) {
                    MusicList currentList = ModMgr.getPlayControl().getCurrentList();
                    long id = item.getId();
                    boolean isCurrent = false;
                    if (currentList != null) {
                        if (currentList.getType() == ListType.LIST_RADIO) {
                            isCurrent = id == currentList.getPosition();
                        } else {
                            isCurrent = PlayMusicHelper.isPlayCurrent(id);
                        }

                        if (OnlineRootAdapter.this.onPlayClickListener != null) {
                            OnlineRootAdapter.this.onPlayClickListener.onPlayClick(OnlineRootAdapter.this, pos, isCurrent);
                        }
                    } else if (OnlineRootAdapter.this.onPlayClickListener != null) {
                        OnlineRootAdapter.this.onPlayClickListener.onPlayClick(OnlineRootAdapter.this, pos, false);
                    }
                }

            }
        });
        baseQukuViewHolder.textName.setText(item.getName());
        String url = item.getImageUrl();
        // Uses the options built in setBaseQukuItems, which has run by the time any item exists to
        // bind. GlidePalette colours background_relative from the loaded image, with use(0) and no
        // crossfade.
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(GlidePalette.with(url)
                        .use(0)
                        .intoBackground(baseQukuViewHolder.background_relative).crossfade(false))
                .into(cover);
    }

    @Override
    public OnlineRootAdapter$BaseQukuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the cell root layout params from the
        // RecyclerView and leaves attaching to the RecyclerView.
        return new OnlineRootAdapter$BaseQukuViewHolder(LayoutInflater.from(this.context).
                inflate(R.layout.item_base_quku, parent, false));
    }

    /**
     * Glide options with a loading placeholder, the same image on error, and corners rounded by
     * the x6 dimension. The field stays null until setBaseQukuItems first runs.
     */
    private RequestOptions options;

    /**
     * Appends the given items, rebuilds the Glide options and rebinds every cell.
     */
    public void setBaseQukuItems(List baseQukuItems) {
        this.baseQukuItems.addAll(baseQukuItems);
        this.options = new RequestOptions()
                .placeholder(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.x6)));
        this.notifyDataSetChanged();
    }

    public void setOnPlayClickListener(OnlineRootAdapter$OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * With true, only the cell at the current music's position field is redrawn, and nothing
     * happens when no music is current. With false, every cell rebinds.
     */
    public void setUpdate(boolean isOnlyUpdateCurrent) {
        if (isOnlyUpdateCurrent) {
            Music music = ModMgr.getPlayControl().getCurrentMusic();
            if (music != null) {
                this.notifyItemChanged(music.position);
            }
        } else {
            this.notifyDataSetChanged();
        }
    }
}
