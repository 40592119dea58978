/*
 * Holds the views of one cell for OnlineRootAdapter: the square cover frame, the root view that
 * gets a background coloured from the cover image, the cover image, the name, and two play
 * buttons. The adapter shows the first button for plain items and the second for radio items,
 * never both.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.RootItemView;
import cn.zenrevik.kwmusiccas.R;

public class OnlineRootAdapter$BaseQukuViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    
    View layoutCover;   
    RootItemView background_relative;
    ImageView imageCover;
    TextView textName;
    ImageView ivPlay;
    ImageView ivPlayRadio;
    
    public OnlineRootAdapter$BaseQukuViewHolder(View itemView) {
        super(itemView);
        layoutCover = (ViewGroup) itemView.findViewById(R.id.layout_cover);
        background_relative = (RootItemView) itemView.findViewById(R.id.background_relative);
        imageCover = (ImageView) itemView.findViewById(R.id.iv_item_cover);
        textName = (TextView) itemView.findViewById(R.id.tv_item_name);
        ivPlay = (ImageView) itemView.findViewById(R.id.iv_play1);
        ivPlayRadio = (ImageView) itemView.findViewById(R.id.iv_play2);
    }
}
