/*
 * Holds the views of one content card in TabAudioContentAdapter: the cover frame, cover image,
 * name, two play buttons and the background view that receives the palette color. Each view is
 * looked up once here and reused on every bind.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.RootItemView;
import cn.zenrevik.kwmusiccas.R;

public class TabAudioContentAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView imageCover;
    ImageView ivPlay;
    ImageView ivPlayRadio;
    TextView textName;
    View layoutCover;
    RootItemView background_relative;

    public TabAudioContentAdapter$BaseQukuViewHolder(View itemView) {
        super(itemView);
        // Stored as a plain View, but the adapter later casts its layout parameters to
        // LinearLayout.LayoutParams.
        layoutCover = (ViewGroup) itemView.findViewById(R.id.layout_cover);
        background_relative = (RootItemView) itemView.findViewById(R.id.background_relative);
        imageCover = (ImageView) itemView.findViewById(R.id.iv_item_cover);
        textName = (TextView) itemView.findViewById(R.id.tv_item_name);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play1);
        ivPlayRadio = (ImageView) itemView.findViewById(R.id.iv_play2);
    }

}
