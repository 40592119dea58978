/*
 * Holds one skin picker cell: the in-use marker, the cover thumbnail and the name. The name is
 * coloured from the current skin here and coloured again on each bind by the adapter, so cells
 * follow a skin change.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

class SkinPickerAdapter$SkinPackViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {
    ImageView ivSkinUsing;
    ImageView ivSkinCover;
    TextView tvSkinName;

    public SkinPickerAdapter$SkinPackViewHolder(View itemView) {
        super(itemView);
        this.ivSkinUsing = (ImageView) itemView.findViewById(R.id.iv_skin_using);
        this.ivSkinCover = (ImageView) itemView.findViewById(R.id.iv_skin_cover);
        this.tvSkinName = (TextView) itemView.findViewById(R.id.tv_skin_name);
        this.tvSkinName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
