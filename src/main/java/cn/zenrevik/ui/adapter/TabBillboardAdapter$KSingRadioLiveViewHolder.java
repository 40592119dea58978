/*
 * Holds the single cover image of one TabBillboardAdapter item, looked up once when the holder is
 * created.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.zenrevik.kwmusiccas.R;

public class TabBillboardAdapter$KSingRadioLiveViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
        ImageView iv_logo;

        public TabBillboardAdapter$KSingRadioLiveViewHolder(View itemView) {
            super(itemView);
            iv_logo = (ImageView) itemView.findViewById(R.id.ivpic_radio_live);
        }
    }
