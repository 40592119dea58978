/*
 * Holds the cover image and two text views of one TabRadioLiveAdapter card; the adapter fills both
 * texts and resizes the image on every bind.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class TabRadioLiveAdapter$KSingRadioLiveViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView iv_logo;
        TextView tv_title, tv_singer;

        public TabRadioLiveAdapter$KSingRadioLiveViewHolder(View itemView) {
            super(itemView);
            iv_logo = (ImageView) itemView.findViewById(R.id.ivpic_radio_live);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title_radiolive);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer_radiolive);
        }
    }
