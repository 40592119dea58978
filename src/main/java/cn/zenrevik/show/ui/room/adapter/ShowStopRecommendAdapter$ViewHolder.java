/*
 * Holds the avatar and three text views of one recommendation card. They are looked up once from
 * the inflated item layout so that each bind only sets values.
 */
package cn.zenrevik.show.ui.room.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

class ShowStopRecommendAdapter$ViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    SimpleDraweeView avatarView;
    TextView audienceNumText;
    TextView singerNameText;
    TextView topicText;

    public ShowStopRecommendAdapter$ViewHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView)itemView.findViewById(R.id.img_head_pic);
        audienceNumText = (TextView)itemView.findViewById(R.id.tv_audience_num);
        singerNameText = (TextView)itemView.findViewById(R.id.tv_singer_name);
        topicText = (TextView)itemView.findViewById(R.id.tv_topic);
    }
}
