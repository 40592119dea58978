/*
 * Shows singers as recommendation cards, each with an avatar, an online count, a topic and a name.
 * setSingers replaces the whole list and rebinds. The avatar URL is chosen in order: the art
 * picture with every ".jpg" replaced by "xxl.jpg", then the cover picture, then the plain picture,
 * and finally an empty string. Only the art picture is rewritten. Item layouts are inflated with
 * the item layout shown here. The view type is passed as the position argument, which is not used.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter.BaseKuwoViewHolder;

import java.util.ArrayList;

public class ShowStopRecommendAdapter extends BaseKuwoAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList singers = new ArrayList(4);

    public ShowStopRecommendAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * For example, the art picture "p/a.jpg" becomes "p/axxl.jpg". A URL from the cover or plain
     * picture fallback is returned unchanged.
     */
    private String getCoverUrl(Singer singer) {
        String url = singer.getArtPic();
        if(TextUtils.isEmpty(url)) {
            url = singer.getCoverPic();
            if (TextUtils.isEmpty(url)) {
                url = singer.getPic();
                if (TextUtils.isEmpty(url)) {
                    url = "";
                }
            }
        } else {
            url = url.replace(".jpg", "xxl.jpg");
        }
        return url;
    }

    public BaseKuwoAdapter.BaseKuwoViewHolder createRecommendViewHolder(ViewGroup parent, int pos) {
        View itemView = this.inflater.inflate(R.layout.kwjx_audio_live_play_recommend_item, parent, false);
        ShowStopRecommendAdapter$ViewHolder itemViewHolder = new ShowStopRecommendAdapter$ViewHolder(itemView);
        return itemViewHolder;
    }

    /**
     * A null list clears the cards. The list starts with a capacity of 4, but any number of
     * singers can be added.
     */
    public void setSingers(ArrayList list) {
        this.singers.clear();
        if(list != null) {
            this.singers.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Has no bounds check, so the position must be below getItemCount.
        return this.singers.get(position);
    }

    @Override
    public int getItemCount() {
        return this.singers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.onBindViewHolder((BaseKuwoAdapter.BaseKuwoViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ShowStopRecommendAdapter$ViewHolder viewHolder = (ShowStopRecommendAdapter$ViewHolder)holder;
        Singer singer = (Singer)this.singers.get(position);
        // A null entry leaves the reused holder showing whatever it was last bound to.
        if(singer != null) {
            String coverUrl = this.getCoverUrl(singer);
            FrescoUtils.setImageUrl(viewHolder.avatarView, coverUrl);
            viewHolder.audienceNumText.setText(singer.getOnlineCnt());
            viewHolder.topicText.setText(singer.getAudioTopic());
            viewHolder.singerNameText.setText(singer.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createRecommendViewHolder(parent, viewType);
    }
}
