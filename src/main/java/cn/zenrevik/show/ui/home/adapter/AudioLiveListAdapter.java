/*
 * Shows live audio rooms (Singer entries) as cards, or a single placeholder row when the list is
 * empty. emptyState picks what the placeholder shows: -1 hides it, 0 shows a no-network tip, and
 * other values show a no-content tip. showNoNetwork and showNoContent clear the list and switch
 * the layout manager to vertical, while setSingers switches it to horizontal. The view type is 0
 * for the placeholder and 1 for a card, chosen by whether singers is empty. The RecyclerView
 * passed in must already have a LinearLayoutManager, because these setters cast to it.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.base.utils.DensityUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AudioLiveListAdapter extends BaseKuwoAdapter {

    private List singers = new ArrayList();
    private boolean typeFlag = true;
    /**
     * -1 hides the placeholder, 0 gives the no-network tip, and any other value gives the
     * no-content tip.
     */
    private int emptyState = -1;
    Context context;
    /**
     * The most recently created placeholder holder; getItem returns it while the list is empty.
     */
    AudioLiveEmptyViewHolder emptyViewHolder;
    private RecyclerView recyclerView;
    /**
     * Together with typeFlag, this gates the play icon on the first card.
     */
    private boolean autoPlay;


    static class AudioLiveViewHolder extends BaseKuwoViewHolder {
        final AudioLiveListAdapter owner;
        SimpleDraweeView headPic;
        RelativeLayout tagLayout;
        ImageView playGifView;
        SimpleDraweeView playIcon;
        TextView singerName;
        TextView topicText;
        TextView audioTagView;
        TextView audienceCount;

        public AudioLiveViewHolder(AudioLiveListAdapter audioLiveListAdapter, View view) {
            super(view);
            this.owner = audioLiveListAdapter;
            this.headPic = (SimpleDraweeView) view.findViewById(R.id.img_head_pic);
            this.playGifView=(ImageView) view.findViewById(R.id.iv_play_gif);
            this.playIcon=(SimpleDraweeView) view.findViewById(R.id.iv_play_gif0);
            this.tagLayout = (RelativeLayout) view.findViewById(R.id.tagLayout);
            this.audienceCount = (TextView) view.findViewById(R.id.tv_audience_num);
            this.singerName = (TextView) view.findViewById(R.id.tv_singer_name);
            this.topicText = (TextView) view.findViewById(R.id.tv_topic);
            this.audioTagView = (TextView) view.findViewById(R.id.audioTag);

            AbsListView.LayoutParams param = new AbsListView.LayoutParams(0, 0);
            // Card width is (DeviceUtils.HEIGHT − 2 × 20dp in px − 20) / 2. With HEIGHT 1080 and
            // 20dp = 40px, that is (1080 − 80 − 20) / 2 = 490.
            param.width = (DeviceUtils.HEIGHT - DensityUtil.dip2px(audioLiveListAdapter.context, 20f) * 2 - 20) / 2;
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(param);

            RelativeLayout.LayoutParams picParam = new RelativeLayout.LayoutParams(0, 0);
            picParam.width = (DeviceUtils.HEIGHT - DensityUtil.dip2px(audioLiveListAdapter.context, 20f) * 2 - 20) / 2;
            // The head picture is a square whose side equals the card width.
            picParam.height = (DeviceUtils.HEIGHT - DensityUtil.dip2px(audioLiveListAdapter.context, 20f) * 2 - 20) / 2;
            headPic.setLayoutParams(picParam);
        }
    }

    static class AudioLiveEmptyViewHolder extends BaseKuwoViewHolder {
        final AudioLiveListAdapter owner;

        ImageView tipImage;
        TextView tipText;
        private View rootView;

        public AudioLiveEmptyViewHolder(AudioLiveListAdapter audioLiveListAdapter, View view) {
            super(view);
            this.owner = audioLiveListAdapter;
            this.rootView = view;
            tipImage = (ImageView) view.findViewById(R.id.image_tip);
            tipText = (TextView) view.findViewById(R.id.top_text_tip);
        }

        public View getRootView() {
            return rootView;
        }

    }

    public AudioLiveListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView=recyclerView;
    }

    public BaseKuwoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseKuwoViewHolder baseKuwoViewHolder ;
        // Type 0 comes from getItemViewType only when singers is empty.
        if (viewType == 0) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kwjx_audio_main_tip_view, parent, false);
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            // The cast relies on inflating with the RecyclerView parent, which gives
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams finalLayoutParams = (RecyclerView.LayoutParams) layoutParams;
            Rect outRect1 = new Rect();
            parent.getWindowVisibleDisplayFrame(outRect1);
            // The top of the visible display frame is taken as the status bar height.
            int statusBarHeight = outRect1.top;
            // 获取虚拟导航键高
            int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            // Stays 0 when the system navigation_bar_height dimen is not found.
            int navigationBarHeight = 0;
            if (resourceId > 0) {
                navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            // With WIDTH 1920, a 50px status bar and no navigation bar: (1920 − 50 − 0) / 2 = 935,
            // minus 80 = 855. The left margin is then 855 minus 20dp in pixels.
            int a = (DeviceUtils.WIDTH - statusBarHeight - navigationBarHeight) / 2;
            a = a - 80;
            finalLayoutParams.setMargins(a - DensityUtil.dip2px(context, 20f), emptyView.getTop(), emptyView.getRight(), emptyView.getBottom());
            emptyView.setLayoutParams(finalLayoutParams);

            emptyViewHolder = new AudioLiveEmptyViewHolder(this, emptyView);
            baseKuwoViewHolder = emptyViewHolder;
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kwjx_audio_recommend_item, parent, false);
            baseKuwoViewHolder = new AudioLiveViewHolder(this, view);

        }
        return baseKuwoViewHolder;
    }

    /**
     * clear empties the very list object handed to setSingers, since that list is stored without a
     * copy. The next layout then holds one placeholder row.
     */
    public void showNoNetwork() {
        this.singers.clear();
        this.emptyState = 0;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        notifyDataSetChanged();
    }

    public void setSingers(List singers) {
        this.singers = singers;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        notifyDataSetChanged();
        // notifyDataSetChanged only schedules a rebind, so this reset is already in effect when
        // rows are bound. An empty list therefore yields a hidden placeholder.
        this.emptyState = -1;

    }

    public void setAutoPlay(boolean auto){
        this.autoPlay = auto;
        notifyDataSetChanged();
    }

    public void showNoContent() {
        this.singers.clear();
        this.emptyState = 1;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        notifyDataSetChanged();
    }

    /**
     * Affects only the play icon. No rebind is requested, so the change shows on the next bind.
     */
    public void setType(boolean flag) {
        this.typeFlag = flag;
    }

    public Object getItem(int position) {
        // While the list is empty this returns the placeholder holder, which is null until one is
        // created.
        return this.singers.size() == 0 ? this.emptyViewHolder : this.singers.get(position);
    }

    public int getItemViewType(int position) {
        super.getItemViewType(position);


        // Must agree with the branch in onBindViewHolder so that each cast matches the holder
        // type.
        return this.singers.size() == 0 ? 0 : 1;
    }

    public int getItemCount() {
        // There is always at least one row, so the placeholder has a place to show.
        return this.singers.size() == 0 ? 1 : this.singers.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseKuwoViewHolder rawHolder, int position) {
        super.onBindViewHolder(rawHolder, position);

        if (this.singers.size() > 0) {
            final AudioLiveViewHolder holder = (AudioLiveViewHolder) rawHolder;

            Singer singer = (Singer) this.singers.get(position);
            String pic = Singer.getDisplayPic(singer);
            FrescoUtils.setImageUrl(holder.headPic, pic);
            holder.audienceCount.setText(singer.getOnlineCnt());
            holder.topicText.setText(singer.getAudioTopic());
            holder.singerName.setText(singer.getName());
            String tag = singer.getAudioTag();
            TextView audioTagView = holder.audioTagView;
            // When the tag is empty, the whole tag layout is hidden rather than left showing stale
            // text.
            if (StringUtils.isNotEmpty(tag)) {
                audioTagView.setText(tag);
                holder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }
            // With a null live status the icon is hidden. A
            // non-numeric status makes parseInt throw.
            if (singer.getLiveStatus() != null) {
                // Status "2" at position 0 with typeFlag and autoPlay both true shows the playing
                // drawable. The same room at position 1 hides the icon.
                if (Integer.parseInt(singer.getLiveStatus()) == 2&&position==0&&typeFlag&&autoPlay) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    FrescoUtils.setImageResource(holder.playIcon,R.drawable.kwjx_online_playing);
                } else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            } else {
                holder.playIcon.setVisibility(View.GONE);
            }

        } else {
            AudioLiveEmptyViewHolder holder = (AudioLiveEmptyViewHolder) rawHolder;
            View rootView = holder.getRootView();
            // An emptyState of -1, such as after setSingers with an empty list, hides the
            // placeholder.
            rootView.setVisibility(this.emptyState == -1 ? View.GONE : View.VISIBLE);
            // State 0 picks the no-network image and text; every other state picks the no-content
            // pair.
            holder.tipImage.setImageResource(this.emptyState == 0 ? R.drawable.kwjx_net_unavailable : R.drawable.default_nodata_errortip_nor);
            holder.tipText.setText(this.emptyState == 0 ? R.string.kwjx_search_result_search_nonet_tip : R.string.search_result_search_nocontent_tip);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
