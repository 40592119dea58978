/*
 * Holds the single label of a quick-locate index cell. The label's text colour is taken from the
 * current skin once, when the holder is created, and is not applied again when the cell is
 * rebound.
 */
package cn.zenrevik.ui.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

public class QuickLocatViewAdapter$QuickLcateViewHolder extends BaseKuwoAdapter.BaseKuwoViewHolder {


    TextView locatIndex;

    public QuickLocatViewAdapter$QuickLcateViewHolder(View itemView) {
        super(itemView);
        locatIndex = (TextView) itemView.findViewById(R.id.locatIndex);
        locatIndex.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
    }
}
